/*
 * Static helpers for the promo buttons. isLiveWallpaperActive compares the system's current live
 * wallpaper with this app's AndroidLWPService, which decides whether the wallpaper or the
 * share/rate card is shown. The open methods start view or mail intents built from app string
 * resources. openMoreApps tries the store app's market: address first and falls back to the web
 * page. The other two helpers don't catch a missing handler. The only shared state is the cached
 * typeface.
 */
package com.jalletec.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.jalletec.livewallpaper.AndroidLWPService;

import fwl.live.wallpapers.background.theme.launcher.fire.flames.hell.R;

public final class PromoUtils {

	/**
	 * Static, so one instance serves every activity for the life of the process.
	 */
	private static Typeface typeface;

	/**
	 * True when the system's current live wallpaper is this app's AndroidLWPService.
	 */
	public static boolean isLiveWallpaperActive(Activity activity) {
		WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
		// getWallpaperInfo is null when a static image is the wallpaper, and that case gives
		// false. Otherwise the running component must equal this package's service class.
		return info != null && info.getComponent().equals(new ComponentName(activity, AndroidLWPService.class));
	}

	/**
	 * The typeface of the card texts, a system one made once.
	 */
	public static Typeface getTypeface(Activity activity) {
		// Made on the first call and reused afterwards.
		if (typeface == null)
			typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		return typeface;
	}

	/**
	 * The maker's apps in the store app, or on the store's web page when no store app is there.
	 */
	public static void openMoreApps(Activity activity) {
		// Uri.encode escapes spaces and reserved characters so the name fits into both query
		// strings.
		String developer = Uri.encode(activity.getString(R.string.developer_name));
		try {
			// When no installed app handles market:, startActivity throws
			// ActivityNotFoundException and the catch below runs.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
		} catch (ActivityNotFoundException e) {
			// This second launch is not caught, so if no browser handles https the exception
			// reaches the caller.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developer)));
		}
	}

	public static void openPrivacyPolicy(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
	}

	public static void openFeedback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email))));
	}
}
