package androidx.databinding;

/**
 * The component interface the data-binding compiler writes for an app. Every binding adapter here
 * is static, so it has no getters.
 */
public interface DataBindingComponent {
}
