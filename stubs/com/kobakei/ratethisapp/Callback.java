// Replacement for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves.
// Written from the app's calls: the callback told which button of the rate dialog was chosen.
package com.kobakei.ratethisapp;

public interface Callback {

    /** "Rate now" was chosen. */
    void onYesClicked();

    /** The dialog was put off ("Later" or dismissed). */
    void onCancelClicked();

    /** "No, thanks" was chosen. */
    void onNoClicked();
}
