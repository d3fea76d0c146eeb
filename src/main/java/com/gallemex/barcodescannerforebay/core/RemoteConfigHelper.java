/*
 * Reads app settings from Firebase Remote Config. fetchRemoteConfig sets a minimum fetch interval
 * and in-app defaults from an XML resource, fetches, and activates the fetched values only when
 * the fetch succeeds. The static getters read from the shared FirebaseRemoteConfig singleton, so
 * before activation they see the defaults or values activated earlier. Keys are built from a
 * prefix plus lowercase text. Most getters treat an empty value as fatal and throw
 * NullPointerException naming the key. The Amazon affiliate ID instead falls back to "" with a
 * warning.
 */
package com.gallemex.barcodescannerforebay.core;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.url.AmazonSite;
import com.gallemex.barcodescannerforebay.url.EbaySite;
import com.gallemex.pricecomparisonforamazonebay.R;

public class RemoteConfigHelper {

    private final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigHelper() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void fetchRemoteConfig() {
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(7200).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Neither this call nor the one above is awaited before fetch starts.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Einfache Version, keine Parameter, FetchInterval = 2 Stunden:
        remoteConfig.fetch().addOnCompleteListener(task -> onFetchComplete(task));
    }

    /**
     * The key is the prefix plus the site name in lower case; a null site yields the suffix
     * "null".
     */
    public static String getAmazonAffiliateId(AmazonSite site) {
        String affId = FirebaseRemoteConfig.getInstance().getString("amazon_affiliateid_" + String.valueOf(site).toLowerCase());
        if (affId.isEmpty()) {
            Log.w(MainApplication.getLoggingTag(RemoteConfigHelper.class), "No Amazon affiliate ID found " +
                    "for countrycode: " + site);
            return "";
        }
        return affId;
    }

    public static String getAmazonDomain(AmazonSite site) {
        // Same key scheme as the affiliate ID, but an empty value throws instead of returning "".
        String amazonDomain = FirebaseRemoteConfig.getInstance().getString("amazon_domain_" + String.valueOf(site).toLowerCase());
        if (amazonDomain.isEmpty()) {
            throw new NullPointerException("FirebaseRemoteConfig value " +
                    "amazon_domain_" + String.valueOf(site).toLowerCase() + " is empty.");
        }
        return amazonDomain;
    }

    public static String getEbayCampaign() {
        String ebayCampaign = FirebaseRemoteConfig.getInstance().getString("ebay_campaign_general");
        if (ebayCampaign.isEmpty()) {
            throw new NullPointerException("FirebaseRemoteConfig value ebay_campaign_general is empty.");
        }
        return ebayCampaign;
    }

    public static String getEbayUrlWithoutRef(EbaySite ebaySite) {
        // The key is "ebay_url_without_ref_" plus the site's String form in lower case, and it
        // throws if no value is found.
        String url = FirebaseRemoteConfig.getInstance().getString("ebay_url_without_ref_" + String.valueOf(ebaySite).toLowerCase());
        if (url.isEmpty()) {
            throw new NullPointerException("FirebaseRemoteConfig value " +
                    "ebay_url_without_ref_" + String.valueOf(ebaySite).toLowerCase() + " is empty.");
        }
        return url;
    }

    // Ads
    public static String getApplovinSdkKey() {
        // The constant parts fold to the key "applovin_sdk_key_amazonebay_google". The other ad
        // getters below follow the same prefix_amazonebay_google pattern.
        return getRemoteValue("applovin_sdk_key_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getAdColonyAppId() {
        return getRemoteValue("adcolony_app_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getAdColonyZoneId() {
        return getRemoteValue("adcolony_zone_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getAdColonyAllZoneIds() {
        return getRemoteValue("adcolony_allzone_ids_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getFacebookPlacementIds() {
        return getRemoteValue("facebook_placement_ids_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getInmobiAccountId() {
        return getRemoteValue("inmobi_account_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getMopubBannerId() {
        return getRemoteValue("mopub_banner_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getMopubInterstitialId() {
        return getRemoteValue("mopub_interstitial_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getPangleAppId() {
        return getRemoteValue("pangle_app_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getVungleAppId() {
        return getRemoteValue("vungle_app_id_" + "AMAZONEBAY".toLowerCase()
                + "_" + "GOOGLE".toLowerCase());
    }

    public static String getUpcItemDbUserKey() {
        // Unlike the ad keys, this key has no app or store suffix.
        return getRemoteValue("upc_item_db_user_key");
    }

    /**
     * Shared rule for the getters: an empty value throws NullPointerException with the key in the
     * message. The literal value "placeholder" is logged as an error but still returned to the
     * caller.
     */
    private static String getRemoteValue(String key) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        if (value.isEmpty()) {
            throw new NullPointerException("FirebaseRemoteConfig value " + key + " is empty.");
        }
        if (value.equals("placeholder")) {
            Log.e(MainApplication.getLoggingTag(RemoteConfigHelper.class), key + " is placeholder!");
        }
        return value;
    }

    private void onFetchComplete(Task task) {
        // remoteConfig.activate() runs only after a successful task; a failed task makes no further call
        // and only logs.
        if (task.isSuccessful()) {
            remoteConfig.activate();
            Log.d(MainApplication.getLoggingTag(RemoteConfigHelper.class), "Firebase Remote Config Value erfolgreich geholt und aktiviert.");
        } else {
            Log.d(MainApplication.getLoggingTag(RemoteConfigHelper.class),"Irgendwie wird der Firebase Remote Config Task nicht fertig.");
        }
    }
}
