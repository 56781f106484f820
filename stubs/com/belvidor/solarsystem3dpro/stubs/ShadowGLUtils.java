package com.belvidor.solarsystem3dpro.stubs;

import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL under Robolectric, which has no GPU: the shadow of GLUtils, beside
 * those of GLES10 and GLES11. GLUtils has no static initializer of its own, so the empty one here
 * changes nothing; its native calls, such as the texture upload, do nothing.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
