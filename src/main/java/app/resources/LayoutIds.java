package app.resources;

/**
 * Numeric layout resource ids.
 */
public final class LayoutIds
{
	/**
	 * Compile-time constant; every caller holds its own copy, so recompile callers after changing
	 * it.
	 */
	public static final int layoutId = 2131427350 ;
}
