/*
 * Reads and writes two keys, an int "rating" and a boolean "rated", in the private preferences
 * file "rate_prefs". Each setter commits with apply(), so later reads see the value at once while
 * the disk write happens later.
 */
package com.jalletec.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating chosen in the rate popup and whether the app counts as rated, kept in
 * SharedPreferences so both hold across popups and restarts.
 */
public class RatePrefs {

	private final SharedPreferences prefs;

	public RatePrefs(Activity activity) {
		prefs = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
	}

	/** The stored rating, 0 when none is stored. */
	public int getRating() {
		return prefs.getInt("rating", 0);
	}

	public void setRating(int rating) {
		prefs.edit().putInt("rating", rating).apply();
	}

	/**
	 * Gives false until setRated has stored a value.
	 */
	public boolean isRated() {
		return prefs.getBoolean("rated", false);
	}

	public void setRated(boolean rated) {
		prefs.edit().putBoolean("rated", rated).apply();
	}
}
