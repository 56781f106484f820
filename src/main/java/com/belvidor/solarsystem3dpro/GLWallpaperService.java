package com.belvidor.solarsystem3dpro;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES. Each engine hands its renderer to a
 * GLThread of its own and passes the surface and visibility callbacks on to it.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * The calls the GL thread makes on the renderer, all on that thread.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDrawFrame(GL10 gl);
	}

	/**
	 * setRenderer must come first: every other call goes to the thread it starts.
	 */
	public class GLEngine extends WallpaperService.Engine {
		private GLThread glThread;

		public void setRenderer(Renderer renderer) {
			glThread = new GLThread(renderer);
			glThread.start();
		}

		/**
		 * Takes GLSurfaceView.RENDERMODE_CONTINUOUSLY or RENDERMODE_WHEN_DIRTY.
		 */
		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThread.surfaceChanged(width, height);
		}

		/**
		 * Returns once the thread has let go of the surface, which is gone after this call.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		/**
		 * A hidden wallpaper draws nothing until it is visible again.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			glThread.setPaused(!visible);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glThread.requestExitAndWait();
		}
	}
}
