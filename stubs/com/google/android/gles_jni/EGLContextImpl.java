package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's EGL context under Robolectric, which has no GPU. EGL10.EGL_NO_CONTEXT
 * and the stand-in EGLImpl build it from the plain class path, where the real class would load
 * native GL code. It hands out a GL10 whose calls do nothing.
 */
public class EGLContextImpl extends EGLContext {
	private static final GL10 GL_NOTHING = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	public EGLContextImpl(long ctx) {
	}

	@Override
	public GL getGL() {
		return GL_NOTHING;
	}
}
