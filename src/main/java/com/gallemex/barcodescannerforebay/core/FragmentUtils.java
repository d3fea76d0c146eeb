package com.gallemex.barcodescannerforebay.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o;

import com.google.common.base.Preconditions;

/**
 * This provides methods to help Activities load their UI.
 */
public class FragmentUtils {

    public static void replaceFragment(androidx.fragment.app.j fragmentActivity, Fragment fragment, int containerRes) {
        // Null activity or fragment throws NullPointerException here, before anything else runs;
        // containerRes is passed through unchecked.
        Preconditions.checkNotNull(fragmentActivity);
        Preconditions.checkNotNull(fragment);

        o transaction = fragmentActivity.i();

        transaction.q(containerRes, fragment);
        transaction.h();
    }

}
