/*
 * Fills a host FrameLayout with one promo card, picked by PromoUtils.isLiveWallpaperActive: if it
 * returns false, a card whose button opens the system live wallpaper preview for
 * AndroidLWPService; if it returns true, a card with rate, more-apps, privacy, share and feedback
 * buttons. The rate button opens a full-screen popup of five stars. Star taps read and write the
 * rating through RatePrefs, redraw the stars from the stored value and, for four or five stars,
 * show a dialog that links to the store. The inner classes share the outer activity and container,
 * and the popup is anchored to the container that fillContainer stored.
 */
package com.jalletec.promo;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalletec.util.PromoUtils;
import com.jalletec.util.ScreenUtils;
import com.jalletec.data.RatePrefs;
import com.jalletec.data.UiIds;
import com.jalletec.livewallpaper.AndroidLWPService;

import fwl.live.wallpapers.background.theme.launcher.fire.flames.hell.R;

/**
 * Holds the activity that every inflation, intent, toast and RatePrefs instance uses, plus the
 * container that was last filled.
 */
public class PromoBanner {

	private Activity activity;
	private FrameLayout container;

	public PromoBanner(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the container before building a card so the rate popup can later be anchored to it;
	 * clearing it first means a repeated call replaces the card instead of stacking a second one.
	 */
	public void fillContainer(FrameLayout container) {
		this.container = container;
		container.removeAllViews();

		if (!PromoUtils.isLiveWallpaperActive(activity))
			container.addView(new LiveWallpaperCard().getRoot());
		else
			container.addView(new ShareRateCard().getRoot());
	}

	/**
	 * Card shown when the wallpaper is active; its buttons delegate to PromoUtils, except rate,
	 * which opens RatePopup, and share, which builds a share intent here.
	 */
	private class ShareRateCard {

		private LinearLayout root;

		private ShimmerFrameLayout rateButton, moreButton, policyButton, shareButton, feedbackButton;
		private TextView titleText, shareText, feedbackText, privacyText;
		/**
		 * Assigned in showRatePopup and read by the popup's close button, so the popup view is
		 * created inside the PopupWindow constructor call and this field is set before any close
		 * tap can happen.
		 */
		private PopupWindow ratePopup;

		public ShareRateCard() {

			initViews();
		}

		private void initViews() {
			root = (LinearLayout) View.inflate(activity, UiIds.shareRateCardLayout, null);
			// Rate
			rateButton = root.findViewById(UiIds.rateButtonId);
			// Each ShimmerFrameLayout button starts its shimmer as soon as it is found, so the
			// effect runs while the card is attached.
			rateButton.startShimmer();
			titleText = root.findViewById(UiIds.titleTextId);
			titleText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);
			rateButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showRatePopup();
				}
			});

			moreButton = root.findViewById(UiIds.moreButtonId);
			moreButton.startShimmer();
			ImageView moreIcon = root.findViewById(UiIds.moreIconId);
			moreButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PromoUtils.openMoreApps(activity);
				}
			});

			policyButton = root.findViewById(UiIds.policyButtonId);
			policyButton.startShimmer();
			policyButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PromoUtils.openPrivacyPolicy(activity);
				}
			});
			ImageView policyIcon = root.findViewById(UiIds.policyIconId);

			// Share
			shareButton = root.findViewById(UiIds.shareButtonId);
			shareButton.startShimmer();
			shareButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareApp();
				}
			});
			shareText = root.findViewById(UiIds.shareTextId);
			shareText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);

			feedbackButton = root.findViewById(UiIds.feedbackButtonId);
			feedbackButton.startShimmer();
			feedbackButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PromoUtils.openFeedback(activity);
				}
			});

			feedbackText = root.findViewById(UiIds.feedbackTextId);
			feedbackText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);

			privacyText = root.findViewById(UiIds.privacyTextId);
			privacyText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);
		}

		private void showRatePopup() {
			// Full-screen popup created with focusable set to true, so it takes key input such as
			// Back; a fresh RatePopup, and so a fresh read of the stored rating, is built on each
			// tap.
			ratePopup = new PopupWindow(new RatePopup().getRootView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			// The container only supplies the window token here; with Gravity.BOTTOM and zero
			// offsets the full-size popup covers the screen.
			ratePopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
		}

		private void shareApp() {
			String text = activity.getString(UiIds.shareStringId);
			// Store link built from the running package name, for example package a.b gives a
			// details page with id=a.b.
			String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

			// Tries a chooser first; if no activity can handle it, falls back to a direct
			// ACTION_SEND whose text has a fixed prefix, and if that also fails, shows an error
			// toast.
			try {
				ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
				builder.setText(url);
				builder.setType("text/plain");
				builder.setChooserTitle(text);
				builder.startChooser();
			} catch (ActivityNotFoundException e) {
				try {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + url);
					sendIntent.setType("text/plain");
					activity.startActivity(sendIntent);
				} catch (ActivityNotFoundException e2) {
					Toast.makeText(activity, "Share Error", Toast.LENGTH_LONG).show();
				}
			}
		}

		public View getRoot() {
			return root;
		}

		/**
		 * Content of the rate popup; it is also the click listener shared by all five stars, which
		 * onClick tells apart by view id.
		 */
		private class RatePopup implements android.view.View.OnClickListener {

			private LinearLayout rootView;
			private LinearLayout closeButton, headerLayout;
			private TextView titleText;
			private ImageView heroImage, star1, star2, star3, star4, star5;

			/**
			 * initViews must run before updateStars, because updateStars loads images into the
			 * star views that initViews looks up.
			 */
			public RatePopup() {
				initViews();
				updateStars();
			}

			/**
			 * Dialog with no title and a transparent window background, so only the inflated
			 * layout is visible; its views are looked up from the dialog after its content is set.
			 */
			private final void showReviewDialog() {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(UiIds.reviewDialogLayout);
				dialog.show();

				TextView titleText = dialog.findViewById(UiIds.reviewDialogTitleId);
				titleText.setTypeface(PromoUtils.getTypeface(activity));

				TextView descriptionText = dialog.findViewById(UiIds.reviewDialogDescriptionId);
				descriptionText.setTypeface(PromoUtils.getTypeface(activity));

				TextView rateButton = dialog.findViewById(UiIds.reviewDialogRateId);
				rateButton.setTypeface(PromoUtils.getTypeface(activity));
				rateButton.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// The market scheme is tried first; when no app handles it, the same
						// details page is opened as a web URL.
						try {
							String uri = "market://details?id=" + activity.getPackageName();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							String uri = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
							activity.startActivity(intent);
						}
					}
				});

				TextView cancelButton = dialog.findViewById(UiIds.reviewDialogCancelId);
				cancelButton.setTypeface(PromoUtils.getTypeface(activity));
				cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
			}

			private void initViews() {
				rootView = (LinearLayout) View.inflate(activity, UiIds.ratePopupLayout, null);
				closeButton = rootView.findViewById(UiIds.ratePopupCloseId);
				closeButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ratePopup.dismiss();
					}
				});

				headerLayout = rootView.findViewById(UiIds.ratePopupHeaderId);
				// Setting even a null listener makes the header clickable, so taps on it are
				// consumed and do not reach views behind it.
				headerLayout.setOnClickListener(null);

				titleText = rootView.findViewById(UiIds.ratePopupTitleId);
				titleText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);

				heroImage = rootView.findViewById(UiIds.ratePopupHeroImageId);
				// The hero image always shows the full star asset, whatever the stored rating.
				Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(heroImage);

				star1 = rootView.findViewById(R.id.mainactivity_rateshare_rate_iv1);
				star1.setOnClickListener(this);

				star2 = rootView.findViewById(R.id.mainactivity_rateshare_rate_iv2);
				star2.setOnClickListener(this);

				star3 = rootView.findViewById(R.id.mainactivity_rateshare_rate_iv3);
				star3.setOnClickListener(this);

				star4 = rootView.findViewById(R.id.mainactivity_rateshare_rate_iv4);
				star4.setOnClickListener(this);

				star5 = rootView.findViewById(R.id.mainactivity_rateshare_rate_iv5);
				star5.setOnClickListener(this);

				// Height for the top bar view inside the popup, taken from ScreenUtils.
				int topBarHeight = ScreenUtils.getTopBarHeight(activity);

				// fall back to the star's measured height when no bar height is known
				if (topBarHeight <= 0) {
					// Measuring the whole popup with no limits gives star1 a measured height,
					// which is used when no positive bar height is returned.
					rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					topBarHeight = star1.getMeasuredHeight();
				}

				View topBar = rootView.findViewById(UiIds.ratePopupTopBarId);
				ViewGroup.LayoutParams topBarLayoutParams = topBar.getLayoutParams();
				// The height is written back through the layout params so the next layout pass
				// applies it.
				topBarLayoutParams.height = topBarHeight;
				topBar.setLayoutParams(topBarLayoutParams);
			}

			/**
			 * Draws the stored rating: a rating of n gives n full stars followed by faint ones,
			 * for example 3 gives stars one to three full and four to five faint. A value outside
			 * 0 to 5 matches no case and leaves the images as they were.
			 */
			private void updateStars() {
				RatePrefs ratePrefs = new RatePrefs(activity);
				int rate = ratePrefs.getRating();

				switch (rate) {
				case 0:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star5);
					break;
				case 1:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star5);
					break;
				case 2:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star5);
					break;
				case 3:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star5);
					break;
				case 4:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_25.png").into(star5);
					break;
				case 5:
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star1);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star2);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star3);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star4);
					Glide.with(activity).load("file:///android_asset/icons/choose_rate/star_100.png").into(star5);
					break;
				}
			}

			public View getRootView() {
				return rootView;
			}

			/**
			 * Star taps are ignored once the rated flag is set. With no rating yet, any star saves
			 * its count: one or two stars also set the rated flag, three only saves the count, and
			 * four or five open the review dialog without setting the flag. With a rating already
			 * saved, only raising it is allowed: star four when the rating is 3 or 4, and star
			 * five when it is 3, 4 or 5; any other tap shows the rate message toast. For example,
			 * with 3 saved, star five saves 5 and opens the dialog, while star two only shows the
			 * toast.
			 */
			@Override
			public void onClick(View v) {
				RatePrefs ratePrefs = new RatePrefs(activity);
				int rate = ratePrefs.getRating();
				boolean hasRated = ratePrefs.isRated();

				if (rate == 0 && !hasRated) {
					switch (v.getId()) {
					case R.id.mainactivity_rateshare_rate_iv1:
						new RatePrefs(activity).setRating(1);
						ratePrefs.setRated(true);
						break;
					case R.id.mainactivity_rateshare_rate_iv2:
						new RatePrefs(activity).setRating(2);
						ratePrefs.setRated(true);
						break;
					case R.id.mainactivity_rateshare_rate_iv3:
						new RatePrefs(activity).setRating(3);
						break;
					case R.id.mainactivity_rateshare_rate_iv4:
						new RatePrefs(activity).setRating(4);
						showReviewDialog();
						break;
					case R.id.mainactivity_rateshare_rate_iv5:
						new RatePrefs(activity).setRating(5);
						showReviewDialog();
						break;
					}
					// Redraws the stars from the preferences so the popup matches the value just
					// saved.
					updateStars();
				} else if (!hasRated) {
					switch (v.getId()) {
					case R.id.mainactivity_rateshare_rate_iv4:
						if (rate == 4 || rate == 3) {
							new RatePrefs(activity).setRating(4);
							showReviewDialog();
						} else {
							Toast.makeText(activity, activity.getString(UiIds.rateMessageStringId), Toast.LENGTH_SHORT).show();
						}
						break;
					case R.id.mainactivity_rateshare_rate_iv5:
						if (rate == 4 || rate == 5 || rate == 3) {
							new RatePrefs(activity).setRating(5);
							showReviewDialog();
						} else {
							Toast.makeText(activity, activity.getString(UiIds.rateMessageStringId), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						Toast.makeText(activity, activity.getString(UiIds.rateMessageStringId), Toast.LENGTH_SHORT).show();
						break;
					}
					// Also runs after a rejected tap, when the stored rating is unchanged.
					updateStars();
				}
			}
		}
	}

	/**
	 * Card shown when the wallpaper is not active; its single shimmering button leads to the
	 * system wallpaper screens.
	 */
	private class LiveWallpaperCard {

		private FrameLayout root;

		private ShimmerFrameLayout wallpaperButton;
		private TextView wallpaperText;

		public LiveWallpaperCard() {
			initViews();
		}

		private void initViews() {
			root = (FrameLayout) View.inflate(activity, UiIds.liveWallpaperCardLayout, null);

			wallpaperButton = root.findViewById(UiIds.liveWallpaperButtonId);
			wallpaperButton.startShimmer();
			wallpaperText = root.findViewById(UiIds.liveWallpaperTextId);
			wallpaperText.setTypeface(PromoUtils.getTypeface(activity), Typeface.BOLD);
			wallpaperButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openLiveWallpaper();
				}
			});
		}

		/**
		 * Asks the system to preview this app's wallpaper service directly; if no activity handles
		 * that, it shows a toast naming the wallpaper and opens the generic live wallpaper
		 * chooser, and if that also fails, it reports that live wallpapers are unsupported.
		 */
		private void openLiveWallpaper() {
			try {
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, AndroidLWPService.class));

				// NEW_TASK together with CLEAR_TASK starts the wallpaper screen in a task that is
				// cleared of any earlier activities.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				try {
					String chooseText = "Choose " + UiIds.wallpaperName;
					Toast.makeText(activity, chooseText, Toast.LENGTH_LONG).show();

					Intent pickWallpaper = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					pickWallpaper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(pickWallpaper);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(activity, "Your device doesnt support Live Wallpapers", Toast.LENGTH_LONG).show();
				}
			}
		}

		public View getRoot() {
			return root;
		}
	}
}
