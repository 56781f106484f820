package com.belvidor.solarsystem3dpro;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An EGL helper class: picks the first configuration with a depth buffer of at least 16 bits.
 */
class DefaultConfigChooser implements EGLConfigChooser {
    private static final int[] CONFIG_SPEC = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, CONFIG_SPEC, configs, 1, numConfigs);
        return configs[0];
    }
}
