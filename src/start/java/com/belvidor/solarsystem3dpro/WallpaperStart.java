package com.belvidor.solarsystem3dpro;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the wallpaper under Robolectric, doing Android's part and no more: it starts the service,
 * takes its engine and hands it a phone-sized surface, lets the GL thread draw for a few seconds,
 * then hides and destroys it and prints the toasts the wallpaper showed. It is not a test; run it
 * with mvn test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws InterruptedException {
		ServiceController<MyWallpaperService> service = Robolectric.buildService(MyWallpaperService.class).create();
		WallpaperService.Engine engine = service.get().onCreateEngine();
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		Thread.sleep(3000);

		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		service.destroy();
		System.out.println("Toasts shown: " + ShadowToast.shownToastCount());
		System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
	}
}
