/*
 * Drives MainActivity under Robolectric and checks which promo card shows, where each button
 * leads, how launches fall back when no handler resolves, and how star taps in the rate popup are
 * stored and answered. Helpers launch the activity, optionally after setting this app's wallpaper
 * component, tap a view and return the intent it started, and limit which intents resolve. The
 * share/rate tests set the wallpaper before launching, so the first resume already picks that
 * card.
 */
package fwl.live.wallpapers.background.theme.launcher.fire.flames.hell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jalletec.livewallpaper.AndroidLWPService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Star ids in order, so star n is STARS[n - 1].
	 */
	private static final int[] STARS = { R.id.mainactivity_rateshare_rate_iv1, R.id.mainactivity_rateshare_rate_iv2,
			R.id.mainactivity_rateshare_rate_iv3, R.id.mainactivity_rateshare_rate_iv4, R.id.mainactivity_rateshare_rate_iv5 };

	private Application app;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Kept without a scheme because the share text uses https and the listing fallback uses http.
	 */
	private String storeLink;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		storeLink = "play.google.com/store/apps/details?id=" + app.getPackageName();
	}

	private void launch() {
		// setup() runs create, start and resume, so the card is already in the frame.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private ViewGroup frame() {
		// The first child of the content view is the FrameLayout that MainActivity passed to
		// setContentView.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void setWallpaper() throws Exception {
		// setWallpaperComponent needs this permission under Robolectric.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, AndroidLWPService.class));
	}

	private void launchShareCard() throws Exception {
		setWallpaper();
		launch();
	}

	private Intent tap(int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent from the queue, so each start is seen once; it
		// gives null when the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** From now on only intents passed to this resolve; others throw ActivityNotFoundException. */
	private void resolvable(Intent... intents) {
		// With checkActivities on, startActivity throws for any intent without a registered
		// ResolveInfo, which is what drives the app's fallback paths.
		shadowOf(app).checkActivities(true);
		for (Intent intent : intents) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			// A handler in another package, so the intent resolves to an outside activity.
			info.activityInfo.packageName = "other.app";
			info.activityInfo.name = "other.app.Handler";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
		}
	}

	private PopupWindow openRatePopup() {
		tap(R.id.promo_rate);
		return shadowOf(app).getLatestPopupWindow();
	}

	private void tapStar(PopupWindow popup, int star) {
		popup.getContentView().findViewById(STARS[star - 1]).performClick();
	}

	/** The colour that Glide drew into a star, once its background load is done. */
	private int starColour(PopupWindow popup, int star) throws InterruptedException {
		ImageView view = popup.getContentView().findViewById(STARS[star - 1]);
		// Waits at most 250 × 20 ms = 5 s, idling the main looper each round so Glide's posted
		// result can be set on the view.
		for (int i = 0; i < 250 && !(view.getDrawable() instanceof GlideDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Reads one pixel inside the bitmap, enough to tell a lit star from a dim one.
		return ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(2, 2);
	}

	@Test
	public void startShowsOneWallpaperCardAfterEachResume() {
		launch();
		// A second resume refills the frame; a count of 1 shows the old card was replaced rather
		// than added to.
		controller.pause().resume();
		assertEquals(1, frame().getChildCount());
		assertNotNull(frame().findViewById(R.id.promo_wallpaper));
	}

	@Test
	public void wallpaperButtonOpensPickerWithThisService() {
		launch();
		Intent intent = tap(R.id.promo_wallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(app, AndroidLWPService.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void wallpaperPickerFallsBackToListThenToast() {
		launch();
		// With no intents listed nothing resolves, so the picker launch fails, nothing is started
		// and the toast is shown.
		resolvable();
		assertNull(tap(R.id.promo_wallpaper));
		assertEquals("Your device doesnt support Live Wallpapers", ShadowToast.getTextOfLatestToast());

		// Now only the generic chooser resolves, so the tap falls back to it and names the
		// wallpaper in the toast.
		resolvable(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, tap(R.id.promo_wallpaper).getAction());
		assertEquals("Choose " + app.getString(R.string.wallpaper_name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingTheWallpaperSwapsToShareRateCard() throws Exception {
		launch();
		setWallpaper();
		// The wallpaper set after launch only counts at the next resume, which swaps the card.
		controller.pause().resume();
		assertEquals(1, frame().getChildCount());
		assertNull(frame().findViewById(R.id.promo_wallpaper));
		assertEquals(app.getString(R.string.share), ((TextView) frame().findViewById(R.id.promo_share_text)).getText().toString());
		assertEquals(app.getString(R.string.feedback), ((TextView) frame().findViewById(R.id.promo_feedback_text)).getText().toString());
	}

	@Test
	public void shareOpensChooserWithStoreLink() throws Exception {
		launchShareCard();
		Intent chooser = tap(R.id.promo_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("https://" + storeLink, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareFallsBackToSendThenError() throws Exception {
		launchShareCard();
		// Only a plain-text send resolves, so the chooser launch fails and the bare send intent is
		// started, with a prefixed text.
		resolvable(new Intent(Intent.ACTION_SEND).setType("text/plain"));
		Intent send = tap(R.id.promo_share);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Hey check out my app at: https://" + storeLink, send.getStringExtra(Intent.EXTRA_TEXT));

		// Removing the last handler makes the send fail too, which ends in the error toast.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(send, "other.app");
		assertNull(tap(R.id.promo_share));
		assertEquals("Share Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkButtonsOpenTheAppsAddresses() throws Exception {
		launchShareCard();
		String developer = app.getString(R.string.developer_name);
		assertEquals(Uri.parse("market://search?q=pub:" + developer), tap(R.id.promo_more).getData());
		assertEquals(Uri.parse(app.getString(R.string.privacy_policy_url)), tap(R.id.promo_policy).getData());
		Intent mail = tap(R.id.promo_feedback);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:" + app.getString(R.string.feedback_email)), mail.getData());
	}

	@Test
	public void storeLinksFallBackToWebPages() throws Exception {
		launchShareCard();
		Uri developerPage = Uri.parse("https://play.google.com/store/apps/developer?id=" + app.getString(R.string.developer_name));
		// Only the web pages resolve, so both the more-apps and the rate paths must take their
		// fallbacks.
		Uri listing = Uri.parse("http://" + storeLink);
		resolvable(new Intent(Intent.ACTION_VIEW, developerPage), new Intent(Intent.ACTION_VIEW, listing));
		assertEquals(developerPage, tap(R.id.promo_more).getData());

		// Five stars open the review dialog. Its rate button tries market: first and, failing
		// that, starts the http listing.
		tapStar(openRatePopup(), 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.promo_review_rate).performClick();
		assertEquals(listing, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void ratePopupFillsScreenBelowStatusBarAndCloses() throws Exception {
		launchShareCard();
		PopupWindow popup = openRatePopup();
		assertTrue(popup.isShowing());
		// Read from the same system dimension as ScreenUtils. Asserting it is above 0 keeps the
		// height check from passing on 0 equal to 0.
		int statusBar = app.getResources().getDimensionPixelSize(
				app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		assertTrue(statusBar > 0);
		assertEquals(statusBar, popup.getContentView().findViewById(R.id.promo_popup_top_bar).getLayoutParams().height);
		for (int star = 1; star <= 5; star++)
			assertNotNull(popup.getContentView().findViewById(STARS[star - 1]));
		popup.getContentView().findViewById(R.id.promo_popup_close).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void starChoiceIsShownAfterRestart() throws Exception {
		launchShareCard();
		PopupWindow popup = openRatePopup();
		// Star 1 before any choice gives the unlit colour.
		int dim = starColour(popup, 1);
		tapStar(popup, 3);
		// The activity is destroyed, so the new launch can know the choice only through RatePrefs.
		controller.pause().stop().destroy();

		launch();
		popup = openRatePopup();
		int lit = starColour(popup, 3);
		// A choice of 3 lights stars 1 to 3 and leaves 4 and 5 unlit.
		assertTrue(lit != dim);
		assertEquals(lit, starColour(popup, 1));
		assertEquals(lit, starColour(popup, 2));
		assertEquals(dim, starColour(popup, 4));
		assertEquals(dim, starColour(popup, 5));
	}

	@Test
	public void reviewDialogOpensListingOrCloses() throws Exception {
		launchShareCard();
		PopupWindow popup = openRatePopup();
		tapStar(popup, 5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.promo_review_rate).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

		// The popup stays usable after the dialog, so a second five-star tap opens a new dialog to
		// cancel.
		tapStar(popup, 5);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.promo_review_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lowStarMarksRatedAndLaterStarsAreIgnored() throws Exception {
		launchShareCard();
		PopupWindow popup = openRatePopup();
		// Two stars marks the app rated. After that the taps on 5 and 1 give neither the dialog
		// nor the toast.
		tapStar(popup, 2);
		tapStar(popup, 5);
		tapStar(popup, 1);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void threeStarsLeaveHighStarsOpenAndToastTheRest() throws Exception {
		launchShareCard();
		PopupWindow popup = openRatePopup();
		// Three stars gives no dialog and does not end the rating. Then 1 shows the rate message
		// and 4 opens the dialog.
		tapStar(popup, 3);
		assertNull(ShadowDialog.getLatestDialog());
		tapStar(popup, 1);
		assertEquals(app.getString(R.string.rate_message), ShadowToast.getTextOfLatestToast());
		tapStar(popup, 4);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
