package com.belvidor.solarsystem3dpro;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL helper class.
 */
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        // Exceptions and failed attempts, null or EGL_NO_SURFACE, are retried every 10 ms, so the
        // call blocks until a surface exists. Only an interrupt ends it early, with null.
        EGLSurface result = null;
        // Retry until a surface has been created
        while (result==null || result==EGL10.EGL_NO_SURFACE) {
	        try {
	            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
	        } catch (Throwable th) {
	        }
	        // When we fail to create a surface sleep for a little bit and then try again
	        if (result==null || result==EGL10.EGL_NO_SURFACE) {
	            try {
	                Thread.sleep(10);
	            } catch (InterruptedException th1) {
	                return null;
	            }
	        }
        }
        return result;
    }


    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
