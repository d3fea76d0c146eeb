/*
 * Shares a scanned item as text through a chooser limited to a fixed set of messaging, social and
 * mail apps. shareApp asks the PackageManager for every activity that accepts plain-text
 * ACTION_SEND and keeps those whose package name contains one of the listed prefixes. It builds
 * one explicit intent per match, each carrying the subject and body filled from string templates
 * and the item. The intents are sorted by app label. The first becomes the chooser's main target
 * and the rest are added as extra initial choices. If no listed app matches, a toast appears. If
 * no app accepts text at all, nothing happens.
 */
package com.gallemex.barcodescannerforebay.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareHelper {

    private final MutableLiveData<List<Marketplace>> marketplaces = new MutableLiveData<>();
    private Activity activity;
    private ScanItem item;

    public ShareHelper(Activity activity, ScanItem item) {
        this.activity = activity;
        this.item = item;
    }

    private String buildSubject() {
        // The item's id replaces the marker in the subject template.
        return activity.getResources().getString(R.string.share_email_subject).replace("UNIQUE_SUBJECT_001", item.getId());
    }

    private String buildBody() {
        String templateString_shareText =
                activity.getResources().getString(R.string.share_email_text);
        // String.replace throws NullPointerException if the search term's text or the comment is
        // null, so both must be set before sharing.
        String newString_shareText = templateString_shareText
                .replace("UNIQUE_TEXT_001", item.getSearchterm().toString())
                .replace("UNIQUE_TEXT_002", item.getComment())
                .replace("UNIQUE_TEXT_003", activity.getResources().getString(R.string.app_name))
                .replace("UNIQUE_TEXT_004", "com.gallemex.pricecomparisonforamazonebay");

        return newString_shareText;
    }

    public void shareApp() {

        List<Intent> targetShareIntents = new ArrayList<>();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain"); // "text/plain" MIME type

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);
                // Matching is by substring, so any package whose name contains one of these
                // strings is included.
                if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana")
                        || packageName.contains("com.whatsapp") || packageName.contains("com.google.android.apps.plus")
                        || packageName.contains("com.google.android.talk") || packageName.contains("com.slack")
                        || packageName.contains("com.google.android.gm") || packageName.contains("com.facebook.orca")
                        || packageName.contains("com.yahoo.mobile") || packageName.contains("com.skype.raider")
                        || packageName.contains("com.android.mms") || packageName.contains("com.linkedin.android")
                        || packageName.contains("com.google.android.apps.messaging")) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));

                    // The label is stored as an extra only so the comparator below can sort by it.
                    intent.putExtra("AppName", resInfo.loadLabel(packageManager).toString());
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain"); // MIME type
                    intent.putExtra(Intent.EXTRA_TEXT, buildBody());
                    intent.putExtra(Intent.EXTRA_SUBJECT, buildSubject());
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);
                }
            }

            if (!targetShareIntents.isEmpty()) {
                Collections.sort(targetShareIntents, new Comparator<Intent>() {
                    @Override
                    public int compare(Intent o1, Intent o2) {
                        // compareTo is case-sensitive, so labels starting with an uppercase letter
                        // sort before lowercase ones.
                        return o1.getStringExtra("AppName").compareTo(o2.getStringExtra("AppName"));
                    }
                });
                // remove(0) takes the alphabetically first app as the chooser's base intent and
                // leaves the others for EXTRA_INITIAL_INTENTS, so no app is listed twice.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), activity.getResources().getString(R.string.share_title_intent_chooser));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.share_no_app_to_share), Toast.LENGTH_LONG).show();
            }
        }
    }
}
