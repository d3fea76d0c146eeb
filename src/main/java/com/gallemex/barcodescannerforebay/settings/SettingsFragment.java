/*
 * Builds the preferences screen from XML and keeps three preferences in step with each other and
 * with stored values: a country list, a compare-marketplaces checkbox and a marketplace
 * multi-select. It also wires up two action preferences, one to delete archived items and one to
 * request lookups for pending barcode items. One change listener serves all three bound
 * preferences: choosing a country saves it and rebuilds the marketplace choices, toggling the
 * checkbox shows or hides the multi-select, and every change refreshes the summary. Binding fires
 * that listener once with the stored value, so summaries and dependent state are correct as soon
 * as the screen opens. Observers on the view model's lists enable the action preferences, and
 * onResume reloads those lists.
 */
package com.gallemex.barcodescannerforebay.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.core.SnackbarHelper;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.MarketplaceRepository;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.url.AmazonBayMarketMap;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * The view model comes from the host activity's provider, so it is the same instance the
     * activity uses.
     */
    private SettingsViewModel viewModel;

    /**
     * It is cached before any binding happens, because the listener's country and checkbox
     * branches change it while the country list is still being bound.
     */
    private MultiSelectListPreference marketplacesPreference;

    // region preferences

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // This check only guards the debug log; the type branches below still run when the
            // value is null.
            if (preference != null && value != null) {
                Log.d(
                        MainApplication.getLoggingTag(SettingsFragment.class),
                        "Who changed? " + preference.getKey() +  ". newValue: " + value.toString() + ". With class: " + value.getClass());
            }
            if (preference instanceof ListPreference) {
                String stringValue = (String) value;
                ListPreference listPreference = (ListPreference) preference;

                // A country change saves the country and rebuilds the marketplace entries for that
                // country, then falls through to the summary update.
                if (listPreference.getKey().equals("pref_countryList")) {
                    saveCountry(marketplacesPreference, stringValue);
                }

            } else if (preference instanceof CheckBoxPreference) {
                Boolean booleanValue = (Boolean) value;
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;

                if (checkBoxPreference.getKey().equals("pref_checkbox_compare_marketplaces")) {
                    // These three calls together hide and lock the multi-select when the box is
                    // unchecked. When binding, a missing stored value counts as true, so the
                    // multi-select starts out visible.
                    marketplacesPreference.setEnabled(booleanValue);
                    marketplacesPreference.setSelectable(booleanValue);
                    marketplacesPreference.setVisible(booleanValue);
                }
            } else if (preference instanceof MultiSelectListPreference) {
                Set<String> stringSetValue = (Set<String>) value;
                MultiSelectListPreference multiselectListPreference = (MultiSelectListPreference) preference;

                if (multiselectListPreference.getKey().equals("pref_multiselect_compare_marketplaces")) {
                    // setValues stores the set right away. This matters when the listener is
                    // reached through callChangeListener, which by itself does not persist
                    // anything.
                    multiselectListPreference.setValues(stringSetValue);
                }
            }
            // For checkboxes updateSummary changes nothing; list and multi-select summaries are
            // rebuilt from the value.
            updateSummary(preference, value);
            // Returning true accepts the change, so a user edit is also persisted by the
            // preference itself.
            return true;
        }
    };


    private final Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Only the two action preferences get this listener, and each key opens its own flow.
            if (preference.getKey().equals("pref_delete_archived_items")) {
                confirmDeleteArchivedItems();
            } else if (preference.getKey().equals("pref_call_api_for_existing_items")) {
                requestApiForExistingItems();
            }
            return true;
        }
    };

    // endregion

    private Map<String, String> marketplacesToMap(List<Marketplace> marketplaces) {
        // A LinkedHashMap keeps the repository's order. Entries built from values() and entry
        // values built from keySet() therefore line up index by index.
        Map<String, String> map = new LinkedHashMap<>();

        for (Marketplace marketplace : marketplaces) {
            // The key is the marketplace name and the value is the alias of the Kind constant with
            // that same name. valueOf throws IllegalArgumentException when no such constant
            // exists.
            map.put(marketplace.getName(), Marketplace.Kind.valueOf(marketplace.getName()).getAlias());
            Log.d(MainApplication.getLoggingTag(getClass()), "MarketplaceToMap: Key: " + marketplace.getName() + ". Value: " + Marketplace.Kind.valueOf(marketplace.getName()).getAlias());
        }
        return map;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private void bindPreference(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        if (preference instanceof ListPreference) {
            // Passes the stored country string, or null when none has been stored.
            preferenceChangeListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), null));
        } else if (preference instanceof CheckBoxPreference) {
            // An unset checkbox is read as checked.
            preferenceChangeListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preference.getKey(), true));
        } else if (preference instanceof MultiSelectListPreference) {
            // Passes the stored set, or null when none has been stored.
            preferenceChangeListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getStringSet(preference.getKey(), null));
        }
    }

    private void registerClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(preferenceClickListener);
        Log.d("customeee", "#registerPreferenceClickListener for preference " + preference.getKey());
    }

    /**
     * Labels come from the region map's values and stored values from its keys. Both are read from
     * the same map, so they stay aligned.
     */
    private void setupCountryList(ListPreference countryListPreference) {
        Map<String, String> marketItems;
        AmazonBayMarketMap marketMap = AmazonBayMarketMap.getInstance(getContext());
        marketItems = marketMap.getRegionMap();
        countryListPreference.setEntries(marketItems.values().toArray(new CharSequence[0]));
        countryListPreference.setEntryValues(marketItems.keySet().toArray(new CharSequence[0]));
    }

    /**
     * Writes the country under the same key the list preference uses, in the COMMIT save mode, and
     * then rebuilds the marketplace options for that country.
     */
    private void saveCountry(MultiSelectListPreference marketplacesPreference, String country) {
        Prefs prefs = Prefs.getInstance(requireContext());
        prefs.putStringWithMode("pref_countryList", country, Prefs.SaveMode.COMMIT);
        updateMarketplaces(marketplacesPreference, country);
    }

    private void updateMarketplaces(MultiSelectListPreference marketplacesPreference, String country) {
        // The marketplaces for the country come from a repository built with country preferences
        // for the given code. For a country with two marketplaces, the entries get their two
        // aliases and the entry values their two names, in the same order.
        Map<String, String> marketItemsForCountry = marketplacesToMap(new MarketplaceRepository(getContext(), new CountryPreferences(requireContext(), country)).getMarketplaces());
        marketplacesPreference.setEntries(marketItemsForCountry.values().toArray(new CharSequence[0]));
        marketplacesPreference.setEntryValues(marketItemsForCountry.keySet().toArray(new CharSequence[0]));
        // The default selection is every marketplace of the country.
        marketplacesPreference.setDefaultValue(marketItemsForCountry.keySet().toArray(new CharSequence[0]));
        // Once the multi-select has its change listener (it is bound last in onCreatePreferences),
        // this runs the listener, which stores all of the country's marketplaces as selected and
        // rewrites the summary. During the first country binding no listener is set yet, so the
        // stored selection is left unchanged.
        marketplacesPreference.callChangeListener(new HashSet<>(marketItemsForCountry.keySet()));
    }

    private void setupClearArchivedItemsPreference() {
        // The observer is tied to the view lifecycle. Delete stays enabled only while at least one
        // archived item exists.
        viewModel.getArchivedItems().observe(getViewLifecycleOwner(), new Observer<List<ScanItem>>() {
            @Override
            public void onChanged(List<ScanItem> scanItems) {
                Log.d(MainApplication.getLoggingTag(SettingsFragment.class), "onchanged setupClearArchivedItemsPreference. Size: " + scanItems.size());
                if (scanItems.size() != 0) {
                    // Has archived items
                    findPreference("pref_delete_archived_items").setEnabled(true);
                } else {
                    // No archived items
                    findPreference("pref_delete_archived_items").setEnabled(false);
                }
            }
        });

        // Until the first list arrives, the preference keeps the enabled state it has from XML.
        Preference deletePreference = findPreference("pref_delete_archived_items");
        registerClickListener(deletePreference);
    }

    private void setupRequestApiForExistingItems() {
        // Only offer the migration while barcode items are left
        viewModel.getBarcodeItems().observe(getViewLifecycleOwner(), new Observer<List<ScanItem>>() {
            @Override
            public void onChanged(List<ScanItem> scanItems) {
                // Counts only BARCODE items and puts that number in the summary, so three such
                // items give "Migration available for 3 items.".
                List<ScanItem> eligibleBarcodeItems = new ArrayList<>();
                for (ScanItem item : scanItems) {
                    if (item.getSearchType().equals(SearchType.BARCODE)) eligibleBarcodeItems.add(item);
                }
                Log.d(MainApplication.getLoggingTag(SettingsFragment.class), "onchanged setupRequestApiForExistingItems. Size: " + scanItems.size());
                if (eligibleBarcodeItems.size() != 0) {
                    // Has barcode-items
                    findPreference("pref_call_api_for_existing_items").setEnabled(true);
                    findPreference("pref_call_api_for_existing_items").setSummary("Migration available for " + eligibleBarcodeItems.size() + " items.");

                }
                else {
                    // No barcode-items
                    findPreference("pref_call_api_for_existing_items").setEnabled(false);
                    // Once the list is empty the preference is disabled and reports the migration
                    // as done.
                    findPreference("pref_call_api_for_existing_items").setSummary("Items migrated.");
                }
            }
        });

        Preference requestApiPreference = findPreference("pref_call_api_for_existing_items");
        registerClickListener(requestApiPreference);
    }

    private void observeMessages() {
        viewModel.getSnackbarMessageRes().observe(getViewLifecycleOwner(), new Observer<Event<Integer>>() {
            @Override
            public void onChanged(Event<Integer> integerEvent) {
                // A null content shows no snackbar.
                Integer messageResId = integerEvent.getContent();
                if (messageResId != null) {
                    SnackbarHelper.showSnackbar(getView(), getString(messageResId));
                }
            }
        });
    }

    private void requestApiForExistingItems() {
        // Reads the latest connection state. When online, passing null makes the view model look
        // up every barcode item it currently holds; when offline, a no-connection message goes out
        // through the snackbar event instead.
        if (viewModel.getNetworkStatus().getConnectionState().getValue()) {
            viewModel.requestApiForItems(null);
        } else {
            viewModel.showMessage(R.string.no_internet_connection);
        }
    }

    /**
     * Deletion runs only from the OK button. Cancel has no listener and simply closes the dialog.
     */
    private void confirmDeleteArchivedItems() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Delete?")
                .setMessage("Delete archived items?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        viewModel.deleteArchivedItems();
                    }
                })
                .setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean updateSummary(Preference preference, Object value) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // Maps the stored value back to its label. A value that matches the second entry value
            // gives index 1 and the second label; no match gives -1 and a null summary, which
            // clears it.
            int prefIndex = listPreference.findIndexOfValue(value.toString());

            CharSequence summary = prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null;
            listPreference.setSummary(summary);
        } else if (preference instanceof MultiSelectListPreference) {
            // Other multi-select keys keep their summary unchanged.
            if (!preference.getKey().equals("pref_multiselect_compare_marketplaces")) return true;
            Set<String> values = (HashSet) value;
            List<String> marketplaceNames = new ArrayList<>(values);
            // Names are sorted before aliases are looked up, so a set holding B and A shows as
            // "alias of A, alias of B".
            Collections.sort(marketplaceNames);
            List<String> marketplaceAliases = new ArrayList<>();
            for (String marketplaceName : marketplaceNames) {
                String marketplaceAlias = Marketplace.Kind.valueOf(marketplaceName).getAlias();
                marketplaceAliases.add(marketplaceAlias);
            }
            String summary = TextUtils.join(", ", marketplaceAliases);
            preference.setSummary(summary);
        }
        return true;
    }

    // fragment lifecycle stuff
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The view model is fetched first because the binding below can reach it.
        viewModel = SettingsActivity.obtainViewModel(requireActivity());

        addPreferencesFromResource(R.xml.preferences);
        setHasOptionsMenu(false);

        marketplacesPreference = findPreference("pref_multiselect_compare_marketplaces");

        // Entries must be set before binding, or findIndexOfValue in updateSummary could not match
        // the stored country.
        setupCountryList(findPreference("pref_countryList"));

        // Connect changes between views and data
        bindPreference(findPreference("pref_countryList"));
        // The checkbox is bound after the country, so its visibility decision applies to the
        // multi-select's rebuilt entries.
        bindPreference(findPreference("pref_checkbox_compare_marketplaces"));
        bindPreference(findPreference("pref_multiselect_compare_marketplaces"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These observers use the view lifecycle owner, which exists by this point.
        setupClearArchivedItemsPreference();
        setupRequestApiForExistingItems();
        observeMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(MainApplication.getLoggingTag(SettingsFragment.class), "onResume()");

        // Each resume reloads the lists, so the observers above recompute the enabled states and
        // the migration summary.
        viewModel.reloadItems();
    }
}
