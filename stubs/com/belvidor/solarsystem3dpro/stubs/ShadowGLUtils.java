package com.belvidor.solarsystem3dpro.stubs;

import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL under Robolectric, which has no GPU: a shadow that replaces the
 * static initializer of GLUtils, so that its native calls do nothing instead of linking code that
 * is not there.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
