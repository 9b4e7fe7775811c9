/*
 * Uses a bare FrameLayout built in code as the content view and gives it to one PromoBanner per
 * activity instance, which refills it on every resume. onCreate must run before onResume, since
 * onResume reads both fields.
 */
package fwl.live.wallpapers.background.theme.launcher.fire.flames.hell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalletec.promo.PromoBanner;

/**
 * The app's main screen: one frame that PromoBanner fills with its card.
 */
public class MainActivity extends Activity {

	private FrameLayout container;
	private PromoBanner promoBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = new FrameLayout(this);
		setContentView(container);
		promoBanner = new PromoBanner(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Filled on each resume, so the card swaps once the wallpaper was set in the picker.
		promoBanner.fillContainer(container);
	}
}
