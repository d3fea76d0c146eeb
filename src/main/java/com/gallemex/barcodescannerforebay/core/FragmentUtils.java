package com.gallemex.barcodescannerforebay.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

/**
 * This provides methods to help Activities load their UI.
 */
public class FragmentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerRes) {
        // Null fragment manager or fragment throws NullPointerException here, before anything else
        // runs; containerRes is passed through unchecked.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(containerRes, fragment);
        transaction.commit();
    }

}
