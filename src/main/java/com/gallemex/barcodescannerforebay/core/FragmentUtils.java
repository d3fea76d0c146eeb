package com.gallemex.barcodescannerforebay.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

/**
 * This provides methods to help Activities load their UI.
 */
public class FragmentUtils {

    public static void replaceFragment(androidx.fragment.app.FragmentManager fragmentActivity, Fragment fragment, int containerRes) {
        // Null activity or fragment throws NullPointerException here, before anything else runs;
        // containerRes is passed through unchecked.
        Preconditions.checkNotNull(fragmentActivity);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentActivity.beginTransaction();

        transaction.replace(containerRes, fragment);
        transaction.commit();
    }

}
