/*
 * Makes and releases the EGL context that GLThread draws with: startEgl creates it after choosing
 * a config, and finishEgl destroys it, as does startEgl when no surface can be made.
 */
package com.belvidor.solarsystem3dpro;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An EGL helper class: without attributes EGL creates an OpenGL ES 1 context.
 */
class DefaultContextFactory implements EGLContextFactory {

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // EGL_NO_CONTEXT: the new context shares objects with no other.
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
