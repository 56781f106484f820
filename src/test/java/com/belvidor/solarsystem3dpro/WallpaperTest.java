/*
 * Drives MyWallpaperService the way Android does and checks the results through the engine's
 * renderer, the shared preferences and Robolectric's shadows for toasts, sensors and receivers.
 * startEngine builds the service, the engine and a 1080 x 1920 surface before each test.
 * stopEngine hides, destroys and joins the engine after the test, or earlier when a test calls it
 * itself. Touches go in as MotionEvents whose time steps forward, and preference edits reach the
 * renderer once committed. Waits on the GL thread poll with a ten-second limit and run the main
 * looper between polls.
 */
package com.belvidor.solarsystem3dpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.BitSet;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the wallpaper as Android does (service, engine, surface of 1080 x 1920) and acts on it as
 * a user or the system would. The engine stays hidden unless a test shows it, so frames are drawn
 * by the test itself through frame().
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * One fake holder serves both the engine and the second engine created in the first test.
	 */
	private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
	private ServiceController<MyWallpaperService> service;
	private MyWallpaperService.MyEngine engine;
	private MyRenderer renderer;
	private SharedPreferences prefs;
	private GL10 gl;
	/**
	 * Event time in milliseconds for the MotionEvents; touch and doubleTap move it forward.
	 */
	private long time;

	@Before
	public void startEngine() {
		// The calls come in Android's order. The engine is left hidden, so GLThread stays in its
		// wait loop until a test makes it visible.
		service = Robolectric.buildService(MyWallpaperService.class).create();
		engine = (MyWallpaperService.MyEngine) service.get().onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		renderer = engine.renderer;
		prefs = service.get().getSharedPreferences(MyWallpaperService.PREFERENCES, Context.MODE_PRIVATE);
		// A GL10 from an EGL context made without display or config; frame() passes it to
		// onDrawFrame.
		gl = (GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL();
		time = 1000;
	}

	@After
	public void stopEngine() {
		// makeScreenshot is static, so a flag left set would carry into the next test.
		MyRenderer.makeScreenshot = false;
		// Some tests stop the engine themselves. The null service marks that the engine is already
		// stopped, so teardown runs only once.
		if (service != null) {
			// The engine is hidden first, then its surface is released (surfaceDestroyed waits for
			// GLThread to let it go), then onDestroy joins the thread.
			engine.onVisibilityChanged(false);
			engine.onSurfaceDestroyed(holder);
			engine.onDestroy();
			service.destroy();
			service = null;
		}
	}

	@Test
	public void startDrawsOnTheGlThreadPausesWhenHiddenAndLetsGoOnDestroy() throws Exception {
		// Starting shows the Information toast, opens on Saturn and builds root up to index 34.
		assertTrue(ShadowToast.showedToast(service.get().getString(R.string.Information)));
		assertEquals(MyRenderer.SATURN, renderer.showPlanet);
		assertNotNull(((Group) getField(renderer, "root")).get(34));

		engine.onVisibilityChanged(true);
		// endTime turns positive once the GL thread has drawn a frame; the width arrived through
		// onSurfaceChanged.
		waitFor(() -> (long) getField(renderer, "endTime") > 0);
		assertEquals(1080f, (float) getField(renderer, "width"), 0);

		engine.onVisibilityChanged(false);
		// The first sleep lets any frame under way finish. endTime must then stay put for 200 ms,
		// because a paused GLThread waits instead of drawing.
		Thread.sleep(100);
		long lastFrame = getField(renderer, "endTime");
		Thread.sleep(200);
		assertEquals(lastFrame, (long) getField(renderer, "endTime"));

		Thread glThread = getField(engine, "glThread");
		SensorManager sensors = (SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE);
		// A second engine is created and destroyed without ever getting a surface.
		MyWallpaperService.MyEngine preview = (MyWallpaperService.MyEngine) service.get().onCreateEngine();
		preview.onCreate(holder);
		preview.onDestroy();
		stopEngine();
		// requestExitAndWait joins the thread, so the thread is dead once stopEngine returns, and
		// no sensor listener or battery receiver remains.
		assertFalse(glThread.isAlive());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
	}

	@Test
	public void everyViewDrawsItsOwnMeshesEachFrame() {
		// 35 counting meshes, at indexes 0 to 34, take the place of the renderer's own, so each
		// frame's draws can be read per index.
		CountingMesh[] meshes = new CountingMesh[35];
		renderer.clearMesh();
		for (int i = 0; i < meshes.length; i++) {
			renderer.addMesh(meshes[i] = new CountingMesh());
		}
		// Row n lists the meshes that view n draws besides 0 to 2. An empty row means only those
		// three are drawn, and rows 3 and 4 share meshes 5, 6 and 7.
		int[][] expected = {
				{}, {3}, {4}, {5, 6, 7}, {5, 6, 7}, {8, 9, 10}, {11}, {12, 13, 14, 15, 16},
				{17, 18, 19, 20, 21, 22, 23}, {24, 25, 26, 27, 28, 29, 30}, {31, 32}, {33, 34}, {},
				{3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32}};
		for (int view = MyRenderer.SUN; view <= MyRenderer.ALL; view++) {
			// The commit delivers the change to the renderer before frame() runs.
			prefs.edit().putString(MyWallpaperService.PREFERENCE_PLANET, Integer.toString(view)).commit();
			for (CountingMesh mesh : meshes) {
				// Counts start from zero for each view.
				mesh.draws = 0;
			}
			frame();
			BitSet drawn = new BitSet();
			for (int i = 0; i < meshes.length; i++) {
				if (meshes[i].draws > 0) {
					drawn.set(i);
				}
			}
			BitSet want = new BitSet();
			// sky, glare and sun in every view
			want.set(0, 3);
			Arrays.stream(expected[view]).forEach(want::set);
			assertEquals("view " + view, want, drawn);
		}
	}

	@Test
	public void settingsScreenEditsEveryPreferenceAndTheRendererAppliesEach() {
		MyWallpaperSettings settings = Robolectric.setupActivity(MyWallpaperSettings.class);
		// The About entry exists alongside the entries edited below.
		assertNotNull(settings.findPreference(MyWallpaperService.PREFERENCE_ABOUT));
		// Each edit goes through the preference into the shared file, and the renderer applies it.
		// The assertions below give the mapping, for example auto flight "4" to speed 2 and
		// eruption mode "3" to SOLAR_ERUPTIONS_OFTEN.
		setList(settings, MyWallpaperService.PREFERENCE_PLANET, "3");
		setList(settings, MyWallpaperService.PREFERENCE_AUTO_FLIGHT, "4");
		setList(settings, MyWallpaperService.PREFERENCE_SOLAR_ERUPTIONS, "3");
		setList(settings, MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, "2");
		setList(settings, MyWallpaperService.PREFERENCE_FRAMERATE, "60");
		setList(settings, MyWallpaperService.PREFERENCE_NUMBER_ASTEROIDS, "50");
		setCheck(settings, MyWallpaperService.PREFERENCE_SHOW_STARS, false);
		setCheck(settings, MyWallpaperService.PREFERENCE_TOUCH, false);
		setCheck(settings, MyWallpaperService.PREFERENCE_CAMERA_SHIFT, true);
		setCheck(settings, MyWallpaperService.PREFERENCE_REDGIANT, false);
		setCheck(settings, MyWallpaperService.PREFERENCE_PULSATING, true);
		setCheck(settings, MyWallpaperService.PREFERENCE_DITHER, true);
		setCheck(settings, MyWallpaperService.PREFERENCE_ORIENTATION_SENSOR, true);
		setCheck(settings, MyWallpaperService.PREFERENCE_DOUBLETAP, false);

		assertEquals(MyRenderer.EARTH, renderer.showPlanet);
		assertEquals(2f, (float) getField(renderer, "autoFlightSpeed"), 0);
		assertEquals(MyRenderer.SOLAR_ERUPTIONS_OFTEN, (int) getField(renderer, "solarEruptionsMode"));
		assertEquals(MyRenderer.AUTO_CHANGE_MODE_RANDOM, (int) getField(renderer, "autoChangeMode"));
		assertEquals(60f, (float) getField(renderer, "frameRate"), 0);
		// The asteroid array has the chosen length, 50.
		assertEquals(50, ((Asteroid[]) getField(renderer, "asteroids")).length);
		assertFalse((boolean) getField(renderer, "showStars"));
		assertFalse((boolean) getField(renderer, "enableTouch"));
		assertTrue((boolean) getField(renderer, "enableCameraShift"));
		assertFalse((boolean) getField(renderer, "enableRedGiant"));
		assertTrue((boolean) getField(renderer, "enablePulsation"));
		assertTrue((boolean) getField(renderer, "enableDither"));
		assertTrue(renderer.getOrientationSensor());
		assertFalse((boolean) getField(renderer, "enableDoubletap"));
	}

	@Test
	public void dragTurnsTheViewAndChangesTheDistanceTheOtherWayRoundOnUranus() {
		// A 10-pixel move right turns angleY by 5.625 degrees (0.5625 per pixel) and moves
		// cameraDistance from −25 by 1.125.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 110, 100);
		assertEquals(5.625f, renderer.angleY, 1e-4);
		assertEquals(0f, renderer.angleX, 0);
		assertEquals(-25f + 1.125f, renderer.cameraDistance, 1e-4);

		// A 10-pixel move up turns angleX by −5.625 and leaves the distance unchanged.
		touch(MotionEvent.ACTION_MOVE, 110, 90);
		assertEquals(-5.625f, renderer.angleX, 1e-4);
		assertEquals(-25f + 1.125f, renderer.cameraDistance, 1e-4);

		// After the switch to Uranus, the next 10-pixel move right leaves angleY at 0.
		prefs.edit().putString(MyWallpaperService.PREFERENCE_PLANET, "9").commit();
		touch(MotionEvent.ACTION_MOVE, 120, 90);
		assertEquals(0f, renderer.angleY, 1e-4);
	}

	@Test
	public void doubleTapInTheMiddleStepsToTheNextOrPreviousViewAndStoresIt() {
		// Auto change by battery ("1") is turned on before the tap, so the test can see the tap
		// turn it off ("0").
		prefs.edit().putString(MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, "1").commit();
		// On the 1080 x 1920 surface, x 540 is the middle and y 400 the upper part, and the tap
		// moves to the next view: Uranus after Saturn.
		doubleTap(540, 400);
		assertEquals("Going to Uranus", ShadowToast.getTextOfLatestToast());
		assertEquals("0", prefs.getString(MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, null));
		// The new view is stored only when the flight there ends, which takes frames.
		drawUntil(() -> "9".equals(prefs.getString(MyWallpaperService.PREFERENCE_PLANET, null)));
		assertEquals(MyRenderer.URANUS, renderer.showPlanet);
		assertEquals(MyRenderer.AUTO_CHANGE_MODE_OFF, (int) getField(renderer, "autoChangeMode"));

		// Lower down, at y 1500, the tap goes back one view, to Saturn.
		doubleTap(540, 1500);
		assertEquals("Going to Saturn", ShadowToast.getTextOfLatestToast());
		drawUntil(() -> "8".equals(prefs.getString(MyWallpaperService.PREFERENCE_PLANET, null)));
		assertEquals(MyRenderer.SATURN, renderer.showPlanet);
	}

	@Test
	public void doubleTapOnTheLeftTogglesTheSensorsAndSavesOrRestoresTheFlight() {
		// Auto flight "4" and camera shift on are the values that turning the sensors on saves and
		// turning them off restores.
		prefs.edit().putString(MyWallpaperService.PREFERENCE_AUTO_FLIGHT, "4")
				.putBoolean(MyWallpaperService.PREFERENCE_CAMERA_SHIFT, true).commit();
		// x 100 is on the left side.
		doubleTap(100, 960);
		assertEquals("Orientation sensors on", ShadowToast.getTextOfLatestToast());
		assertTrue(renderer.getOrientationSensor());
		assertTrue(prefs.getBoolean(MyWallpaperService.PREFERENCE_ORIENTATION_SENSOR, false));
		// Turning the sensors on stores auto flight "0" and camera shift off.
		assertEquals("0", prefs.getString(MyWallpaperService.PREFERENCE_AUTO_FLIGHT, null));
		assertFalse(prefs.getBoolean(MyWallpaperService.PREFERENCE_CAMERA_SHIFT, true));

		// Turning them off again puts back "4" and camera shift on.
		doubleTap(100, 960);
		assertEquals("Orientation sensors off", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(MyWallpaperService.PREFERENCE_ORIENTATION_SENSOR, true));
		assertEquals("4", prefs.getString(MyWallpaperService.PREFERENCE_AUTO_FLIGHT, null));
		assertTrue(prefs.getBoolean(MyWallpaperService.PREFERENCE_CAMERA_SHIFT, false));

		// After a restart with the sensors already on, turning them off leaves "4" and camera
		// shift on as stored.
		prefs.edit().putBoolean(MyWallpaperService.PREFERENCE_ORIENTATION_SENSOR, true).commit();
		stopEngine();
		startEngine();
		doubleTap(100, 960);
		assertEquals("Orientation sensors off", ShadowToast.getTextOfLatestToast());
		assertEquals("4", prefs.getString(MyWallpaperService.PREFERENCE_AUTO_FLIGHT, null));
		assertTrue(prefs.getBoolean(MyWallpaperService.PREFERENCE_CAMERA_SHIFT, false));
	}

	@Test
	public void doubleTapOnTheRightCyclesAutoChangeUnlessDoubleTapIsOff() {
		// Expected toasts for taps at x 1000, on the right side; the stored mode goes 1, 2, 0,
		// following (i + 1) % 3.
		String[] toasts = {"Auto change by battery level on", "Random change on", "Auto change off"};
		for (int i = 0; i < toasts.length; i++) {
			doubleTap(1000, 960);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(Integer.toString((i + 1) % 3), prefs.getString(MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, null));
		}

		// With double tap off, taps on either side show no toast and leave
		// getAutoChangeModeModified at 0.
		prefs.edit().putBoolean(MyWallpaperService.PREFERENCE_DOUBLETAP, false).commit();
		int shown = ShadowToast.shownToastCount();
		doubleTap(1000, 960);
		doubleTap(540, 400);
		assertEquals(shown, ShadowToast.shownToastCount());
		assertEquals(0, renderer.getAutoChangeModeModified());
	}

	@Test
	public void sensorsTurnTheCameraWhileVisibleAndClampTheZoom() throws Exception {
		SensorManager sensors = (SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// Shadow sensors that the engine can register with once it is visible.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowSensors.addSensor(accelerometer);
		shadowSensors.addSensor(magnetic);
		prefs.edit().putBoolean(MyWallpaperService.PREFERENCE_ORIENTATION_SENSOR, true).commit();
		// Starts at −5 so the clamp shows: the distance ends at −11.
		renderer.cameraDistance = -5;

		engine.onVisibilityChanged(true);
		float[] gravity = {0f, 7f, 7f};
		float[] field = {10f, 0f, -40f};
		// The same readings are sent 400 times, so rotationMatrix settles on the matrix
		// SensorManager computes from them.
		for (int i = 0; i < 400; i++) {
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build());
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field).build());
		}
		float[] expected = new float[16];
		SensorManager.getRotationMatrix(expected, null, gravity, field);
		for (int i = 0; i < 16; i++) {
			assertEquals(expected[i], renderer.rotationMatrix[i], 1e-3);
		}
		float[] angles = SensorManager.getOrientation(expected, new float[3]);
		// The GL thread is now drawing, so angleX reaches the pitch, in degrees, only after some
		// frames.
		waitFor(() -> Math.abs(renderer.angleX - Math.toDegrees(angles[1])) < 0.1);
		waitFor(() -> renderer.cameraDistance == -11);

		engine.onVisibilityChanged(false);
		// Hiding the engine removes the sensor listeners.
		assertTrue(shadowSensors.getListeners().isEmpty());
	}

	@Test
	public void batteryBroadcastSetsRedGiantAutoChangeAndEruptions() {
		prefs.edit().putString(MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, "1")
				.putString(MyWallpaperService.PREFERENCE_SOLAR_ERUPTIONS, "4").commit();
		// A battery broadcast at level 20; idling the main looper delivers it before the frame.
		service.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
		shadowOf(Looper.getMainLooper()).idle();
		frame();
		// At level 20 the sun matches SceneTest's row for 20: green 0.35, blue 0.15, and scale
		// 3.7. Battery auto change picks view 9, and battery eruptions get 16000 ms, between the
		// default 40000 and level 0's 10000.
		assertEquals(0.35f, (float) getField(renderer, "sunGreen"), 1e-5);
		assertEquals(0.15f, (float) getField(renderer, "sunBlue"), 1e-5);
		assertEquals(3.7f, (float) getField(renderer, "scale"), 1e-5);
		assertEquals(9, renderer.showPlanet);
		assertEquals(16000L, (long) getField(getField(renderer, "solarEruptionGL"), "frequencyMillis"));
	}

	@Test
	public void randomAutoChangeSwitchesToAnotherViewAtMostOnceInHalfAnHour() {
		// Random mode ("2") starting from Saturn: frames run until a different view is stored,
		// then 100 more frames must bring no further change and no new zoom out.
		prefs.edit().putString(MyWallpaperService.PREFERENCE_AUTO_CHANGE_MODE, "2").commit();
		drawUntil(() -> !"8".equals(prefs.getString(MyWallpaperService.PREFERENCE_PLANET, "8")));
		int reached = renderer.showPlanet;
		assertTrue(reached != MyRenderer.SATURN);
		for (int i = 0; i < 100; i++) {
			frame();
		}
		assertEquals(reached, renderer.showPlanet);
		assertFalse((boolean) getField(renderer, "advancingPlanetZoomOut"));
	}

	@Test
	public void solarEruptionsComeAtTheChosenFrequencyGrowAndFade() {
		// Mode "1" gives 40000 ms; the first eruption is set within 80000 ms of now and is not
		// shown yet.
		prefs.edit().putString(MyWallpaperService.PREFERENCE_SOLAR_ERUPTIONS, "1").commit();
		frame();
		SolarEruptionGL eruption = getField(renderer, "solarEruptionGL");
		assertEquals(40000L, (long) getField(eruption, "frequencyMillis"));
		long now = System.currentTimeMillis();
		long next = getField(eruption, "nextEruption");
		assertTrue(next > now - 1000 && next < now + 80000);
		assertFalse((boolean) getField(eruption, "drawScene"));

		// A nextEruption in the past starts an eruption on the next frame.
		setField(eruption, "nextEruption", now - 1);
		frame();
		assertTrue((boolean) getField(eruption, "drawScene"));
		// Three seconds in, the eruption has grown past scale 4 and begun to fade. At thirty
		// seconds it is over, and the frame after that sets the next eruption in the future.
		setField(eruption, "startTime", System.currentTimeMillis() - 3000);
		frame();
		assertTrue((float) getField(eruption, "scale") > 4f);
		assertTrue((float) getField(eruption, "alpha") < 1f);
		setField(eruption, "startTime", System.currentTimeMillis() - 30000);
		frame();
		assertFalse((boolean) getField(eruption, "drawScene"));
		frame();
		assertTrue((long) getField(eruption, "nextEruption") > System.currentTimeMillis());
	}

	@Test
	public void asteroidFieldDrawsTheChosenNumberOfDriftingAsteroids() {
		// View 6 with 30 asteroids; the array is read after the commit, since that change sets its
		// length.
		prefs.edit().putString(MyWallpaperService.PREFERENCE_PLANET, "6")
				.putString(MyWallpaperService.PREFERENCE_NUMBER_ASTEROIDS, "30").commit();
		Asteroid[] asteroids = getField(renderer, "asteroids");
		assertEquals(30, asteroids.length);
		float[] before = new float[30];
		for (int i = 0; i < 30; i++) {
			before[i] = asteroids[i].getCoordCarth().getDistance();
		}
		// One frame changes every asteroid's distance from the origin.
		frame();
		for (int i = 0; i < 30; i++) {
			assertTrue(asteroids[i].getCoordCarth().getDistance() != before[i]);
		}
	}

	/**
	 * The screenshot's RGB_565 bitmap needs Robolectric's native graphics. The shots are of the
	 * overview of all planets.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void screenshotSavesTheNextFrameAsAPngAndClearsTheFlag() throws Exception {
		prefs.edit().putString(MyWallpaperService.PREFERENCE_PLANET, Integer.toString(MyRenderer.ALL)).commit();
		MyRenderer.makeScreenshot = true;
		// Once visible, the GL thread draws and saves the shot, then clears makeScreenshot.
		engine.onVisibilityChanged(true);
		waitFor(() -> !MyRenderer.makeScreenshot);
		// The saved PNG has the surface's size.
		File shot = new File(Environment.getExternalStorageDirectory(), "SolarSystemPro/screenshot_0.png");
		BufferedImage image = ImageIO.read(shot);
		assertEquals(1080, image.getWidth());
		assertEquals(1920, image.getHeight());

		// A second shot takes the next free name, screenshot_1.png.
		MyRenderer.makeScreenshot = true;
		waitFor(() -> !MyRenderer.makeScreenshot);
		assertTrue(new File(shot.getParentFile(), "screenshot_1.png").exists());
	}

	private void frame() {
		renderer.onDrawFrame(gl);
	}

	/**
	 * Draws frames at 1000 per second, as the GL thread would, until the condition holds.
	 */
	private void drawUntil(BooleanSupplier condition) {
		prefs.edit().putString(MyWallpaperService.PREFERENCE_FRAMERATE, "1000").commit();
		// At most 1000 frames are drawn, then the condition must hold, so a change that never
		// comes fails the test instead of looping.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			frame();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Waits for the GL thread, passing on what it posts to the main thread.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails once ten seconds pass without the condition holding.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private void touch(int action, float x, float y) {
		// Each event lands 100 ms after the previous one.
		time += 100;
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	private void doubleTap(float x, float y) {
		// An extra second before each double tap keeps it apart from earlier events; its own four
		// events are then 100 ms apart.
		time += 1000;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private static void setList(MyWallpaperSettings settings, String key, String value) {
		((ListPreference) settings.findPreference(key)).setValue(value);
	}

	private static void setCheck(MyWallpaperSettings settings, String key, boolean value) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(value);
	}

	/**
	 * Counts its draws instead of drawing.
	 */
	private static class CountingMesh extends Mesh {
		/**
		 * Draws since the test last reset the count.
		 */
		int draws;

		@Override
		public void draw() {
			// No GL calls are made, so the frame draws nothing.
			draws++;
		}
	}
}
