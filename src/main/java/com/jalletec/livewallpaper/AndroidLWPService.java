/*
 * Stand-in for the wallpaper's renderer, which is not part of this project: the service is a real
 * WallpaperService that the system picker lists and sets, but its engine only fills the surface
 * with one flame colour.
 */
package com.jalletec.livewallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class AndroidLWPService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		// The engine draws only when the system asks for a redraw and runs no frame loop.
		return new Engine() {
			@Override
			public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
				// lockCanvas can give null while the surface is not ready, and the fill is then
				// skipped.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(0xFFE65100);
					// Posting shows the fill and releases the lock.
					holder.unlockCanvasAndPost(canvas);
				}
			}
		};
	}
}
