/*
 * Process-wide singleton around one SharedPreferences file. The backing store and a single shared
 * editor live in static fields, set by whichever constructor the Builder picks. The first call of
 * either getter fixes that file, and later calls return the same instance whatever name and mode
 * they pass. Each put or remove applies right away through the shared editor.
 */
package com.gallemex.barcodescannerforebay.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public final class Prefs {
	private static Prefs instance = null;
	static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	public static Prefs getInstance(Context context) {
		if (null == instance) {
			instance = new Builder(context, null, -1).build();
		}
		return instance;
	}

	public static Prefs getNamedInstance(Context context, String name, int mode) {
		if (null == instance) {
			instance = new Builder(context, name, mode).build();
		}
		return instance;
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * Falls back to a stored string when the key holds text. For example, "5" gives 5 and a
	 * missing key with defValue 10 gives 10. A non-numeric string throws NumberFormatException.
	 */
	public int getInt(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch(ClassCastException e) {
            return Integer.parseInt(preferences.getString(key, defValue+""));
        }
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public Set<String> getStringSet(String key, Set<String> defValue) {
		return preferences.getStringSet(key, defValue);
	}

	public void remove(String key) {
		editor.remove(key).apply();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value).apply();
	}

	public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

	/**
	 * APPLY writes to disk asynchronously. Any other mode commits synchronously on the calling
	 * thread.
	 */
	public void putStringWithMode(String key, String value, SaveMode saveMode) {
		if (saveMode.equals(SaveMode.APPLY)) {
			putString(key, value);
		} else {
			editor.putString(key, value).commit();
		}
	}

    public void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	private Prefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

	private Prefs(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
	}

	private static class Builder {
		private final Context context;
		private final String name;
		private final int mode;

		public Builder(Context context, String name, int mode) {
			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}

			// The singleton keeps the application context rather than the one passed in, which may
			// be an Activity.
			this.context = context.getApplicationContext();
			this.name = name;
			this.mode = mode;
		}

		public Prefs build() {
			// A mode of -1 or a null name selects the app's default preferences file.
			if (mode == -1 || name == null) {
				return new Prefs(context);
			} else {
				return new Prefs(context, name, mode);
			}
		}
	}

	public enum SaveMode {
	    COMMIT, APPLY
    }
}
