/*
 * Each display, context and surface call returns a new object with handle 1, and every answered
 * call reports success without checking its arguments.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL under Robolectric, which has no GPU. EGLContext.getEGL() builds
 * this class from the plain class path, where it stands ahead of android-all. It answers the EGL10
 * calls the project makes with plain display, config, context and surface objects, and draws
 * nothing; the other calls are not made and throw.
 */
public class EGLImpl implements EGL10 {

	public EGLDisplay eglGetDisplay(Object native_display) {
		return new EGLDisplayImpl(1);
	}

	/**
	 * The version array is left untouched here, unlike real EGL, which writes the major and minor
	 * version into it.
	 */
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs,
			int config_size, int[] num_config) {
		// Writes one config and a count of one whatever the attribute list or config_size, unlike
		// real EGL, which returns only matching configs, up to config_size of them.
		configs[0] = new EGLConfig() {
		};
		num_config[0] = 1;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
			EGLContext share_context, int[] attrib_list) {
		return new EGLContextImpl(1);
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
			Object native_window, int[] attrib_list) {
		return new EGLSurfaceImpl(1);
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context) {
		return true;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config,
			Object native_pixmap, int[] attrib_list) {
		throw new UnsupportedOperationException();
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		throw new UnsupportedOperationException();
	}

	public EGLContext eglGetCurrentContext() {
		throw new UnsupportedOperationException();
	}

	public EGLDisplay eglGetCurrentDisplay() {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		throw new UnsupportedOperationException();
	}

	public int eglGetError() {
		throw new UnsupportedOperationException();
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public String eglQueryString(EGLDisplay display, int name) {
		throw new UnsupportedOperationException();
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public boolean eglReleaseThread() {
		throw new UnsupportedOperationException();
	}

	public boolean eglWaitGL() {
		throw new UnsupportedOperationException();
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		throw new UnsupportedOperationException();
	}
}
