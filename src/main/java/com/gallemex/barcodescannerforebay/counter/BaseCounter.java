/*
 * Counts events per subclass in shared preferences, keyed by the subclass's class name. getCount
 * reads the stored int, defaulting to 0, and increment reads that count, adds one and writes it
 * back. Subclasses pick the key by passing their own class to the constructor.
 */
package com.gallemex.barcodescannerforebay.counter;

import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;

public abstract class BaseCounter {

    private final String prefsName = "sharedPreferences_counter";

    private Class counterClass;

    private Context context;

    BaseCounter(Class counterClass, Context context) {
        this.counterClass = counterClass;
        this.context = context;
    }

    public Integer getCount() {
        // Reads from the named private preferences file; a key that was never written returns 0.
        return Prefs.getNamedInstance(context, prefsName, Context.MODE_PRIVATE).getInt(counterClass.getName(),0);
    }

    public void increment() {
        Log.d(MainApplication.getLoggingTag(BaseCounter.class), "Counter " + counterClass.getName() + " incremented.");
        int currentCount = getCount();
        // The new value is the count just read plus one, so a stored 4 becomes 5.
        Prefs.getInstance(context).putInt(counterClass.getName(), ++currentCount);
    }

    @Override
    public String toString() {
        return "Counter name: " + counterClass.getName() + "with value: " + getCount();
    }
}
