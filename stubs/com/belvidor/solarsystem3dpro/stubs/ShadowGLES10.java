package com.belvidor.solarsystem3dpro.stubs;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL under Robolectric, which has no GPU: a shadow that replaces the
 * static initializer of GLES10, so that its native calls do nothing instead of linking code that
 * is not there.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
