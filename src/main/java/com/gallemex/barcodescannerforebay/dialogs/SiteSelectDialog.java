/*
 * Shows a single-choice list of regions from AmazonBayMarketMap that cannot be cancelled. When OK
 * is pressed, it stores the chosen country, saves the marketplaces built from it and marks the
 * initial settings as done. A tap on a list row only records its index in selectedIndex. Nothing
 * is saved until the OK button runs saveSelectedSite.
 */
package com.gallemex.barcodescannerforebay.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.MarketplaceRepository;
import com.gallemex.barcodescannerforebay.url.AmazonBayMarketMap;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteSelectDialog extends AppCompatDialogFragment {

    /**
     * Region map loaded in onCreateDialog; its values are the labels shown in the list and its
     * keys are what gets saved.
     */
    private Map<String, String> sites;
    /**
     * Starts at 0, so pressing OK without choosing a row saves the first key of the map.
     */
    private int selectedIndex;

    public static SiteSelectDialog newInstance() {
        return new SiteSelectDialog();
    }

    private void saveSelectedSite() {

        // Relies on the key order matching the order of the values shown in the list, so an index
        // of 2 picks the third key.
        List<String> siteKeys = new ArrayList<>(this.sites.keySet());
        CountryPreferences preferences = new CountryPreferences(requireActivity(), siteKeys.get(selectedIndex));
        preferences.saveCountry();
        // The repository is built from the preferences that were just saved, so the country must
        // be saved before the marketplaces.
        MarketplaceRepository repository = new MarketplaceRepository(getContext(), preferences);
        repository.saveMarketplaces();

        Prefs.getInstance(getContext()).putBoolean("pref_initial_settings_set", true);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The dialog can only be closed with OK; back presses and taps outside it do not dismiss
        // it.
        setCancelable(false);
        sites = AmazonBayMarketMap.getInstance(requireActivity()).getRegionMap();

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity()).setIcon(R.drawable.ic_add).setTitle(R.string.site_select_dialog_title).setSingleChoiceItems(sites.values().toArray(new CharSequence[0]), -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ListView listView = ((AlertDialog) dialog).getListView();
                        // The checked row's adapter id is stored and later used as the index into
                        // the map's keys.
                        selectedIndex = (int) listView.getAdapter().getItemId(listView.getCheckedItemPosition());
                        Log.i(MainApplication.getLoggingTag(getClass()), "Country of choice: " + selectedIndex);

                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Save in preferences
                        saveSelectedSite();
                        dialog.dismiss();
                    }
                });

        return dialogBuilder.create();
    }
}
