// Replacement for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves.
// Written from the app's calls: the callback told which button of the rate dialog was chosen.
package com.kobakei.ratethisapp;

public interface a {

    /** "Rate now" was chosen. */
    void a();

    /** The dialog was put off ("Later" or dismissed). */
    void b();

    /** "No, thanks" was chosen. */
    void c();
}
