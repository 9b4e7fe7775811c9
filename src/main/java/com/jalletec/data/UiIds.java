/*
 * Gathers every layout, view id and string that PromoBanner looks up in one class. A renamed
 * layout or id then needs only its field here changed. The fields are grouped by where they are
 * used: the four layouts, then the share/rate card, the rate popup, the review dialog and the
 * wallpaper card, and last the two strings. All members are static constants with no state.
 */
package com.jalletec.data;

import fwl.live.wallpapers.background.theme.launcher.fire.flames.hell.R;

/**
 * The layouts, view ids and strings that PromoBanner reads, pointed at the app's R.
 */
public final class UiIds {

	/**
	 * One layout for each screen part: the share/rate card, the full-screen rate popup, the review
	 * dialog and the wallpaper card that shows until the wallpaper is set.
	 */
	public static final int shareRateCardLayout = R.layout.promo_share_rate_card;
	public static final int ratePopupLayout = R.layout.promo_rate_popup;
	public static final int reviewDialogLayout = R.layout.promo_review_dialog;
	public static final int liveWallpaperCardLayout = R.layout.promo_live_wallpaper_card;

	/**
	 * Buttons and labels of the share/rate card; each button is paired with the text or icon id
	 * inside it.
	 */
	public static final int rateButtonId = R.id.promo_rate;
	public static final int titleTextId = R.id.promo_rate_text;
	public static final int moreButtonId = R.id.promo_more;
	public static final int moreIconId = R.id.promo_more_icon;
	public static final int policyButtonId = R.id.promo_policy;
	public static final int policyIconId = R.id.promo_policy_icon;
	public static final int privacyTextId = R.id.promo_privacy_text;
	public static final int shareButtonId = R.id.promo_share;
	public static final int shareTextId = R.id.promo_share_text;
	public static final int feedbackButtonId = R.id.promo_feedback;
	public static final int feedbackTextId = R.id.promo_feedback_text;

	/**
	 * Views of the rate popup; the top bar is the view that gets the status bar's height.
	 */
	public static final int ratePopupTopBarId = R.id.promo_popup_top_bar;
	public static final int ratePopupHeaderId = R.id.promo_popup_header;
	public static final int ratePopupCloseId = R.id.promo_popup_close;
	public static final int ratePopupTitleId = R.id.promo_popup_title;
	public static final int ratePopupHeroImageId = R.id.promo_popup_hero;

	/**
	 * Title, text and the two buttons of the dialog that opens after a high star rating.
	 */
	public static final int reviewDialogTitleId = R.id.promo_review_title;
	public static final int reviewDialogDescriptionId = R.id.promo_review_description;
	public static final int reviewDialogRateId = R.id.promo_review_rate;
	public static final int reviewDialogCancelId = R.id.promo_review_cancel;

	public static final int liveWallpaperButtonId = R.id.promo_wallpaper;
	public static final int liveWallpaperTextId = R.id.promo_wallpaper_text;

	/**
	 * share_title heads the share chooser; rate_message is the toast text for a low star tap.
	 */
	public static final int shareStringId = R.string.share_title;
	public static final int rateMessageStringId = R.string.rate_message;

	/** The wallpaper's name as the system list shows it (the service's label, R.string.wallpaper_name). */
	public static final String wallpaperName = "Fire Flames Live Wallpaper";
}
