/*
 * Tests MyRenderer's view changes, sun colour and eruption timing through its public calls and
 * private fields, together with asteroid motion, the sphere builder and its file cache, the
 * coordinate conversions and the bodies drawn for callers. Each test gets a fresh renderer on
 * which onSurfaceCreated has already run, and the sphere files written during a test are deleted
 * after it. Private state is read and set through Robolectric's ReflectionHelpers. One test swaps
 * GLES10 for a shadow that records texture unit and draw calls.
 */
package com.belvidor.solarsystem3dpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES10;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.belvidor.opengl.CelestialObjectRender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The renderer's rules, the sphere cache and the bodies offered to callers.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	private static final File SPHERE_DIR = new File("/sdcard/SolarSystemPro");
	private final Context context = RuntimeEnvironment.getApplication();
	private MyRenderer renderer;

	@Before
	public void createRenderer() {
		renderer = new MyRenderer(context);
		renderer.onSurfaceCreated(null, null);
	}

	/**
	 * SphereManager writes to the fixed folder /sdcard/SolarSystemPro; the tests take their files
	 * away again.
	 */
	@After
	public void removeSphereFiles() {
		// The files go first because File.delete removes a directory only when it is empty; the
		// parent goes last, and it stays if anything else is in it.
		new File(SPHERE_DIR, "sphere_1.dat").delete();
		new File(SPHERE_DIR, "sphere_2.dat").delete();
		SPHERE_DIR.delete();
		SPHERE_DIR.getParentFile().delete();
	}

	@Test
	public void viewsWrapAroundBothWaysAndTheTextNamesTheTarget() {
		// From the sun, one step back wraps round to the all-planets view. getCurrentPlanet
		// reports the target at once, while showPlanet changes only after the zoom frames.
		preferences(MyRenderer.SUN, MyRenderer.AUTO_CHANGE_MODE_OFF, MyRenderer.SOLAR_ERUPTIONS_NORMAL);
		renderer.advancePlanetStart(-1);
		assertEquals("Going to All planets", renderer.getCurrentViewText());
		assertEquals(MyRenderer.ALL, renderer.getCurrentPlanet());
		drawWhileChanging();
		assertEquals(MyRenderer.ALL, renderer.showPlanet);

		// One step forward from all planets wraps round to the sun.
		renderer.advancePlanetStart(1);
		assertEquals("Going to Sun", renderer.getCurrentViewText());
		drawWhileChanging();
		assertEquals(MyRenderer.SUN, renderer.showPlanet);

		// Turning battery auto change on replaces the view text with the mode's own text.
		renderer.setAutoChangePlanet(MyRenderer.AUTO_CHANGE_MODE_BATTERY);
		assertEquals("Auto change by battery level", renderer.getCurrentViewText());
	}

	@Test
	public void sunColourFollowsTheBatteryBandsAndIsWhiteWithoutRedGiant() {
		// Each row holds a battery level, then the expected green and blue; red stays 1
		// throughout. A level of 130, above 100, gives white.
		float[][] levels = {{85, 0.95f, 0.8f}, {55, 0.75f, 0.4f}, {20, 0.35f, 0.15f}, {130, 1f, 1f}};
		for (float[] level : levels) {
			renderer.setBatteryLevel((int) level[0]);
			renderer.computeRedGiant();
			assertEquals(1f, (float) getField(renderer, "sunRed"), 0);
			assertEquals(level[1], (float) getField(renderer, "sunGreen"), 1e-5);
			assertEquals(level[2], (float) getField(renderer, "sunBlue"), 1e-5);
		}
		// At level 0 the sun's scale reaches 4.5.
		renderer.setBatteryLevel(0);
		renderer.computeRedGiant();
		assertEquals(4.5f, (float) getField(renderer, "scale"), 1e-5);

		// With red giant off, computeRedGiant resets the sun to white at scale 1, even at battery
		// level 0.
		setField(renderer, "enableRedGiant", false);
		renderer.computeRedGiant();
		assertEquals(1f, (float) getField(renderer, "sunGreen"), 0);
		assertEquals(1f, (float) getField(renderer, "sunBlue"), 0);
		assertEquals(1f, (float) getField(renderer, "scale"), 0);
	}

	@Test
	public void eruptionIntervalFollowsTheModeAndInBatteryModeTheLevel() {
		// Interval in milliseconds for eruption modes 0 to 3, each read after one frame has
		// applied the preferences.
		long[] intervals = {1000000L, 40000L, 20000L, 10000L};
		for (int mode = 0; mode < intervals.length; mode++) {
			preferences(MyRenderer.SATURN, MyRenderer.AUTO_CHANGE_MODE_OFF, mode);
			renderer.onDrawFrame(null);
			assertEquals(intervals[mode], (long) getField(getField(renderer, "solarEruptionGL"), "frequencyMillis"));
		}
		// In battery mode the interval is 40000 ms before any battery level is set and 10000 ms at
		// level 0.
		preferences(MyRenderer.SUN, MyRenderer.AUTO_CHANGE_MODE_OFF, MyRenderer.SOLAR_ERUPTIONS_BATTERY);
		renderer.onDrawFrame(null);
		assertEquals(40000L, (long) getField(getField(renderer, "solarEruptionGL"), "frequencyMillis"));
		renderer.setBatteryLevel(0);
		renderer.onDrawFrame(null);
		assertEquals(10000L, (long) getField(getField(renderer, "solarEruptionGL"), "frequencyMillis"));
	}

	@Test
	public void asteroidDriftsFliesOffPastItsVanishingDistanceAndResets() {
		// From the assertions below, the asteroid starts 60 from the origin with a speed under
		// 0.2, and beyond 70 it moves at speed 10.
		Asteroid asteroid = new Asteroid(60f, 0.15f, 70f);
		assertEquals(60f, asteroid.getCoordCarth().getDistance(), 1e-3);
		assertTrue(asteroid.getVelocity().getDistance() < 0.2f);
		boolean fast = false;
		// fast records that the asteroid has passed 70, so the first later step inside 70 must be
		// the reset back to 60. The 10000 steps bound the search.
		for (int i = 0; i < 10000; i++) {
			asteroid.advance();
			float distance = asteroid.getCoordCarth().getDistance();
			if (distance > 70f) {
				assertEquals(10f, asteroid.getVelocity().getDistance(), 1e-3);
				fast = true;
			} else if (fast) {
				assertEquals(60f, distance, 1e-3);
				assertTrue(asteroid.getVelocity().getDistance() < 0.2f);
				return;
			}
		}
		throw new AssertionError("the asteroid never reset");
	}

	@Config(shadows = RecordingGLES10.class)
	@Test
	public void sphereIsBuiltFromAnOctahedronCachedAndMeshed() {
		// The face counts asserted here, 32 for one iteration and 128 for two, match eight faces
		// each split in four per iteration.
		IterateSphere sphere = new IterateSphere(2);
		assertEquals(128, sphere.getNumFaces());
		for (Face3D face : sphere.getFace3D()) {
			for (Coordinates p : new Coordinates[] {face.getP1(), face.getP2(), face.getP3()}) {
				// Every corner lies on the unit sphere.
				assertEquals(1f, p.getDistance(), 1e-5);
			}
		}
		SphereManager manager = new SphereManager();
		// The file written for two iterations reads back with the same iteration count and faces;
		// face 127 is the last one.
		manager.write(sphere);
		assertTrue(manager.read(2));
		IterateSphere read = manager.getIterateSphere();
		assertEquals(2, read.getIterations());
		assertEquals(128, read.getNumFaces());
		assertEquals(sphere.getFace3D(127).getP2().getY(), read.getFace3D(127).getP2().getY(), 0);

		IterateSphereGL mesh = new IterateSphereGL(2f, 1f, 1, 2);
		// Nine floats per face, three corners of x, y and z each: 128 × 9 = 1152.
		assertEquals(128 * 9, floats(getField(mesh, "mVerticesBuffer")).length);
		assertOnSphere(2f, getField(mesh, "mVerticesBuffer"));
		// Texture coordinates stay within 0 to 1.
		for (float uv : floats(getField(mesh, "mTextureBuffer"))) {
			assertTrue(uv >= 0f && uv <= 1f);
		}

		// drawn once, untextured before loadBitmap and with one texture unit per bitmap after it
		mesh.draw();
		// Two 1 × 1 bitmaps, one for each of the two texture units expected below.
		mesh.loadBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		mesh.draw();
		assertEquals(Arrays.asList("draw", "unit 0", "unit 1", "draw"), RecordingGLES10.calls);
	}

	@Test
	public void sphereFileHoldsIterationsFaceCountAndFacesAndIsNeverOverwritten() throws IOException {
		SphereManager manager = new SphereManager();
		assertFalse(manager.read(1));
		IterateSphere sphere = new IterateSphere(1);
		manager.write(sphere);
		File file = new File(SPHERE_DIR, "sphere_1.dat");
		// 4 bytes for the iteration count, 2 for the face count, then 36 per face (three corners ×
		// three floats × 4 bytes): 6 + 32 × 36 = 1158 bytes.
		assertEquals(4 + 2 + 32 * 36, file.length());
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			assertEquals(1, in.readInt());
			assertEquals(32, in.readShort());
			assertEquals(sphere.getFace3D(0).getP1().getX(), in.readFloat(), 0);
			assertEquals(sphere.getFace3D(0).getP1().getY(), in.readFloat(), 0);
			assertEquals(sphere.getFace3D(0).getP1().getZ(), in.readFloat(), 0);
		}

		// Writing a changed sphere leaves the existing file alone: the read-back corner is still
		// on the unit sphere, not at (9, 9, 9).
		sphere.getFace3D(0).getP1().setXYZ(9f, 9f, 9f);
		manager.write(sphere);
		assertTrue(manager.read(1));
		assertEquals(1f, manager.getIterateSphere().getFace3D(0).getP1().getDistance(), 1e-5);

		// a file cut short is not read as a sphere, and the next write makes it whole again
		try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
			// 100 bytes holds the header and only part of the faces.
			cut.setLength(100);
		}
		assertFalse(manager.read(1));
		manager.write(sphere);
		assertEquals(4 + 2 + 32 * 36, file.length());
		assertTrue(manager.read(1));
	}

	@Test
	public void sphericalCoordinatesConvertBothWays() {
		// Longitude 90, latitude 0, distance 10 give x = 10·cos 0·cos 90 = 0, y = 10·cos 0·sin 90
		// = 10 and z = 10·sin 0 = 0.
		Coordinates carth = SphericalMath.getPolar2Carth(new Coordinates(90f, 0f, 10f));
		assertArrayEquals(new float[] {0f, 10f, 0f}, new float[] {carth.getX(), carth.getY(), carth.getZ()}, 1e-5f);
		// Reuses carth as the output; z = 3·sin 45° ≈ 2.121, and the distance stays 3.
		SphericalMath.getSphericalToCarth(new Coordinates(200f, 45f, 3f), carth);
		assertEquals(3f, carth.getDistance(), 1e-5);
		assertEquals(3f * Math.sin(Math.toRadians(45)), carth.getZ(), 1e-5);

		// For (0, −2, 0), atan2(−2, 0) = −π/2, which is lifted by 2π to 3π/2; acos(0 / 2) = π/2;
		// the radius is 2.
		Coordinates polar = SphericalMath.getCarth2Polar(new Coordinates(0f, -2f, 0f));
		assertEquals(1.5 * Math.PI, polar.getAzimuth(), 1e-5);
		assertEquals(0.5 * Math.PI, polar.getAltitude(), 1e-5);
		assertEquals(2f, polar.getRadius(), 0);
		// On the +z axis the angle from +z is acos(1) = 0, and on −z it is acos(−1) = π.
		assertEquals(0f, SphericalMath.getCarth2Polar(new Coordinates(0f, 0f, 1f)).getAltitude(), 0);
		assertEquals(Math.PI, SphericalMath.getCarth2Polar(new Coordinates(0f, 0f, -1f)).getAltitude(), 1e-6);
	}

	@Test
	public void bodiesOfferedToCallersArePlacedBuiltAndDrawn() {
		CelestialObjectRender moon = new CelestialObjectRender(context, R.drawable.map_moon_512x256, 1f, 1f, (short) 8, true);
		// The moon, placed at polar (90, 0, 10), ends at Cartesian (0, 10, 0), the same result
		// getPolar2Carth gives above.
		moon.draw(new Coordinates(90f, 0f, 10f), 30f);
		Coordinates placed = getField(moon, "coordOrthogonal");
		assertArrayEquals(new float[] {0f, 10f, 0f}, new float[] {placed.getX(), placed.getY(), placed.getZ()}, 1e-5f);

		CometGL comet = new CometGL(context, R.drawable.image_comet_3_256x256, 0.5f);
		// After one draw, the comet's plane holds texture IDs. Its corners sit at ±0.5, so it is a
		// 1 × 1 SimplePlane, and it has SimplePlane's texture coordinates.
		comet.draw(1f, 0f, 0f, 0f, false, 0f, 0f, 0f, 100f);
		SimplePlane plane = getField(comet, "cometPlane");
		assertNotNull(getField(plane, "textureIDs"));
		assertArrayEquals(new float[] {-0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, -0.5f, 0.5f, 0f, 0.5f, 0.5f, 0f},
				floats(getField(plane, "mVerticesBuffer")), 0);
		assertArrayEquals(new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}, floats(getField(plane, "mTextureBuffer")), 0);

		// Every vertex of a CopyOfSphereGL of radius 3 lies 3 from the origin.
		assertOnSphere(3f, getField(new CopyOfSphereGL(3f, 1f, 1f, (short) 4), "mVerticesBuffer"));

		// getEggs and drawEggs leave a PumpkinObject at root index 35 with textures loaded, while
		// mesh 34 has no texture IDs.
		renderer.getEggs();
		renderer.drawEggs();
		Group root = getField(renderer, "root");
		assertTrue(root.get(35) instanceof PumpkinObject);
		assertNotNull(getField(root.get(35), "textureIDs"));
		assertNull(getField(root.get(34), "textureIDs"));
	}

	/**
	 * The settings that matter here; the rest keep MyEngine's defaults, at 1000 frames per second.
	 */
	private void preferences(int planet, int autoChange, int solarEruptions) {
		// setPreferences takes its arguments by position: autoChange is seventh, the planet ninth,
		// the frame rate of 1000 eleventh and the eruption mode last.
		renderer.setPreferences(true, true, 2, false, true, false, autoChange, false, planet, false, 1000f, true, false, 20, solarEruptions);
	}

	private void drawWhileChanging() {
		// Draws until neither zoom flag is set. The 1000-frame cap keeps a change that never ends
		// from hanging the test and leaves the next assertion to fail.
		for (int i = 0; i < 1000 && ((boolean) getField(renderer, "advancingPlanetZoomOut") || (boolean) getField(renderer, "advancingPlanetZoomIn")); i++) {
			renderer.onDrawFrame(null);
		}
	}

	private static void assertOnSphere(float radius, FloatBuffer vertices) {
		float[] v = floats(vertices);
		for (int i = 0; i < v.length; i += 3) {
			assertEquals(radius, Math.sqrt(v[i] * v[i] + v[i + 1] * v[i + 1] + v[i + 2] * v[i + 2]), 1e-5);
		}
	}

	private static float[] floats(FloatBuffer buffer) {
		// Reads capacity floats from index 0 of a duplicate, so the mesh's own buffer keeps its
		// position.
		float[] values = new float[buffer.capacity()];
		FloatBuffer copy = buffer.duplicate();
		copy.position(0);
		copy.get(values);
		return values;
	}

	/**
	 * Records which texture units a mesh selects and how often it draws.
	 */
	@Implements(GLES10.class)
	public static class RecordingGLES10 {
		/**
		 * The calls in order, across every draw in the test.
		 */
		static final List<String> calls = new ArrayList<>();

		/**
		 * Replaces GLES10's static initializer with an empty one, so loading the class runs none
		 * of GLES10's own setup.
		 */
		@Implementation
		protected static void __staticInitializer__() {
		}

		@Implementation
		protected static void glActiveTexture(int texture) {
			// GL_TEXTURE1, for example, is recorded as "unit 1".
			calls.add("unit " + (texture - GLES10.GL_TEXTURE0));
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			calls.add("draw");
		}
	}
}
