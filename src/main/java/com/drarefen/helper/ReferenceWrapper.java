/*
 * Reads and writes int values in the app's private "quizmaster" preferences, and each getRefrence
 * call makes a new wrapper over that same store.
 */
package com.drarefen.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferenceWrapper {

	private SharedPreferences preferences;

	private ReferenceWrapper(Context context) {
		preferences = context.getSharedPreferences("quizmaster", Context.MODE_PRIVATE);
	}

	public static ReferenceWrapper getRefrence(Context context) {
		return new ReferenceWrapper(context);
	}

	public int getIntRecordStore(String key) {
		return getIntRecordStore(key, 0);
	}

	public int getIntRecordStore(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * apply() writes to disk later, but reads through any wrapper see the value at once.
	 */
	public void addIntRecordStore(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
