package com.belvidor.solarsystem3dpro;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws for one GLEngine. While the engine has a surface and is visible, it sets up EGL on that
 * surface, calls the renderer's onSurfaceCreated once per context and onSurfaceChanged on each new
 * size, then onDrawFrame frame after frame. Surface and context are let go when the surface goes
 * or the thread ends.
 */
class GLThread extends Thread {
	private final GLWallpaperService.Renderer renderer;
	private final EGLConfigChooser configChooser = new DefaultConfigChooser();
	private final EGLContextFactory contextFactory = new DefaultContextFactory();
	private final EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();

	// All fields below are guarded by this.
	private SurfaceHolder holder;
	// An engine starts hidden until onVisibilityChanged(true).
	private boolean paused = true;
	private boolean exit = false;
	private boolean sizeChanged = false;
	private int width, height;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	// True while the surface factory retries, which it does holding the lock; only an interrupt
	// ends that, so surfaceDestroyed and requestExitAndWait interrupt while it is set.
	private volatile boolean creatingSurface = false;

	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;

	GLThread(GLWallpaperService.Renderer renderer) {
		super("GLThread");
		this.renderer = renderer;
	}

	@Override
	public void run() {
		try {
			while (true) {
				boolean created = false;
				boolean changed;
				int w, h;
				GL10 gl;
				synchronized (this) {
					// RENDERMODE_WHEN_DIRTY draws only after a new size.
					while (!exit && (holder == null || paused
							|| (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !sizeChanged))) {
						if (holder == null && surface != null) {
							finishEgl();
							notifyAll();
						}
						try {
							wait();
						} catch (InterruptedException e) {
							// an interrupt meant for the surface factory: look again
						}
					}
					if (exit) {
						break;
					}
					if (surface == null) {
						startEgl();
						if (surface == null) {
							continue;
						}
						created = true;
					}
					changed = created || sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
					gl = (GL10) context.getGL();
				}
				// The renderer runs outside the lock, so the engine's callbacks never wait for a frame.
				if (created) {
					renderer.onSurfaceCreated(gl, config);
				}
				if (changed) {
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				synchronized (this) {
					egl.eglSwapBuffers(display, surface);
				}
			}
		} finally {
			synchronized (this) {
				finishEgl();
				notifyAll();
			}
		}
	}

	private void startEgl() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		config = configChooser.chooseConfig(egl, display);
		context = contextFactory.createContext(egl, display, config);
		creatingSurface = true;
		surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
		creatingSurface = false;
		if (surface == null) {
			// Interrupted: the holder is given up until the next surfaceCreated.
			contextFactory.destroyContext(egl, display, context);
			egl.eglTerminate(display);
			holder = null;
			return;
		}
		egl.eglMakeCurrent(display, surface, surface, context);
	}

	private void finishEgl() {
		if (surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, display, surface);
			contextFactory.destroyContext(egl, display, context);
			egl.eglTerminate(display);
			surface = null;
		}
	}

	public synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		notifyAll();
	}

	public synchronized void surfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		notifyAll();
	}

	/**
	 * Waits until the thread has let go of the EGL surface.
	 */
	public void surfaceDestroyed() {
		if (creatingSurface) {
			interrupt();
		}
		synchronized (this) {
			holder = null;
			notifyAll();
			while (surface != null && isAlive()) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}

	/**
	 * Ends the thread and waits for it, so the renderer gets no call after this returns.
	 */
	public void requestExitAndWait() {
		if (creatingSurface) {
			interrupt();
		}
		synchronized (this) {
			exit = true;
			notifyAll();
		}
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
