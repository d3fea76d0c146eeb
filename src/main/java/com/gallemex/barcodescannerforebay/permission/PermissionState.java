package com.gallemex.barcodescannerforebay.permission;

/**
 * Camera permission result. States of the same kind are equal.
 */
public abstract class PermissionState {

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    public static final class Granted extends PermissionState {
    }

    public static final class Denied extends PermissionState {
    }
}
