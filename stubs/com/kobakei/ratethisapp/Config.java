// Replacement for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves.
// Written from the app's calls: the criteria for showing the rate dialog.
package com.kobakei.ratethisapp;

public class Config {

    /**
     * How the two criteria (days since install, launches) combine.
     */
    public enum Condition {
        AND,
        OR
    }

    final int installDays;
    final int launchTimes;
    final Condition condition;
    int laterDays = 1;

    public Config(int installDays, int launchTimes, Condition condition) {
        this.installDays = installDays;
        this.launchTimes = launchTimes;
        this.condition = condition;
    }

    /**
     * Days to wait after the dialog was put off ("later" or dismissed) before it may show again.
     */
    public void setLaterDays(int days) {
        laterDays = days;
    }
}
