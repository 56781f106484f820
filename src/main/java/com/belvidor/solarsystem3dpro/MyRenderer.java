/*
 * Renders an animated solar-system wallpaper with OpenGL ES 1.1. The constructor decodes textures
 * and builds every mesh into one Group, and the order in which meshes are added fixes the index
 * each draw routine passes to root.draw. Each onDrawFrame derives animation angles from the time
 * since local midnight and sets the sun's colour and size from the battery level. It then moves
 * the camera through zoom-out and zoom-in transitions when the shown body changes, and draws the
 * star sphere, the chosen body with its moons, the sun with glare quads, and any rings. Settings,
 * touch angles, camera distance, the sensor rotation matrix and the battery level arrive through
 * public setters and fields between frames.
 */
package com.belvidor.solarsystem3dpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.opengl.GLES11;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLWallpaperService.Renderer {

	/**
	 * Seeded from the clock in the constructor; randomSelectPlanet and getAsteroids each create
	 * their own Random instead.
	 */
	private Random generator;

	/**
	 * Checked at the end of onDrawFrame: when set, the rendered frame is read back and handed to
	 * Screenshot, and the flag is cleared.
	 */
	public static boolean makeScreenshot = false;

	/**
	 * Rotation in degrees about x, y and z, written from outside. It is zeroed each frame when
	 * touch is disabled and overwritten from the sensor matrix when the orientation sensor is on.
	 */
	public float angleX = 0;
	public float angleY = 0;
	public float angleZ = 0;
	/**
	 * Derived each frame as autoFlightSpeed times the minutes since midnight; it drives the camera
	 * wobble, the camera shift and the automatic tilt.
	 */
	private float angleSun = 0;
	/**
	 * Milliseconds since midnight divided by 200, so it grows by 5 per second; it is used directly
	 * as a rotation angle in degrees for spins and orbits.
	 */
	private float angleObject = 0;
	/**
	 * Scratch orbit angles and radii reused by each draw routine; they carry nothing from one
	 * frame to the next.
	 */
	private float angleMoon1;
	private float angleMoon2;
	private float angleMoon3;
	private float angleMoon4;
	private float moonDistance1;
	private float moonDistance2;
	private float moonDistance3;
	private float moonDistance4;
	/**
	 * Slow automatic tilt of the scene in degrees; zeroed while the orientation sensor drives the
	 * view.
	 */
	private float autoRotateX;
	private float autoRotateZ;
	private float acceleration;
	/**
	 * Battery thresholds in percent that split getSunColor into three linear bands: above 70,
	 * above 40 up to 70, and up to 40.
	 */
	private final float WHITE_BATTERY = 100;
	private final float YELLOW_BATTERY = 70;
	private final float ORANGE_BATTERY = 40;
	private final float RED_BATTERY = 0;
	/**
	 * Percent from 0 to 100, pushed in by setBatteryLevel; it is 100 until then.
	 */
	private int batteryLevel;
	/**
	 * Copy of scale for the all-planets view, where the sun and its glare are drawn at a third of
	 * it.
	 */
	private float drawAllScale = 1.0f;
	/**
	 * Camera depth chosen from outside and honoured only while the orientation sensor is on. It is
	 * clamped to -45..-11 for a single body and to -250..-100 in the all-planets view.
	 */
	public float cameraDistance;
	public float previousCameraDistance;

	
	/**
	 * Refreshed at the start of each onDrawFrame. drawAll reads it, so drawAll must run only after
	 * onDrawFrame has set it; it is null before the first frame.
	 */
	private GregorianCalendar cal;
	
	/**
	 * Kept by the loaders; drawing goes through root by index, not through these fields.
	 */
	private SphereGL sunObject;
	private SphereGL mercuryObject;
	private SphereGL venusObject;
	private SphereGL earthObject;
	private SphereGL earthCloudsObject;
	private SphereGL earthMoonObject1;
	private SphereGL marsObject;
	private SphereGL marsMoonObject1;
	private SphereGL marsMoonObject2;
	private SphericalHarmonicsObject asteroid;
	private SphereGL jupiterObject;
	private SphereGL jupiterMoonObject1;
	private SphereGL jupiterMoonObject2;
	private SphereGL jupiterMoonObject3;
	private SphereGL jupiterMoonObject4;
	private SphereGL saturnObject;
	private Ring saturnRingObjectTop;
	private Ring saturnRingObjectBottom;
	private SphereGL saturnMoonObject1;
	private SphereGL saturnMoonObject2;
	private SphereGL saturnMoonObject3;
	private SphereGL saturnMoonObject4;
	private SphereGL uranusObject;
	private Ring uranusRingObjectTop;
	private Ring uranusRingObjectBottom;
	private SphereGL uranusMoonObject1;
	private SphereGL uranusMoonObject2;
	private SphereGL uranusMoonObject3;
	private SphereGL uranusMoonObject4;
	private SphereGL neptuneObject;
	private SphereGL neptuneMoonObject1;
	private SphereGL plutoObject;
	private SphereGL charonMoonObject;
	private SphereGL skyObject;
	private Asteroid pumpkin;
	/**
	 * Root index of the current body's main mesh. Its moons and rings follow at +1, +2 and so on,
	 * in the order their loader added them. It is set by setPlanet and, in drawAll, from
	 * planet0IndexArray before each planet.
	 */
	private int planet0Index;
	private final int numEggs = 1;
	/**
	 * Tessellation passed to the sphere meshes: 20 for planets and 13 for moons and the asteroid
	 * shape.
	 */
	private final short NUM_SEGMENTS_PLANET = 20;
	private final short NUM_SEGMENTS_MOON = 13;

	private SolarEruptionGL solarEruptionGL;
	private SimplePlane glareObject;
	
	/**
	 * showPlanet cycles modulo this value, covering SUN through ALL (0..13); AUTOCHANGE is never
	 * reached by cycling.
	 */
	private final int NUM_PLANETS_CHANGE = 14;
	/**
	 * Thirty minutes between random body changes.
	 */
	private final long randomSelectTimeInterval = 30 * 60000L;
	/**
	 * Step added to showPlanet by the next transition; negative values step backwards.
	 */
	private int nextPlanetIndexIncrease = 1;
	
	/**
	 * Body IDs: stored in showPlanet, chosen in setPlanet and in the switch in onDrawFrame, and
	 * used as indexes into the R.array.Objects string array.
	 */
	public static final int SUN = 0;
	public static final int MERCURY = 1;
	public static final int VENUS = 2;
	public static final int EARTH = 3;
	public static final int MOON = 4;
	public static final int MARS = 5;
	public static final int ASTEROIDS = 6;
	public static final int JUPITER = 7;
	public static final int SATURN = 8;
	public static final int URANUS = 9;
	public static final int NEPTUNE = 10;
	public static final int PLUTO = 11;
	public static final int EMPTY_SPACE = 12;
	public static final int ALL = 13;
	public static final int AUTOCHANGE = 14;

	/**
	 * Values of autoChangeMode; toggleAutoChangePlanet cycles through all three in this order.
	 */
	public static final int AUTO_CHANGE_MODE_OFF = 0;
	public static final int AUTO_CHANGE_MODE_BATTERY = 1;
	public static final int AUTO_CHANGE_MODE_RANDOM = 2;
	
	/**
	 * Keys of SOLAR_ERUPTION_FREQUENCY_MAP; in BATTERY mode setSolarEruptions instead derives the
	 * value from batteryLevel.
	 */
	public static final int SOLAR_ERUPTIONS_OFF = 0;
	public static final int SOLAR_ERUPTIONS_FEW = 1;
	public static final int SOLAR_ERUPTIONS_NORMAL = 2;
	public static final int SOLAR_ERUPTIONS_OFTEN = 3;
	public static final int SOLAR_ERUPTIONS_BATTERY = 4;

	/**
	 * The double-brace initializer builds an anonymous HashMap subclass, hence the
	 * serialVersionUID. The values are passed to setFrequencyMillis and are larger for the
	 * settings meant to give fewer eruptions.
	 */
	private static final Map<Integer, Long> SOLAR_ERUPTION_FREQUENCY_MAP = new HashMap<Integer, Long>() {
    private static final long serialVersionUID = 1L;
    {
        put(SOLAR_ERUPTIONS_OFF, 1000000L); // off
        put(SOLAR_ERUPTIONS_FEW, 40000L); // few
        put(SOLAR_ERUPTIONS_NORMAL, 20000L); // normal
        put(SOLAR_ERUPTIONS_OFTEN, 10000L); // often
        put(SOLAR_ERUPTIONS_BATTERY, 10000L); // according to battery
    }};
    
	private float speedX = 0;
	private float speedY = 0;
	
	/**
	 * Sideways camera offset made from three sine terms of angleSun when camera shift is on,
	 * otherwise 0.
	 */
	private float cameraShiftX;
	private float cameraShiftY;
	/**
	 * Camera depth before the wobble from computeAutoDistance. During transitions it is scaled by
	 * 5% per frame; otherwise it is reset every frame to -25 for a single body, -100 for all
	 * planets, or cameraDistance.
	 */
	private float baseCameraZ = -25;
	/**
	 * Final depth passed to glTranslatef, recomputed every frame.
	 */
	private float cameraZ = baseCameraZ;
	/**
	 * Base radius for every planet mesh; the sun uses radiusSun and is scaled by scale at draw
	 * time.
	 */
	private float radiusObject = 2;
	private float radiusSun = 2;
	/**
	 * Distance along x from the shown body to the sun and the positional light. setPlanet sets it
	 * per body, for example 100 for Earth and 340 for Pluto.
	 */
	private float lightDistance = 100;
	private float lightX = lightDistance;
	private float lightY = 0;
	private float lightZ = 0;
	
	// Constants for planet orbits: 
	private float[] distance = {0, 15, 30, 40, 55, 70, 90, 110, 140, 170, 200};
	/**
	 * Parallel arrays indexed by planetIndex in drawAll: orbit radius, body scale, and root index
	 * of the body's first mesh. For example, index 3 gives orbit 40, scale 0.5 and mesh 5, the
	 * Earth sphere.
	 */
	private float[] radius = {2.0f, 0.2f, 0.5f, 0.5f, 0.3f, 0.1f, 1f, 0.7f, 0.7f, 0.7f, 0.2f};
	private int[] planet0IndexArray = {1, 3, 4, 5, 8, 11, 12, 17, 24, 31, 33};

	/**
	 * Current body ID, 0..13 during cycling. It is written by preferences, automatic selection and
	 * transitions, and read by the renderer every frame.
	 */
	public int showPlanet;
	private boolean showStars = true;
	private boolean showPumpkin = false;
	
	/**
	 * Multiplier on angleSun; setPreferences stores half the preference value, so a preference of
	 * 2 gives 1.
	 */
	private float autoFlightSpeed = 2;
	private boolean enableCameraShift = false;
	private boolean enableTouch = true;
	private boolean enableRedGiant = true;
	private boolean enablePulsation = false;
	private int autoChangeMode = AUTO_CHANGE_MODE_OFF;
	private boolean enableDither = false;
	private boolean enableOrientationSensor = false;
	private boolean enableDoubletap = true;
	/**
	 * Starting value for the SolarEruptionGL constructor; setSolarEruptions replaces it every
	 * frame.
	 */
	private long solarEruptionsFrequencyMillis = 20000;
	private int solarEruptionsMode = SOLAR_ERUPTIONS_NORMAL;
	/**
	 * Target frames per second for the sleep at the end of onDrawFrame.
	 */
	private float frameRate = 30;
	/**
	 * Length of the asteroids array; createAsteroidObjects rebuilds the array with this length.
	 */
	private int numberAsteroids = 20;
	/**
	 * Sun size factor recomputed every frame by computeRedGiant and computePulsation; it also
	 * scales the glare quads and the eruption radius.
	 */
	private float scale = 1.0f;
	
	private float pumpkinX, pumpkinY, pumpkinZ;
	
	private float width, height;
	private float fov;
	/**
	 * Transition states: zoom-out, then zoom-in (entered in advancePlanet), then idle (in
	 * advancePlanetFinish). At most one flag is true, and advancePlanetStart starts a transition
	 * only from idle.
	 */
	private boolean advancingPlanetZoomOut = false;
	private boolean advancingPlanetZoomIn = false;
	
	/**
	 * Frame timestamps used to sleep away the rest of the frame budget.
	 */
	private long startTime;
	private long endTime;

	private float sunX;
	private float sunY;

	/**
	 * Sun colour components in 0..1. They are reset to white each frame, set by getSunColor, and
	 * feed the light and ring colours.
	 */
	private float sunRed;
	private float sunGreen;
	private float sunBlue;

	/**
	 * Glare brightness between 0.8 and 1.0 from a slow sine, recomputed for each glare quad.
	 */
	private float glareIntensity;

	/**
	 * Holds every mesh, indexed by insertion order in setPlanets: 0 sky, 1 glare, 2 sun, 3
	 * Mercury, 4 Venus, 5-7 Earth, clouds and moon, 8-10 Mars and its moons, 11 asteroid shape,
	 * 12-16 Jupiter and its moons, 17-23 Saturn with rings and moons, 24-30 Uranus likewise, 31-32
	 * Neptune and its moon, 33-34 Pluto and Charon. Inserting or reordering a mesh shifts every
	 * later index.
	 */
	private Group root;

	private FloatBuffer fbMatSpecular;
	/**
	 * Local midnight of the day onSurfaceCreated last ran; every time-based angle is measured from
	 * it.
	 */
	private long zeroTime;

	/**
	 * Grey level for glClearColor; setPlanets sets it to 0, which is black.
	 */
	private float backgroundBrightness;

	/**
	 * Auto-change mode chosen by the user but not yet active. advancePlanet copies it into
	 * autoChangeMode, so a toggle applies only after the next transition.
	 */
	private int autoChangeModeModified = 0;

	/**
	 * Homogeneous position of LIGHT0; w = 1 makes it a point light. Element 0 is rewritten each
	 * frame: lightDistance for one body, 0 in drawAll.
	 */
	private float[] lightPos = {lightX,lightY,lightZ,1f};
	private float[] lightPosPumpkin = {pumpkinX,pumpkinY,pumpkinZ,1f};
	/**
	 * Directional lights (w = 0) straight above and below the ring plane, so both faces of a ring
	 * are lit.
	 */
	private float[] lightPosRingsTop = {0,0,1000,0f};
	private float[] lightPosRingsBottom = {0,0,-1000,0f};

	private float[] rgba = {1,1,1,1};

	/**
	 * lightColorDiffuse takes its RGB from the sun colour each frame, and lightColorRings takes
	 * 60% of it.
	 */
	private float[] lightColorAmbient = {0.1f, 0.1f, 0.1f, 1f};
	private float[] lightColorSpecular = {1f, 1f, 1f, 1f};
	private float [] matSpecular = {1.0f,  1.0f,  1.0f,  1.0f};
	private float[] lightColorDiffuse = {1f, 1f, 1f, 1f};
	private float[] lightColorDiffuse2 = {0.8f, 0.8f, 0.8f, 1f};                     
	private float[] lightColorDiffuse3 = {1f, 1f, 1f, 1f};
	private float[] lightColorRings = {0.6f, 0.6f, 0.6f, 0.6f};                     

	/**
	 * 4x4 rotation matrix supplied from outside for orientation mode. It is decomposed with
	 * SensorManager.getOrientation and also multiplied directly into the modelview matrix.
	 */
	public float[] rotationMatrix;
	/**
	 * Buffers for the last 10 sensor angles, zeroed in the constructor and in setPreferences and
	 * averaged by getAverageAngles.
	 */
	private float[] previousAzimuth;
	private float[] previousPitch;
	private float[] previousRoll;

	private final int previousArraySize = 10;
	private float averageAzimuth;
	private float averagePitch;
	private float averageRoll;
	private float azimuth;
	private float pitch;
	private float roll;

	private int orientationCounter=0;
	/**
	 * Output of getOrientation: azimuth, pitch and roll in radians.
	 */
	private final float[] anglesInRadians = new float[3];
	/**
	 * Decode options shared by all textures; setPlanets creates them before any loader runs.
	 */
	private BitmapFactory.Options bmfOptions;

	private Context context;

	/**
	 * When true, setPreferences keeps the current body, camera depth and auto-change mode, and
	 * applies only the other settings.
	 */
	public boolean noSetPreferences = false;

	/**
	 * Motion and appearance of each asteroid; all of them share the one asteroid mesh at root
	 * index 11.
	 */
	private Asteroid[] asteroids;

	/**
	 * Time of the last random change. Starting far in the past makes the first randomSelectPlanet
	 * call change at once.
	 */
	private long randomSelectTime0 = -9999L;

	private SharedPreferences prefs;
	
	public MyRenderer(Context context) {
		prefs = context.getSharedPreferences(	MyWallpaperService.PREFERENCES, Context.MODE_PRIVATE);
		
		rotationMatrix = new float[16];
		root = new Group();
		// context must be stored before setPlanets, because every loader decodes its texture
		// through it.
		this.context = context;

		// getAsteroids replaces this array again through createAsteroidObjects during setPlanets.
		asteroids =new Asteroid[numberAsteroids];

		setPlanets();
		
		batteryLevel = 100;//in percents from 0 to 100
		
		previousAzimuth = new float[previousArraySize];
		previousPitch = new float[previousArraySize];
		previousRoll = new float[previousArraySize];

		for (int i=0;i<previousArraySize;i++){
			previousAzimuth[i] = 0;
			previousPitch[i] = 0;
			previousRoll[i] = 0;
		}
		// This local calendar only seeds generator; the cal field stays null until onDrawFrame.
		GregorianCalendar cal = new GregorianCalendar();
		generator = new Random(cal.getTimeInMillis());
	}

	/**
	 * Applies settings from the preference screen. The integer speed is halved into a float, and
	 * the asteroid array is rebuilt for the new count, which discards the current asteroid states.
	 */
	public void setPreferences(boolean showStarsPref,boolean enableTouchPref,int autoFlightSpeedPref,boolean enableCameraShiftPref,boolean enableRedGiantPref,boolean enablePulsationPref,int autoChangeModePref,boolean enableOrientationSensorPref,int showPlanetPref,boolean enableDitherPref,float frameRatePref,boolean enableDoubletapPref,boolean showPumpkinPref,int numberAsteroidsPref,int solarEruptionsModePref){
		LogManager.log("MyRenderer:setPreferences", "start");
		showStars = showStarsPref;
		showPumpkin = showPumpkinPref;
		enableTouch = enableTouchPref;
		autoFlightSpeed = autoFlightSpeedPref / 2.0f;
		enableCameraShift = enableCameraShiftPref;
		enableRedGiant = enableRedGiantPref;
		enablePulsation = enablePulsationPref;
		enableOrientationSensor = enableOrientationSensorPref;
		enableDither = enableDitherPref;
		frameRate = frameRatePref;
		enableDoubletap = enableDoubletapPref;
		numberAsteroids = numberAsteroidsPref;
		solarEruptionsMode = solarEruptionsModePref;
		
		//recreate asteroid objects with the new number of asteroids
		createAsteroidObjects();
		
		// Sensor history is cleared so that averages do not mix old orientation data with the new
		// settings.
		for (int i=0;i<previousArraySize;i++){
			previousAzimuth[i] = 0;
			previousPitch[i] = 0;
			previousRoll[i] = 0;
		}

		// autoChangeModeModified is set together with autoChangeMode, so no earlier toggle stays
		// pending.
		if (!noSetPreferences){
			showPlanet = showPlanetPref;
			baseCameraZ=-25;
			cameraDistance = baseCameraZ;

			autoChangeMode = autoChangeModePref;
			autoChangeModeModified = autoChangeMode;
		}
		
	}
	
	/**
	 * Cycles the pending mode 0 -> 1 -> 2 -> 0 (off, battery, random); the change takes effect at
	 * the next advancePlanet.
	 */
	public void toggleAutoChangePlanet() {
		autoChangeModeModified++;		
		autoChangeModeModified = autoChangeModeModified % 3;		
		
		LogManager.log("MyRenderer:toggleAutoChangePlanet:autoChangeModeModified", autoChangeModeModified);
	}

	public void setAutoChangePlanet(int autoChangeModeParam) {		
		autoChangeModeModified = autoChangeModeParam;
	}

	public int getAutoChangeModeModified() {		
		return autoChangeModeModified;
	}

	public void toggleOrientationSensor() {
		enableOrientationSensor = !enableOrientationSensor;
	}

	public boolean getOrientationSensor() {
		return enableOrientationSensor;
	}

	/**
	 * Stores the step even while a transition runs, so the latest step is the one used when
	 * advancePlanet fires; a new zoom-out starts only from idle.
	 */
	public void advancePlanetStart(int nextPlanetIncrease) {
		LogManager.log("advancePlanetStart", "start");
		LogManager.log("advancePlanetStart:advancingPlanetZoomOut", advancingPlanetZoomOut);
		LogManager.log("advancePlanetStart:advancingPlanetZoomIn", advancingPlanetZoomIn);
		LogManager.log("advancePlanetStart:nextPlanetIndexIncrease", nextPlanetIncrease);
		
		nextPlanetIndexIncrease = nextPlanetIncrease;
		
		if (!advancingPlanetZoomOut && !advancingPlanetZoomIn){
			//start the zoom-out transition to the next planet
			advancingPlanetZoomOut = true;
			LogManager.log("advancePlanetStart", "end");
			LogManager.log("advancePlanetStart:advancingPlanetZoomOut", advancingPlanetZoomOut);
			LogManager.log("advancePlanetStart:advancingPlanetZoomIn", advancingPlanetZoomIn);
		}
	}

	/**
	 * The draw code calls this once zoom-out passes z = -500. It switches to the next body and
	 * starts the zoom-in.
	 */
	private void advancePlanet() {
		LogManager.log("advancePlanet", "start");
		LogManager.log("advancePlanet:advancingPlanetZoomOut", advancingPlanetZoomOut);
		LogManager.log("advancePlanet:advancingPlanetZoomIn", advancingPlanetZoomIn);
		LogManager.log("advancePlanet:showPlanet", showPlanet);
		LogManager.log("advancePlanet:enableAutochange", autoChangeMode);
		LogManager.log("advancePlanet:nextPlanetIndexIncrease", nextPlanetIndexIncrease);
		
		advancingPlanetZoomOut = false;
		advancingPlanetZoomIn = true;
		
		// Wraps the index into 0..13. Any negative sum becomes 13 (ALL) before the modulo, for
		// example 0 + -1 -> 13, while 13 + 1 -> 14 % 14 = 0 (SUN).
		showPlanet+=nextPlanetIndexIncrease;
		if (showPlanet<0) {
			showPlanet=EMPTY_SPACE + 1;
		}
		showPlanet = showPlanet % (NUM_PLANETS_CHANGE);
		setPlanet(showPlanet);
		// A mode chosen through the toggles becomes active only here.
		autoChangeMode = autoChangeModeModified;

		LogManager.log("advancePlanet", "end");
		LogManager.log("advancePlanet:advancingPlanetZoomOut", advancingPlanetZoomOut);
		LogManager.log("advancePlanet:advancingPlanetZoomIn", advancingPlanetZoomIn);
		LogManager.log("advancePlanet:showPlanet", showPlanet);
		LogManager.log("advancePlanet:enableAutochange", autoChangeMode);
	}
	
	
	/**
	 * Ends the zoom-in and stores the body, as a decimal string under PREFERENCE_PLANET; commit
	 * writes it synchronously.
	 */
	private void advancePlanetFinish() {
		advancingPlanetZoomIn=false;
		//write in Preferences selected planet
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(MyWallpaperService.PREFERENCE_PLANET, Integer.toString(showPlanet));
		editor.commit();
		LogManager.log("advancePlanetFinish", "end");
		LogManager.log("advancePlanetFinish:advancingPlanetZoomOut", advancingPlanetZoomOut);
		LogManager.log("advancePlanetFinish:advancingPlanetZoomIn", advancingPlanetZoomIn);		
		LogManager.log("advancePlanetFinish:showPlanet", showPlanet);

	}

	/**
	 * Uses the same wrap as advancePlanet but changes no state; with any auto mode pending it
	 * reports SUN instead. Example: showPlanet 12 with step 13 gives 25 % 14 = 11 (PLUTO).
	 */
	public int getNextPlanet() {
		int nextPlanet = showPlanet+nextPlanetIndexIncrease;

		if (nextPlanet<0) {
			nextPlanet=EMPTY_SPACE + 1;
		}		
		nextPlanet = nextPlanet % (NUM_PLANETS_CHANGE);
		
		if (autoChangeModeModified > 0) {
			nextPlanet = SUN;
		}

		return nextPlanet;
	}

	/**
	 * During zoom-out the shown body is about to change, so the next one is reported.
	 */
	public int getCurrentPlanet() {
		if (advancingPlanetZoomOut) {
			return getNextPlanet();
		} else {
			return showPlanet;
		}
	}

	public String getOrientationSensorText() {
		if (enableOrientationSensor) {
			return context.getString(R.string.OrientationSensorEnabled);
		} else {
			return context.getString(R.string.OrientationSensorDisabled);
		}
	}

	/**
	 * Builds the view label: the AUTOCHANGE entry of R.array.Objects in battery mode, otherwise
	 * the GoingTo text followed by the next body's name. The array needs at least 15 entries.
	 */
	public String getCurrentViewText() {
		int nextPlanet = getNextPlanet();
		String goingTo = null;
		if (autoChangeModeModified==AUTO_CHANGE_MODE_BATTERY) {
			goingTo = context.getResources().getStringArray(R.array.Objects)[AUTOCHANGE];
		} else {
			goingTo = context.getString(R.string.GoingTo) + " " + context.getResources().getStringArray(R.array.Objects)[nextPlanet];
		}
		return goingTo;
	}

	/**
	 * Arithmetic mean of the 10 buffered samples for each axis; with all buffers zeroed it yields
	 * 0.
	 */
	private void getAverageAngles() {
		averageAzimuth=0;
		averagePitch=0;
		averageRoll=0;
		for (int i=0;i<previousArraySize;i++){
			averageAzimuth += previousAzimuth[i];
			averagePitch += previousPitch[i];
			averageRoll += previousRoll[i];
		}
		averageAzimuth /= previousArraySize;
		averagePitch /= previousArraySize;
		averageRoll /= previousArraySize;
	}

	public void setAcceleration(float accelerationParam) {
		acceleration = accelerationParam;
	}

	public void setBatteryLevel(int batteryLevelParam) {
		batteryLevel = batteryLevelParam;
	}
	
	//updates the solar eruption settings every frame
	private void setSolarEruptions() {
		
		LogManager.log("MyRenderer:setSolarEruptions:solarEruptionsMode", solarEruptionsMode);
		
		// Battery mode uses 10000 + 300 per percent: 40000 at full charge (like FEW), 25000 at
		// 50%, and 10000 when empty (like OFTEN).
		if (solarEruptionsMode == SOLAR_ERUPTIONS_BATTERY) { 
			solarEruptionGL.setFrequencyMillis(10000 + 300 * batteryLevel);
		} else {
			// Any other mode must be one of the map's keys; the lookup returns a boxed Long.
			solarEruptionGL.setFrequencyMillis(SOLAR_ERUPTION_FREQUENCY_MAP.get(solarEruptionsMode));
		}
		
		// Eruptions take this frame's sun colour and scaled radius, so this must run after
		// computeRedGiant and computePulsation.
		solarEruptionGL.setColor(sunRed,sunGreen,sunBlue);
		solarEruptionGL.setSunRadius(radiusSun * scale);
	}
	
	/**
	 * Chooses the light distance and the root index of the first mesh. The switch reads the
	 * showPlanet field. For example, MARS gives 8 (Mars), with its moons at 9 and 10.
	 */
	public void setPlanet(int showPlanetParam) {
		switch (showPlanet){
			case SUN: 
				lightDistance = 40;
				planet0Index = 1;
				break;
			case MERCURY: 
				lightDistance = 40;
				planet0Index = 3;
				break;
			case VENUS: 
				lightDistance = 70;
				planet0Index = 4;
				break;
			case EARTH: 
				lightDistance = 100;
				planet0Index = 5;
				break;
			// MOON reuses the Earth meshes at 5..7; drawMoon arranges them differently.
			case MOON: 
				lightDistance = 100;
				planet0Index = 5;
				break;
			case MARS: 
				lightDistance = 120;
				planet0Index = 8;
				break;
			case ASTEROIDS: 
				lightDistance = 140;
				planet0Index = 11;
				break;
			case JUPITER: 
				lightDistance = 150;
				planet0Index = 12;
				break;
			case SATURN: 
				lightDistance = 190;
				planet0Index = 17;
				break;
			case URANUS: 
				lightDistance = 250;
				planet0Index = 24;
				break;
			case NEPTUNE: 
				lightDistance = 320;
				planet0Index = 31;
				break;
			case PLUTO: 
				lightDistance = 340;
				planet0Index = 33;
				break;
			// EMPTY_SPACE keeps Pluto's index, but drawEmptySpace draws no body.
			case EMPTY_SPACE: 
				lightDistance = 400;
				planet0Index = 33;
				break;
			// For ALL, drawAll overwrites planet0Index before each planet.
			case ALL: 
				lightDistance = 20;
				planet0Index = 3;
				break;
			default: 
				lightDistance = 190;
				planet0Index = 16;
		}		
	}	
	
	

	/**
	 * Resets the view angles, then builds every mesh. The loader order below fixes the root
	 * indices used by all draw code, so a mesh inserted anywhere but the end shifts every index
	 * after it.
	 */
	public void setPlanets() {
		angleX=0;
		angleY=0;
		angleZ=0;
		autoRotateX=0;
		autoRotateZ=0;
		backgroundBrightness = 0;
		fov = 50;
		Bitmap bmpObject;

		bmfOptions = new BitmapFactory.Options();
		// Lets the system purge the decoded pixel memory of these bitmaps.
		bmfOptions.inPurgeable = true;
		
		// The sky is added first, so it becomes root index 0, drawn as the star background.
		skyObject = new SphereGL(1000.0f, 1.0f, -1.0f, (short) 8);
		bmpObject = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_eso_milkyway_2048x1024, bmfOptions);

		skyObject.loadBitmap(bmpObject);
		
		//solar eruption object should be created BEFORE it's drawn (used)
		solarEruptionGL = new SolarEruptionGL(context, radiusSun,solarEruptionsFrequencyMillis,
												R.drawable.image_solar_flare_2_256x256, 
												R.drawable.image_solar_flare_3_256x256, 
												R.drawable.image_solar_flare_4_256x256, 
												R.drawable.image_solar_flare_5_256x256, 
												R.drawable.image_solar_flare_6_256x256);
		addMesh(skyObject);
		getSun();
		getMercury();
		getVenus();
		getEarth();
		getMars();
		getAsteroids();
		getJupiter();
		getSaturn();
		getUranus();
		getNeptune();
		getPluto();
	}

	/**
	 * Maps the battery level to a body farther out as charge drops: 100% -> 0 (SUN), 75% -> 3
	 * (EARTH), 50% -> 6 (ASTEROIDS), 0% -> 12 (EMPTY_SPACE). The cast truncates and the result is
	 * clamped to 0..12. showPlanet changes directly, without a transition.
	 */
	public void autoSelectPlanet() {
		showPlanet = (int) (0 + 12*(1.0 - (float)batteryLevel/100.0));

		if (showPlanet <0) showPlanet = 0;
		else {
		if (showPlanet > 12) showPlanet = 12;
		}
	}

	/**
	 * Called every frame in random mode. Once more than 30 minutes have passed since the last
	 * change, it starts a transition by a random step of 1..13. After the modulo, that step always
	 * lands on a body other than the current one.
	 */
	public void randomSelectPlanet() {
		long currentTime = System.currentTimeMillis();
		
		LogManager.log("MyRenderer:randomSelectPlanet:currentTime", currentTime);
		LogManager.log("MyRenderer:randomSelectPlanet:randomSelectTime0", randomSelectTime0);
		LogManager.log("MyRenderer:randomSelectPlanet:randomSelectTimeInterval", randomSelectTimeInterval);

		LogManager.log("MyRenderer:randomSelectPlanet:currentTime - randomSelectTime0 ", currentTime - randomSelectTime0 );

		//1 ... number of planets to change
		Random generator = new Random();
		int randomIndex = generator.nextInt(NUM_PLANETS_CHANGE - 1) + 1;
		if (currentTime - randomSelectTime0 > randomSelectTimeInterval){
			//set timer
			randomSelectTime0 = currentTime;
			advancePlanetStart(randomIndex);					
		}		
	}

	/**
	 * With red giant on, the colour follows the battery and scale = 5 * (0.9 - 0.8 * b / 100): 0.5
	 * at 100%, 2.5 at 50%, 4.5 at 0%. With it off, getSunColor(100) gives white and the scale is
	 * 1.
	 */
	public void computeRedGiant() {
		//sun colour and size depend on the battery level
		if (enableRedGiant){
			getSunColor(batteryLevel);
			//computation of solar size
			scale = (float) (1.1 - (float) (0.2 + 0.8 * (batteryLevel / 100.0)));
			scale *= 5.0f;

		} else {
			getSunColor(100.0f);
			scale = 1.0f;
		}		
	}
	
	/*
	Modulates the sun colour and size over time.
	*/
	public void computePulsation(float angleValue) {	
		// pulsFactor = 1 + A * sin(angleValue / 20), where the amplitude A = 0.2 * sin(angleValue
		// / 1000) drifts slowly, so the factor stays within 0.8..1.2. With angleObject rising 5
		// per second, the fast term repeats about every 25 s and the envelope about every 21
		// minutes.
		if (enablePulsation){
			double reduceFactor = 0.2 * Math.sin(angleValue / 1000.0f);
			//0.8...1.2
			float pulsFactor = (float) (1.0 + reduceFactor * Math.sin((float)(angleValue / 20.0)));
			// Recolours from the battery level times the factor and replaces the colour
			// computeRedGiant set, even when red giant is off. For example, 80 x 1.2 = 96 gives a
			// near-white sun; values above 100 are clamped in getSunColor.
			getSunColor(batteryLevel * pulsFactor);						
			// Multiplies the scale computeRedGiant just set, so computeRedGiant must run first in
			// each frame.
			scale*=pulsFactor;
		}
	}

	/**
	 * Adds the glare plane (index 1) before the sun sphere (index 2); the draw code relies on this
	 * order. The plane is ten sun radii on a side.
	 */
	public void getSun() {
		sunObject = new SphereGL(radiusSun, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpSun = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_sun2_512x256, bmfOptions);
		sunObject.loadBitmap(bmpSun);

		glareObject = new SimplePlane(radiusSun * 10, radiusSun * 10);
		Bitmap bmfSunShine = BitmapFactory.decodeResource(context.getResources(), R.drawable.glare1_256x256, bmfOptions);
		glareObject.loadBitmap(bmfSunShine);
		addMesh(glareObject);
		addMesh(sunObject);
	}

	public void getMercury() {
		mercuryObject = new SphereGL(radiusObject, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpMercury = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mercury_512x256, bmfOptions);
		mercuryObject.loadBitmap(bmpMercury);
		addMesh(mercuryObject);
	}

	public void getVenus() {
		venusObject = new SphereGL(radiusObject, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpVenus = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_venus_512x256, bmfOptions);
		venusObject.loadBitmap(bmpVenus);
		addMesh(venusObject);
	}

	/**
	 * The clouds are a sphere 2% larger than the Earth's, so they sit just above the surface.
	 * Earth, clouds and moon become indices 5, 6 and 7.
	 */
	public void getEarth() {
		LogManager.log("getEarth", "start");
		earthObject = new SphereGL(radiusObject, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpEarth = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_earth_512x256, bmfOptions);
		earthObject.loadBitmap(bmpEarth);		

		earthCloudsObject = new SphereGL(radiusObject*1.02f, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpClouds = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_earth_clouds_512x256, bmfOptions);
		earthCloudsObject.loadBitmap(bmpClouds);

		earthMoonObject1 = new SphereGL(0.5f, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpEarthMoon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_moon_512x256, bmfOptions);
		earthMoonObject1.loadBitmap(bmpEarthMoon1);

		addMesh(earthObject);
		addMesh(earthCloudsObject);
		addMesh(earthMoonObject1);
		
		LogManager.log("getEarth", "end");
	}


	public void getMars() {
		marsObject = new SphereGL(radiusObject, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpMars = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mars_512x256, bmfOptions);
		marsObject.loadBitmap(bmpMars);		

		marsMoonObject1 = new SphereGL(0.3f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfPhobos = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_phobos_512x256, bmfOptions);
		marsMoonObject1.loadBitmap(bmfPhobos);

		marsMoonObject2 = new SphereGL(0.5f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfDeimos = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_deimos_512x256, bmfOptions);
		marsMoonObject2.loadBitmap(bmfDeimos);

		addMesh(marsObject);
		addMesh(marsMoonObject1);
		addMesh(marsMoonObject2);
	}


	/**
	 * Builds one random shape shared by all asteroids from 15 spherical-harmonic modes, with
	 * degree l in 0..11 and order m in 0..l. Each amplitude is a random fraction of 1 / (2(l +
	 * 1)), so higher-degree bumps stay small: up to 0.5 for l = 0 and about 0.04 for l = 11. The
	 * phase is random in 0..2π, and an unseeded Random gives a new shape on each call.
	 */
	public void getAsteroids() {
		
		Random generator = new Random();

		LogManager.log("MyRenderer:getAsteroids", "");
		SphericalMode sm = new SphericalMode();
		
		LogManager.log("MyRenderer:getAsteroids:number", numberAsteroids);
		for (int i = 0; i < 15; i++) {
			int l = generator.nextInt(12);
			int m = generator.nextInt(l + 1); //0...l
			LogManager.log("l", l);
			LogManager.log("m", m);
			sm.addMode(l, m, generator.nextDouble() / ((l + 1) * 2.0),
					generator.nextDouble() * 2.0 * Math.PI);
		}
		
		LogManager.log("MyRenderer:getAsteroids", "");
		asteroid = new SphericalHarmonicsObject(sm, 0.5f, NUM_SEGMENTS_MOON);
		Bitmap image = BitmapFactory.decodeResource(context.getResources(),	R.drawable.map_mimas_512x256, bmfOptions);
		asteroid.loadBitmap(image);

		addMesh(asteroid);
		
		createAsteroidObjects();
	}

	/**
	 * Replaces the whole array and fills every element, so drawAsteroids finds no nulls
	 * afterwards.
	 */
	private void createAsteroidObjects() {
		
		asteroids =new Asteroid[numberAsteroids];
		
		for (int i = 0; i < numberAsteroids; i++) {

				LogManager.log("MyRenderer:getAsteroids:i", i);
				asteroids[i] = new Asteroid(60.0f,0.15f,70.0f);
		}
		
	}	

	/**
	 * Appends the pumpkin mesh after all setPlanets meshes (index 35, as drawEggs expects) and
	 * another sphere after it, then creates the pumpkin's motion state. drawEggs dereferences
	 * pumpkin and root.get(35), so this must run first.
	 */
	public void getEggs() {
		PumpkinObject easterEgg = new PumpkinObject(1, NUM_SEGMENTS_MOON);		
		Bitmap bmpEggEaster = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_pumpkin_face2_512x256, bmfOptions);
		easterEgg.loadBitmap(bmpEggEaster);
		addMesh(easterEgg);

		pumpkin = new Asteroid(30, 0.06f, 30);

		SphereGL objectLight = new SphereGL(0.9f,0.9f,1f, NUM_SEGMENTS_MOON);
		addMesh(objectLight);
		
	}

	/**
	 * Jupiter and its four moons take indices 12..16, in the order drawJupiter reads them.
	 */
	public void getJupiter() {
		jupiterObject = new SphereGL(radiusObject, 0.96f, 1f, NUM_SEGMENTS_PLANET);
		Bitmap bmpJupiter = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_jupiter_512x256, bmfOptions);
		jupiterObject.loadBitmap(bmpJupiter);		
		
		jupiterMoonObject1 = new SphereGL(0.3f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfIo = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_io_512x256, bmfOptions);
		jupiterMoonObject1.loadBitmap(bmfIo);

		jupiterMoonObject2 = new SphereGL(0.4f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfEuropa = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_europa_512x256, bmfOptions);
		jupiterMoonObject2.loadBitmap(bmfEuropa);

		jupiterMoonObject3 = new SphereGL(0.8f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfCallisto = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_callisto_512x256, bmfOptions);
		jupiterMoonObject3.loadBitmap(bmfCallisto);

		jupiterMoonObject4 = new SphereGL(0.9f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfGanymede = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ganymede_512x256, bmfOptions);
		jupiterMoonObject4.loadBitmap(bmfGanymede);

		addMesh(jupiterObject);
		addMesh(jupiterMoonObject1);
		addMesh(jupiterMoonObject2);
		addMesh(jupiterMoonObject3);
		addMesh(jupiterMoonObject4);
	}

	/**
	 * Gives 17 for the planet, 18 and 19 for the ring halves built with +1 and -1, and 20..23 for
	 * the moons. drawSaturnRings uses +1 and +2, and drawSaturn uses +3..+6. Each ring half
	 * decodes its own copy of the texture.
	 */
	public void getSaturn() {
		saturnObject = new SphereGL(radiusObject, 0.92f, 1f, NUM_SEGMENTS_PLANET);
		Bitmap bmpSaturn = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_saturn_512x256, bmfOptions);
		saturnObject.loadBitmap(bmpSaturn);		

		saturnRingObjectTop = new Ring(radiusObject*1.25f, radiusObject*2.2f, 0, 0, 0, +1);
		Bitmap bmpSaturnRings = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_saturnrings_transp_shadow_512x256, bmfOptions);
		saturnRingObjectTop.loadBitmap(bmpSaturnRings);
		
		saturnRingObjectBottom = new Ring(radiusObject*1.25f, radiusObject*2.2f, 0, 0, 0, -1);
		Bitmap bmpSaturnRings2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_saturnrings_transp_shadow_512x256, bmfOptions);
		saturnRingObjectBottom.loadBitmap(bmpSaturnRings2);

		saturnMoonObject1 = new SphereGL(0.3f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfIapetus = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_iapetus_512x256, bmfOptions);
		saturnMoonObject1.loadBitmap(bmfIapetus);

		saturnMoonObject2 = new SphereGL(0.5f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfEnceladus = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enceladus_512x256, bmfOptions);
		saturnMoonObject2.loadBitmap(bmfEnceladus);

		saturnMoonObject3 = new SphereGL(0.3f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfMimas = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mimas_512x256, bmfOptions);
		saturnMoonObject3.loadBitmap(bmfMimas);

		saturnMoonObject4 = new SphereGL(0.9f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfTitan = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_titan_512x256, bmfOptions);
		saturnMoonObject4.loadBitmap(bmfTitan);

		addMesh(saturnObject);
		addMesh(saturnRingObjectTop);
		addMesh(saturnRingObjectBottom);
		addMesh(saturnMoonObject1);
		addMesh(saturnMoonObject2);
		addMesh(saturnMoonObject3);
		addMesh(saturnMoonObject4);
	}

	/**
	 * Same layout as Saturn, at indices 24..30.
	 */
	public void getUranus() {
		uranusObject = new SphereGL(radiusObject, 0.96f, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpUranus = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_uranus_512x256, bmfOptions);
		uranusObject.loadBitmap(bmpUranus);		

		uranusRingObjectTop = new Ring(radiusObject*1.3f, radiusObject*1.9f, 0, 0, 0, +1);
		Bitmap bmpUranusRings = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_uranusrings_transp_512x256, bmfOptions);
		uranusRingObjectTop.loadBitmap(bmpUranusRings);

		uranusRingObjectBottom = new Ring(radiusObject*1.3f, radiusObject*1.9f, 0, 0, 0, -1);
		Bitmap bmpUranusRings2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_uranusrings_transp_512x256, bmfOptions);
		uranusRingObjectBottom.loadBitmap(bmpUranusRings2);

		uranusMoonObject1 = new SphereGL(0.5f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfUmbriel = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_umbriel_512x256, bmfOptions);
		uranusMoonObject1.loadBitmap(bmfUmbriel);

		uranusMoonObject2 = new SphereGL(0.6f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfEnceladus = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enceladus_512x256, bmfOptions);
		uranusMoonObject2.loadBitmap(bmfEnceladus);

		uranusMoonObject3 = new SphereGL(0.6f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfUmbriel2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_umbriel_512x256, bmfOptions);
		uranusMoonObject3.loadBitmap(bmfUmbriel2);

		uranusMoonObject4 = new SphereGL(0.4f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfGanymede = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ganymede_512x256, bmfOptions);
		uranusMoonObject4.loadBitmap(bmfGanymede);

		addMesh(uranusObject);
		addMesh(uranusRingObjectTop);
		addMesh(uranusRingObjectBottom);
		addMesh(uranusMoonObject1);
		addMesh(uranusMoonObject2);
		addMesh(uranusMoonObject3);
		addMesh(uranusMoonObject4);
	}

	/**
	 * Neptune at 31 and its moon at 32.
	 */
	public void getNeptune() {
		neptuneObject = new SphereGL(radiusObject, 0.96f, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpNeptune = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_neptune_512x256, bmfOptions);
		neptuneObject.loadBitmap(bmpNeptune);

		neptuneMoonObject1 = new SphereGL(0.6f, 1, 1, NUM_SEGMENTS_MOON);
		Bitmap bmfDeimos = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_deimos_512x256, bmfOptions);
		neptuneMoonObject1.loadBitmap(bmfDeimos);

		addMesh(neptuneObject);
		addMesh(neptuneMoonObject1);
	}

	/**
	 * Pluto at 33 and Charon at 34, the last mesh setPlanets adds.
	 */
	public void getPluto() {
		plutoObject = new SphereGL(radiusObject, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpPluto = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_pluto_512x256, bmfOptions);
		plutoObject.loadBitmap(bmpPluto);		
		
		charonMoonObject = new SphereGL(1.3f, 1, 1, NUM_SEGMENTS_PLANET);
		Bitmap bmpCharonMoon = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_charon_256x128, bmfOptions);
		charonMoonObject.loadBitmap(bmpCharonMoon);		

		addMesh(plutoObject);
		addMesh(charonMoonObject);
	}

	/**
	 * Appends, so the new mesh's index equals the mesh count before the call.
	 */
	public void addMesh(Mesh newmesh){
    	root.add(newmesh);
    }
    
    /**
     * After this, every index-based draw call needs the meshes rebuilt.
     */
    public void clearMesh(){
    	root.clear();
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	
		// Background grey from backgroundBrightness, which is black once setPlanets has run.
		GLES11.glClearColor(backgroundBrightness, backgroundBrightness, backgroundBrightness, 1);
        
        GLES11.glClearDepthf(1.0f);
        // LEQUAL lets a second pass at the same depth, such as the second pumpkin pass in
        // drawEggs, still draw.
        GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        GLES11.glDepthFunc(GLES11.GL_LEQUAL);

        GLES11.glHint(GLES11.GL_PERSPECTIVE_CORRECTION_HINT, GLES11.GL_NICEST);
		GLES11.glShadeModel(GLES11.GL_SMOOTH);
		if (enableDither){
			GLES11.glEnable(GLES11.GL_DITHER);
		} else {
			GLES11.glDisable(GLES11.GL_DITHER);
		}
		// Renormalizes normals after the many glScalef calls (body radii, sun scale, squashed
		// moons), so diffuse lighting keeps its intensity.
		GLES11.glEnable(GLES11.GL_NORMALIZE);

		// Midnight of today in local time; it is rebuilt each time the surface is created.
		GregorianCalendar cal0 = (GregorianCalendar) GregorianCalendar.getInstance();		
		GregorianCalendar cal = new GregorianCalendar();
	    cal.set(cal0.get(Calendar.YEAR),cal0.get(Calendar.MONTH),cal0.get(Calendar.DAY_OF_MONTH),0,0,0);
	    //zeroTime - time of midnight
	    zeroTime = cal.getTimeInMillis();
	    LogManager.log("zerotime", zeroTime);
	    
	    
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for the size of the screenshot read-back.
        this.width = width;
        this.height = height;
        
		GLES11.glViewport(0, 0, width, height);

        GLES11.glMatrixMode(GLES11.GL_PROJECTION);       
        GLES11.glLoadIdentity();                                    

        // 50-degree vertical field of view, near plane 1 and far plane 2000, which lies well
        // beyond the deepest zoom-out depth of about -515.
        GLU.gluPerspective(gl, fov, (float)width / height, 1f, 2000.0f);

        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
 
        GLES11.glLoadIdentity();
        LogManager.log("OpenGLRenderer:onSurfaceChanged", "");
        
    }

    private void rootMeanSquareBuffer(float c1,float c2){
    	int N = 20;
    	float buffer = (float) N;
    	float c1a = c1 + 200 + 200 +200;
    	float c2a = c2 + 200 + 200 +200;
    	c1a = (float) Math.sqrt((c1a * c1a * buffer + c2a * c2a) / (1f + buffer)) - 200;
    	c2a = c2a - 200;
    }

    /**
     * Adds a slow wobble to baseCameraZ: dif times (7 sin(10a) + 5 sin(3a + 2) + 2 sin(5a + 1)),
     * with a = angleSun, so the depth stays within baseCameraZ ± 14·dif. With dif 1 and base -25
     * that range is -39..-11. koeff stays 1 on both paths.
     */
    private float computeAutoDistance(float dif) {
    	float koeff = 1.0f;
    	if (showPlanet == MOON) {
    		koeff = 1.0f;
    		dif *= koeff;
    	}
       	return (float) (baseCameraZ * koeff + 7 * dif * Math.sin(angleSun * 10 * (1.0f)) +
                     5 * dif * Math.sin(angleSun * 3 + 2) +
                     2 * dif * Math.sin(1 + angleSun * 5));
    }
    
    @Override
    public void onDrawFrame(GL10 gl){	
		// Frame start for the frame-rate sleep at the end.
		startTime = System.currentTimeMillis();
		
    	// Fresh time for this frame; drawAll reads the same cal.
    	cal = (GregorianCalendar) GregorianCalendar.getInstance();
    	
	    //1 minute -> 1 revolution around sun 
	    angleSun = (float) (autoFlightSpeed * (cal.getTimeInMillis() - zeroTime) / 60000.0);
	    // Rises 5 per second; used as degrees, a rotation by angleObject / 3 turns once every 216
	    // s.
	    angleObject = (float) ((cal.getTimeInMillis() - zeroTime) / 200.0);
	    	    	    
    	GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT);
        GLES11.glLoadIdentity();

        //def values
        sunRed = 1;
		sunGreen = 1;
		sunBlue = 1;
		scale = 1.0f;
		
		// Order matters: computeRedGiant sets the colour and scale, computePulsation modulates
		// both, and setSolarEruptions copies the result.
		computeRedGiant();
		computePulsation(angleObject);
		setSolarEruptions();
		
		// LIGHT0 takes the sun colour, so a reddened sun also tints the lit bodies.
		lightColorDiffuse[0] = sunRed;
		lightColorDiffuse[1] = sunGreen;
		lightColorDiffuse[2] = sunBlue;
		
		lightColorRings[0] = sunRed*0.6f;
		lightColorRings[1] = sunGreen*0.6f;
		lightColorRings[2] = sunBlue*0.6f;
		// Battery mode picks the body directly every frame, while random mode starts a transition
		// at most every 30 minutes.
		if (autoChangeMode == AUTO_CHANGE_MODE_BATTERY){
			autoSelectPlanet();			
		}else {
			if (autoChangeMode == AUTO_CHANGE_MODE_RANDOM){
				randomSelectPlanet();
			}
		}	
		
		// Refreshes lightDistance and planet0Index from showPlanet, which automatic selection or a
		// transition may just have changed.
		setPlanet(showPlanet);
		// The all-planets view has its own camera, light and sun code and skips everything below
		// up to the frame-rate sleep.
		if (showPlanet == ALL) {
			drawAll(gl);
		}
		else {
			// The light sits where the sun is drawn, lightDistance along x.
			lightPos[0] = lightDistance;
			
			// Zoom-out pushes the base depth 5% farther each frame: -25 passes -500 after 62
			// frames, about 2 s at 30 fps. Then the body switches and the user depth resets to
			// -25.
			if (advancingPlanetZoomOut) {
				baseCameraZ += baseCameraZ * 0.05f;
				cameraZ = computeAutoDistance(1f);
				if (baseCameraZ < -500) {
					advancePlanet();
					cameraDistance = -25;
				}
			} else if (advancingPlanetZoomIn) {
				// Zoom-in shrinks the depth 5% per frame until it passes -25, or -2 for the
				// asteroid field.
				baseCameraZ -= baseCameraZ * 0.05f;
				cameraZ = computeAutoDistance(1f);
				
				if (showPlanet == ASTEROIDS) {
					if (baseCameraZ > -2) {
						advancePlanetFinish();
					}
				} else {
					if (baseCameraZ > -25) {
						advancePlanetFinish();
					}
				}
			} else {
				//normal standard behaviour
				if (enableOrientationSensor) {
					// Clamps the user depth to -45..-11 before it becomes the base.
					if (cameraDistance > -11) {
						cameraDistance = -11;
					} else {
						if (cameraDistance < -45) {
							cameraDistance = -45;
						}
					}
					baseCameraZ = cameraDistance;
				} else {
					baseCameraZ = -25;
				}
				cameraZ = computeAutoDistance(1f);
				// Keeps the camera at least 11 units away; with a base of -11, the wobble alone
				// would reach +3.
				if (cameraZ > -11) cameraZ = -11;				
				// The asteroid and empty-space views put the camera at the origin, among the
				// asteroids.
				if ( (showPlanet == ASTEROIDS) || (showPlanet == EMPTY_SPACE) ){
					cameraZ = 0;
				}
			}
				
			// The shift amplitude is at most 2.354 + 1 + 1 = 4.354 units per axis.
			if (enableCameraShift){
				cameraShiftX = (float) (2.354f * Math.sin(angleSun *3) + 
						 1 * Math.sin(angleSun *3) +
						 1 * Math.sin(angleSun *1));			 
				cameraShiftY = (float) (2.354f * Math.sin(2 + angleSun *4) + 
						 1 * Math.sin(1 + angleSun * 5) +
						 1 * Math.sin(angleSun *1));			 
			} else {
				cameraShiftX=0;
				cameraShiftY=0;
			}
			
			//touch
			if(!enableTouch) {
				// Without touch, the user angles are zeroed every frame, so only automatic motion
				// remains.
				angleX = 0;
				angleY = 0;
				angleZ = 0;
			}
			
			// getOrientation reads rotationMatrix as a 4x4 matrix and returns azimuth, pitch and
			// roll in radians. These become angleZ, angleX and the negated angleY in degrees, and
			// the automatic tilt is switched off.
			if (enableOrientationSensor){
				autoRotateX = 0;
				autoRotateZ = 0;
				//rotate from orientation sensors
				SensorManager.getOrientation(rotationMatrix, anglesInRadians);
				angleZ = (float) Math.toDegrees(anglesInRadians[0]);
				angleX = (float) Math.toDegrees(anglesInRadians[1]);
				angleY = (float) Math.toDegrees(-anglesInRadians[2]);
			} else {
				// Automatic tilt in degrees. The factor 100 turns the slow change of angleSun into
				// a clearly visible rotation.
				autoRotateX=(float) (100*(10.354f + 10 * Math.sin(angleSun /10) +
						5 * Math.sin(angleSun / 20)));
				autoRotateZ=(float) (100*(0 + 20 * Math.cos(1 + angleSun / 16)) +
						10 * Math.sin(2.5 + angleSun / 30));
			}

			//star background
			GLES11.glDisable(GLES11.GL_LIGHTING);
				
			// Stars are drawn unlit and before the camera translation, so only rotations affect
			// the sky sphere at root index 0. It follows the scene's rotations plus a drift of
			// angleObject / 1000 degrees.
			if (showStars) {
				GLES11.glPushMatrix();
						if (!enableOrientationSensor){
							GLES11.glRotatef(angleX, 1, 0, 0);			
							GLES11.glRotatef(angleY, 0, 1, 0);
						} else {
							GLES11.glRotatef(angleY, 0, 1, 0);
							GLES11.glRotatef(angleX, 1, 0, 0);
							GLES11.glRotatef(angleZ, 0, 0, 1);
						}
				
				// up/down					
				GLES11.glRotatef(autoRotateX, 1, 0, 0);			
				GLES11.glRotatef(autoRotateZ, 0, 0, 1);				
				GLES11.glRotatef(angleObject / 1000,1,1,0);
				GLES11.glRotatef(45,0,0,1);//stars orientation
				root.draw(0);
				GLES11.glPopMatrix();
			}
			//planet position
			if (showPlanet == SUN) {
				// In the sun view the depth grows with the square root of scale, times 2: scale
				// 0.5 gives 1.41 x cameraZ and scale 4.5 gives 4.24 x, so a swollen sun still fits
				// on screen.
				GLES11.glTranslatef(cameraShiftX, cameraShiftY, cameraZ * (float) Math.sqrt(scale) * 2.0f);
			} else {
				GLES11.glTranslatef(cameraShiftX, cameraShiftY, cameraZ);
			}

			// left/right
			if (enableOrientationSensor){
				// Sensor mode applies the full rotation matrix; otherwise the touch angles rotate
				// about x and then y.
				GLES11.glMultMatrixf(rotationMatrix, 0);
			} else {
				GLES11.glRotatef(angleX,1,0,0);			
				GLES11.glRotatef(angleY,0,1,0);
			}
			
			// up/down					
			GLES11.glRotatef(autoRotateX,1,0,0);			
			GLES11.glRotatef(autoRotateZ,0,0,1);				
						
			//setting lights 
			GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_POSITION, lightPos, 0);
			// The light settings come after the modelview transforms, so the fixed-function
			// pipeline transforms the light position with the scene and the light stays with the
			// sun.
			GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_AMBIENT, lightColorAmbient, 0);
			GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_DIFFUSE, lightColorDiffuse, 0);
					
			GLES11.glMaterialf(GLES11.GL_FRONT, GLES11.GL_DIFFUSE, 0.0f);
			GLES11.glEnable(GLES11.GL_LIGHTING);

			GLES11.glEnable(GLES11.GL_LIGHT0);
			
			// Each routine draws planet0Index and the meshes after it. SUN draws nothing here
			// because the sun is drawn below.
			switch (showPlanet){
				case SUN:
					break;
				case MERCURY:
					drawMercury(gl);
					break;
				case VENUS:
					drawVenus(gl);
					break;
				case EARTH:
					drawEarth(gl);
					break;
				case MOON:
					drawMoon(gl);
					break;
				case MARS:
					drawMars(gl);
					break;
				case ASTEROIDS:
					drawAsteroids(gl);
					break;
				case JUPITER:
					drawJupiter(gl);
					break;
				case SATURN:
					drawSaturn(gl);
					break;
				case URANUS:
					drawUranus(gl);
					break;
				case NEPTUNE:
					drawNeptune(gl);
					break;
				case PLUTO:
					drawPluto(gl);
					break;
				case EMPTY_SPACE:
					drawEmptySpace(gl);
					break;
				case ALL:
					drawAll(gl);
					break;
				default:
					drawSaturn(gl);
			}//switch (showPlanet){	
							
			// Sun view: eruptions, a glare quad behind the sun, the sun sphere, and a glare quad
			// in front, all at the origin and scaled by scale.
			if (showPlanet == SUN){
				solarEruptionGL.drawAll(-radiusSun * scale * 1.5f,
						autoRotateX,0,autoRotateZ,
						enableOrientationSensor,angleX,angleY,angleZ,
						batteryLevel);
				
				//sun glare
				GLES11.glPushMatrix();
				// Undoes the scene rotations in reverse order so the glare quad faces the viewer;
				// in sensor mode the Euler angles from getOrientation stand in for the matrix. The
				// translation then moves the quad 1.1 scaled radii away from the viewer, behind
				// the sun.
				if (enableOrientationSensor){
					//inverse rotation
					GLES11.glRotatef(-angleZ,0,0,1);			
					GLES11.glRotatef(-angleX,1,0,0);
					GLES11.glRotatef(-angleY,0,1,0);
					
				} else {					
					//shine reverse rotation
					GLES11.glRotatef(-autoRotateZ,0,0,1);			
					GLES11.glRotatef(-autoRotateX,1,0,0);	
					GLES11.glRotatef(-angleY,0,1,0);
					GLES11.glRotatef(-angleX,1,0,0);
				}
	    		
	    		//offset from the surface	
				GLES11.glTranslatef(0, 0, -radiusSun * scale * 1.1f);
	    		GLES11.glScalef(scale,scale,scale);
				GLES11.glDisable(GLES11.GL_LIGHTING);
				// Additive blending (SRC_ALPHA, ONE) brightens whatever lies behind the glare and
				// never darkens it.
				GLES11.glEnable(GLES11.GL_BLEND);
				
	    		// Intensity between 0.8 and 1.0.
	    		glareIntensity=(float) (0.9 + 0.1*Math.sin(angleObject * 0.01));
	    		
	    		GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
				// Set The Blending Function For Translucency
				GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
	    		// Slow spin of the glare texture within its own plane.
	    		GLES11.glRotatef((angleObject)*0.3f,0,0,1);
	    		root.draw(1);
	    		GLES11.glDisable(GLES11.GL_BLEND);
	    		GLES11.glColor4f(1, 1, 1, 1);
	    		GLES11.glEnable(GLES11.GL_LIGHTING);
				GLES11.glPopMatrix();
				
				//sun corona 1
				//=================================================
				GLES11.glPushMatrix();

	    		// The sun sphere spins at angleObject / 12 degrees, one turn every 864 s.
	    		GLES11.glRotatef(angleObject/12,0,0,1);
	    		
				GLES11.glTranslatef(0, 0, 0);
	    		GLES11.glScalef(scale,scale,scale);
				GLES11.glDisable(GLES11.GL_LIGHTING);				
				GLES11.glColor4f(sunRed, sunGreen, sunBlue, 1);
	    		root.draw(2);
				GLES11.glColor4f(1, 1, 1, 1);
				GLES11.glPopMatrix();				

				
				//sun corona 1-mirror
				//=================================================
				GLES11.glPushMatrix();

				// Same billboard as the back glare, but offset toward the viewer so this quad lies
				// in front of the sun, with a different flicker phase and the opposite spin.
				if (enableOrientationSensor){
					GLES11.glRotatef(-angleZ,0,0,1);		
					GLES11.glRotatef(-angleX,1,0,0);
					GLES11.glRotatef(-angleY,0,1,0);
				} else {					
					//shine reverse rotation
					GLES11.glRotatef(-autoRotateZ,0,0,1);			
					GLES11.glRotatef(-autoRotateX,1,0,0);	
					GLES11.glRotatef(-angleY,0,1,0);
					GLES11.glRotatef(-angleX,1,0,0);
				}
		    			    	
	    		//offset from the surface	
				GLES11.glTranslatef(0, 0, radiusSun * scale * 1.1f);
	    		GLES11.glScalef(scale,scale,scale);
	    		
				GLES11.glDisable(GLES11.GL_LIGHTING);
				GLES11.glEnable(GLES11.GL_BLEND);
				
	    		glareIntensity=(float) (0.9 + 0.1*Math.sin(3+angleObject * 24.2543 / 1000));
	    		
	    		GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
	    		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
	    		GLES11.glRotatef(-angleObject*0.4f,0,0,1);
	    		root.draw(1);

	    		GLES11.glDisable(GLES11.GL_BLEND);
	    		GLES11.glColor4f(1, 1, 1, 1);
	    		GLES11.glEnable(GLES11.GL_LIGHTING);
				GLES11.glPopMatrix();
			} else{//any planet or stars
				// Planet view: the sun sits at lightDistance along x, where LIGHT0 also is, and
				// its eruptions are placed just beyond it.
				solarEruptionGL.draw(lightDistance + radiusSun * scale * 2.0f,
									autoRotateX,0,autoRotateZ,
									enableOrientationSensor,angleX,angleY,angleZ,
									batteryLevel);
									
				//sun
				GLES11.glPushMatrix();
				GLES11.glTranslatef(lightDistance, 0, 0);
				GLES11.glScalef(scale, scale, scale);
				GLES11.glDisable(GLES11.GL_LIGHTING);
				GLES11.glColor4f(sunRed, sunGreen, sunBlue, 1);
				root.draw(2);
				GLES11.glColor4f(1, 1, 1, 1);
				GLES11.glPopMatrix();
				
				//glare bottom
				//====================================
				GLES11.glPushMatrix();
				// Glare quads sit 1.2 scaled radii on either side of the sun along x. Each is
				// turned to face the viewer by reversing the rotations, and the two spin in
				// opposite directions.
				GLES11.glTranslatef(lightDistance + radiusSun * scale * 1.2f, 0, 0);
				GLES11.glScalef(scale, scale, scale);
				GLES11.glDisable(GLES11.GL_LIGHTING);
				GLES11.glEnable(GLES11.GL_BLEND);
				
	    		glareIntensity=(float) (0.9 + 0.1*Math.sin(angleObject * 0.01));
				
				GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
	    		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
				GLES11.glRotatef(-autoRotateZ,0,0,1);			
				GLES11.glRotatef(-autoRotateX,1,0,0);
				if (enableOrientationSensor) {
					GLES11.glRotatef(-angleZ,0,0,1);
					GLES11.glRotatef(-angleX,1,0,0);
					GLES11.glRotatef(-angleY,0,1,0);
				} else {
					GLES11.glRotatef(-angleY,0,1,0);
					GLES11.glRotatef(-angleX,1,0,0);
				}
				GLES11.glRotatef(angleObject*0.3f,0,0,1);

				root.draw(1);
				GLES11.glDisable(GLES11.GL_BLEND);
				GLES11.glColor4f(1, 1, 1, 1);
				GLES11.glEnable(GLES11.GL_LIGHTING);
				GLES11.glPopMatrix();
				
				//glare top
				//====================================
				GLES11.glPushMatrix();
				GLES11.glTranslatef(lightDistance - radiusSun * scale * 1.2f, 0, 0);
				GLES11.glScalef(scale, scale, scale);
				GLES11.glDisable(GLES11.GL_LIGHTING);
				GLES11.glEnable(GLES11.GL_BLEND);
				
	    		glareIntensity=(float) (0.9 + 0.1*Math.sin(3+angleObject * 24.2543 / 1000));
				
				GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
	    		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
				GLES11.glRotatef(-autoRotateZ,0,0,1);			
				GLES11.glRotatef(-autoRotateX,1,0,0);
				if (enableOrientationSensor) {
					GLES11.glRotatef(-angleZ,0,0,1);
					GLES11.glRotatef(-angleX,1,0,0);
					GLES11.glRotatef(-angleY,0,1,0);
				} else {
					GLES11.glRotatef(-angleY,0,1,0);
					GLES11.glRotatef(-angleX,1,0,0);
				}
				GLES11.glRotatef(-angleObject*0.4f,0,0,1);
	    		
				root.draw(1);
				GLES11.glDisable(GLES11.GL_BLEND);
				GLES11.glColor4f(1, 1, 1, 1);
				GLES11.glEnable(GLES11.GL_LIGHTING);
				GLES11.glPopMatrix();				
			}						
					
			//rings
			switch (showPlanet){
				// Rings are drawn after the body and the sun, so their translucent pixels blend
				// over what is already in the frame.
				case SATURN:
					drawSaturnRings(gl);
					break;
				case URANUS:
					drawUranusRings(gl);
					break;
				default: 
					//nothing
			}
		}
		endTime = System.currentTimeMillis();
		
		// Sleeps away the rest of the frame budget: at 30 fps the budget is 33.3 ms, so a 10 ms
		// frame sleeps 23 ms; slower frames do not sleep.
		if (endTime - startTime < 1000/frameRate) {
	        try {
				Thread.sleep((long)(1000/frameRate - (endTime - startTime)));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}        
        }
		
		/////////////////
		//Screenshot
		int width=(int) this.width;
		int height=(int) this.height;
		// Reads back the frame just drawn, after the sleep.
		if (makeScreenshot) {
            	//RGBA from bottom to the top, turned upside down below
                ByteBuffer arr = ByteBuffer.allocateDirect(width*height*4);
               
                // Native order makes asIntBuffer read each RGBA pixel as one int; on little-endian
                // devices its bytes come out as 0xAABBGGRR.
                arr.order(ByteOrder.nativeOrder());
                gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, arr);

                int[] pixelsBuffer = new int [width*height];
                arr.asIntBuffer().get(pixelsBuffer);
                
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                //start at the last row with a negative stride to flip vertically
                bitmap.setPixels(pixelsBuffer, width*height-width, -width, 0, 0, width, height);
                pixelsBuffer=null;
                
                // setPixels took those ints as ARGB, so red and blue were exchanged; copying the
                // 565 pixels out lets them be swapped back.
                short sBuffer[] = new short[width*height];
                ShortBuffer sb = ShortBuffer.wrap(sBuffer);
                bitmap.copyPixelsToBuffer(sb);
                
                //swap red and blue channels to make the OpenGL pixels compatible with the Android bitmap
                for (int i = 0; i < width*height; i++) {
                	short v = sBuffer[i];
                	// Moves the low 5 bits to the top and the top 5 bits to the bottom, keeping
                	// the 6 green bits: a pure red GL pixel arrives as 0x001F and leaves as
                	// 0xF800. Masking with 0xf800 after the short is widened to int keeps the
                	// shifted value in 0..31.
                	sBuffer[i] = (short) (((v & 0x1f) << 11) | (v & 0x7e0) | ((v & 0xf800) >> 11));
                }
                
                // copy modified pixel data back to the bitmap
                sb.rewind();
                bitmap.copyPixelsFromBuffer(sb);
			// The flag is cleared afterwards, so one request produces one screenshot.
			Screenshot.getScreenshotOpenGL(context, bitmap);

			makeScreenshot = false;
			return;
    	}
		
    	
    }
    
    /**
     * Draws eight planets orbiting the sun at the origin, then the sun's eruptions, glare and
     * sphere. It uses cal and scale from onDrawFrame; the camera follows the same zoom rules as
     * onDrawFrame but around a base of -100 with five times the wobble.
     */
    public void drawAll(GL10 gl) {
		
    	LogManager.log("drawAll", "");

		angleSun = (float) (autoFlightSpeed * (cal.getTimeInMillis() - zeroTime)/60000.0);		
		
		drawAllScale = scale * 1.0f;

		// The light sits at the origin with the sun.
		lightPos[0] = 0;
		// Transitions use the same 5% steps, but zoom-in ends at -150 instead of -25, and
		// cameraDistance is not reset after the switch.
		if (advancingPlanetZoomOut) {
			baseCameraZ += baseCameraZ * 0.05f;
			cameraZ = computeAutoDistance(5.0f);
			
			if (baseCameraZ < -500) {
				advancePlanet();
			}
		} else if (advancingPlanetZoomIn) {
			baseCameraZ -= baseCameraZ * 0.05f;
			cameraZ = computeAutoDistance(5.0f);
			if (showPlanet == ASTEROIDS) {
				if (baseCameraZ > -2) {
					advancePlanetFinish();
				}
			} else {
				if (baseCameraZ > -150) {
					advancePlanetFinish();
				}
			}
		} else {
			//normal standard behaviour
			if (enableOrientationSensor) {
				if (cameraDistance > -100) {
					cameraDistance = -100;
				} else {
					if (cameraDistance < -250) {
						cameraDistance = -250;
					}
				}
				baseCameraZ = cameraDistance;
			} else {
				baseCameraZ = -100;
			}
			
			// With dif 5 the wobble spans ±70 around the base; the clamp keeps at least three
			// scaled units between camera and sun.
			cameraZ = computeAutoDistance(5.0f);
			if (cameraZ > -drawAllScale*3.0f) {
				cameraZ = -drawAllScale*3.0f;					
			}
		}
		
		LogManager.log("showPlanet", showPlanet);
		LogManager.log("z0", baseCameraZ);
		LogManager.log("z", cameraZ);
			
		if (enableCameraShift){
			cameraShiftX = (float) (2.354f * Math.sin(angleSun *3) + 
					 1 * Math.sin(angleSun *3) +
					 1 * Math.sin(angleSun *1));			 
			cameraShiftY = (float) (2.354f * Math.sin(2 + angleSun *4) + 
					 1 * Math.sin(1 + angleSun * 5) +
					 1 * Math.sin(angleSun *1));			 
		} else {
			cameraShiftX=0;
			cameraShiftY=0;
		}
		
		// A tilt near 90 degrees about x turns the orbital x-y plane nearly edge-on to the viewer,
		// and it swings by up to 20 degrees.
		autoRotateX=(float) (90 + 15 * Math.sin(angleSun / 1) +
				 5 * Math.sin(1 + angleSun / 2));
		autoRotateZ=(float) (10 * (20 * Math.cos(1 + angleSun / 1.4)) +
				 10 * Math.sin(2.5 + angleSun / 3));

		// Same sensor decomposition as the single-body view.
		if (enableOrientationSensor){
			SensorManager.getOrientation(rotationMatrix, anglesInRadians);

			angleZ = (float) Math.toDegrees(anglesInRadians[0]);//angle around z axis
			angleX = (float) Math.toDegrees(anglesInRadians[1]);//angle around x axis
			angleY = (float) Math.toDegrees(-anglesInRadians[2]);//angle around y axis
		}			

		if(!enableTouch) {
			angleX = 0;
			angleY = 0;
			angleZ = 0;
		}

		//setting lights 
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_POSITION, lightPos, 0);
		// The light is set once before the scene transforms and again after them; the second
		// setting, made under the final modelview matrix, is the one the planets are lit by.
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_AMBIENT, lightColorAmbient, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_DIFFUSE, lightColorDiffuse, 0);

		GLES11.glDisable(GLES11.GL_LIGHTING);
			
		if (showStars) {
			GLES11.glPushMatrix();
				if (enableOrientationSensor){

					GLES11.glRotatef(angleY,0,1,0);
					GLES11.glRotatef(angleX,1,0,0);

					GLES11.glRotatef(angleZ,0,0,1);
					
					//invert
					GLES11.glRotatef(-autoRotateZ,0,0,1);
					GLES11.glRotatef(-autoRotateX,1,0,0);
					
				} else {
					GLES11.glRotatef(angleX,1,0,0);
					GLES11.glRotatef(angleY,0,1,0);			
				}
				
			// up/down					
			GLES11.glRotatef(autoRotateX,1,0,0);			
			GLES11.glRotatef(autoRotateZ,0,0,1);
			
			GLES11.glRotatef(angleObject / 1000,1,0,0);
			GLES11.glRotatef(45,0,0,1);//stars orientation
			
			root.draw(0);
			GLES11.glPopMatrix();
		}
		
		// left/right
		if (enableOrientationSensor){
			// In sensor mode, the negated automatic tilt comes before the translation and the
			// positive tilt after it. Without the sensor, shift and depth come first and the touch
			// angles rotate the scene about its centre.
			GLES11.glMultMatrixf(rotationMatrix, 0);
			
			//invert rotation
			GLES11.glRotatef(-autoRotateZ,0,0,1);
			GLES11.glRotatef(-autoRotateX,1,0,0);

			GLES11.glTranslatef(0,0,cameraZ);
		} else {
			GLES11.glTranslatef(cameraShiftX,cameraShiftY,cameraZ);
			
			GLES11.glRotatef(angleX,1,0,0);			
			GLES11.glRotatef(angleY,0,1,0);
		}

		// up/down
		GLES11.glRotatef(autoRotateX,1,0,0);			
		GLES11.glRotatef(autoRotateZ,0,0,1);

		//setting lights 
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_POSITION, lightPos, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_AMBIENT, lightColorAmbient, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT0, GLES11.GL_DIFFUSE, lightColorDiffuse, 0);

		GLES11.glMaterialf(GLES11.GL_FRONT, GLES11.GL_DIFFUSE, 0.0f);
		GLES11.glEnable(GLES11.GL_LIGHTING);

		GLES11.glEnable(GLES11.GL_LIGHT0);
		
		// Each planet block rotates by angleObject / k about z for its orbit, moves out by
		// distance[i], scales by radius[i], and calls the single-body routine with planet0Index
		// taken from planet0IndexArray. Mercury's k = 7 gives one orbit in 504 s; Neptune's k = 60
		// takes 4320 s.
		int planetIndex = 1;
		
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1=angleObject/7;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawMercury(gl);
		GLES11.glPopMatrix();
		
		planetIndex = 2;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1=angleObject/12;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawVenus(gl);
		GLES11.glPopMatrix();

		planetIndex = 3;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/17f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawEarth(gl);
		GLES11.glPopMatrix();		

		planetIndex = 4;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/21f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawMars(gl);
		GLES11.glPopMatrix();		

		planetIndex = 6;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/30f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawJupiter(gl);
		GLES11.glPopMatrix();		
		
		planetIndex = 7;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/40f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);
		// Extra half turn for Saturn before scaling.
		GLES11.glRotatef(180f,0f,0f,1f);
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawSaturn(gl);
		drawSaturnRings(gl);
		GLES11.glPopMatrix();		

		planetIndex = 8;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/50f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawUranus(gl);
		drawUranusRings(gl);
		GLES11.glPopMatrix();		

		planetIndex = 9;
		planet0Index = planet0IndexArray[planetIndex];			
		GLES11.glPushMatrix();
		angleMoon1 = angleObject/60f;
		GLES11.glRotatef(angleMoon1,0f,0f,1f);
		moonDistance1 = distance[planetIndex];
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glScalef(radius[planetIndex], radius[planetIndex], radius[planetIndex]);
		drawNeptune(gl);
		GLES11.glPopMatrix();		

		//sun solar eruption
		solarEruptionGL.drawAll(-radiusSun * drawAllScale / 3.0f * 1.5f,
								autoRotateX,0,autoRotateZ,
								enableOrientationSensor,angleX,angleY,angleZ,
								batteryLevel);
		
		//sun glare
		GLES11.glPushMatrix();//sun shine
		// The sun at the origin is drawn at a third of scale; glare and sphere reuse the billboard
		// steps of the sun view.
		if (enableOrientationSensor){
			GLES11.glRotatef(-angleZ,0f,0f,1f);
			GLES11.glRotatef(-angleX,1f,0f,0f);
			GLES11.glRotatef(-angleY,0f,1f,0f);
		} else {
			GLES11.glRotatef(-autoRotateZ,0f,0f,1f);
			GLES11.glRotatef(-autoRotateX,1f,0f,0f);
			GLES11.glRotatef(-angleY,0f,1f,0f);
			GLES11.glRotatef(-angleX,1f,0f,0f);
		}
		GLES11.glTranslatef(0, 0, -radiusSun * drawAllScale / 3.0f * 1.1f);
		GLES11.glScalef(drawAllScale/3.0f, drawAllScale/3.0f, drawAllScale/3.0f);
		GLES11.glDisable(GLES11.GL_LIGHTING);
		GLES11.glEnable(GLES11.GL_BLEND);		
		glareIntensity=(float) (0.9 + 0.1*Math.sin(angleObject * 0.01));
		GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
    	GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
		GLES11.glRotatef((angleObject)*0.3f,0,0,1);
		root.draw(1);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glColor4f(1, 1, 1, 1);
		GLES11.glEnable(GLES11.GL_LIGHTING);
		GLES11.glPopMatrix();
		
		//sun corona 1
		//=================================================
		GLES11.glPushMatrix();
		GLES11.glRotatef(angleObject/12,0,0,1);		
		GLES11.glTranslatef(0, 0, 0);
		GLES11.glScalef(drawAllScale/3.0f, drawAllScale/3.0f, drawAllScale/3.0f);
		GLES11.glDisable(GLES11.GL_LIGHTING);				
		GLES11.glColor4f(sunRed, sunGreen, sunBlue, 1);
		root.draw(2);
		GLES11.glColor4f(1, 1, 1, 1);
		GLES11.glPopMatrix();				
		
		//sun corona 1-mirror
		//=================================================
		GLES11.glPushMatrix();//smaller sun shine
		if (enableOrientationSensor){
			//invert rotation
			GLES11.glRotatef(-angleZ,0,0,1);	
			GLES11.glRotatef(-angleX,1,0,0);
			GLES11.glRotatef(-angleY,0,1,0);
		} else {					
			//shine reverse rotation
			GLES11.glRotatef(-autoRotateZ,0,0,1);			
			GLES11.glRotatef(-autoRotateX,1,0,0);
			GLES11.glRotatef(-angleY,0,1,0);
			GLES11.glRotatef(-angleX,1,0,0);
		}
		GLES11.glTranslatef(0, 0, radiusSun * drawAllScale / 3.0f * 1.1f);
		GLES11.glScalef(drawAllScale/3.0f, drawAllScale/3.0f, drawAllScale/3.0f);
		GLES11.glDisable(GLES11.GL_LIGHTING);
		GLES11.glEnable(GLES11.GL_BLEND);		
		glareIntensity=(float) (0.9 + 0.1*Math.sin(3+angleObject * 24.2543 / 1000));
		GLES11.glColor4f(sunRed*glareIntensity, sunGreen*glareIntensity, sunBlue*glareIntensity, 1);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
		GLES11.glRotatef(-angleObject*0.4f,0,0,1);
		root.draw(1);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glColor4f(1, 1, 1, 1);
		GLES11.glEnable(GLES11.GL_LIGHTING);
		GLES11.glPopMatrix();
	}

    /**
     * Draws planet0Index spinning about z once every 216 s, inside its own matrix push so the
     * caller's transform is left untouched.
     */
    public void drawMercury(GL10 gl) {
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject/3,0,0,1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();
	}
    
    /**
     * Identical to drawMercury; only planet0Index decides which mesh appears.
     */
    public void drawVenus(GL10 gl) {
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject/3,0,0,1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();
	}
    
    /**
     * Earth at planet0Index, its clouds at +1, and its moon at +2.
     */
    public void drawEarth(GL10 gl) {

		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject/3,0,0,1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		
		//transparent clouds
		GLES11.glEnable(GLES11.GL_BLEND);
		
		// Clouds use additive blending and spin at angleObject / 1.3, faster than the surface's /
		// 3, so they drift over it.
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
		GLES11.glRotatef(angleObject/1.3f,0,0,1);
		root.draw(planet0Index+1); 
	    GLES11.glDisable(GLES11.GL_BLEND);
	    
		GLES11.glPopMatrix();
		
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		// Orbit radius 6 ± 1, varying with the sine of the orbit angle, so the distance swings as
		// the moon goes round.
		moonDistance1 = (float) (6.0 + 1 * Math.sin(Math.toRadians(angleMoon1)));
		GLES11.glTranslatef(moonDistance1,0,0);
		GLES11.glRotatef(-90f,1,0,0);
		root.draw(planet0Index+2); 		
		GLES11.glPopMatrix();

	}

    /**
     * Moon view built from the Earth meshes. planet0Index (Earth) and +1 (clouds) orbit at radius
     * 30 ± 1 at angleObject / 3, both doubled in size. +2, the moon mesh, stays at the origin,
     * doubled and turned half a turn from the same orbit angle.
     */
    public void drawMoon(GL10 gl) {
    	
		//moon - center
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		angleMoon1 = angleObject/3;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (30.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		//distance from the center
		GLES11.glTranslatef(moonDistance1,0,0);
		//rotation over axis
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		//increase size
		GLES11.glScalef(2,2,2);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();
		
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glEnable(GLES11.GL_BLEND);
		angleMoon1 = angleObject/3;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (30.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		//distance from the center
		GLES11.glTranslatef(moonDistance1,0,0);
		//rotation over axis
		GLES11.glRotatef(angleObject/1.5f,0,0,1);
		//increase size
		GLES11.glScalef(2,2,2);
		//transparent
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA,GLES11.GL_ONE);
		
		root.draw(planet0Index+1);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glPopMatrix();	
		
		GLES11.glPushMatrix();
		angleMoon1=angleObject/3;
		GLES11.glRotatef(angleMoon1,0,0,1);
		GLES11.glRotatef(180,0,0,1);
		GLES11.glScalef(2, 2, 2);
		root.draw(planet0Index+2);
		GLES11.glPopMatrix();
	}
    
    /**
     * Mars at planet0Index with moons at +1 and +2 on radii 4 ± 1 and 7 ± 1. The moons are
     * squashed by non-uniform scales, and GL_NORMALIZE restores unit length to their normals.
     */
    public void drawMars(GL10 gl) {
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (4.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		GLES11.glTranslatef(moonDistance1,0,0);
		GLES11.glRotatef(angleObject * 2,0,0,1);
		
		//deformed satellite
		GLES11.glScalef(0.8f,1.1f,0.8f);
		root.draw(planet0Index+1);
		GLES11.glPopMatrix();
		
		GLES11.glPushMatrix();
		angleMoon2 = angleObject/1.7f;
		GLES11.glRotatef(angleMoon2,0,0,1);
		moonDistance2 = (float) (7.0 + Math.sin(Math.toRadians(angleMoon2) + 1) * 1.0);
		GLES11.glTranslatef(moonDistance2,0,0);				
		
		GLES11.glRotatef(angleObject * 1.7f,0,0,1);

		//deformed satellite
		GLES11.glScalef(1.1f,0.9f,0.9f);
		root.draw(planet0Index+2);

		GLES11.glPopMatrix();
		
	}
    
    /**
     * Advances and draws each asteroid with the shared mesh at planet0Index, placed at its
     * Cartesian position, tinted, rotated and scaled per asteroid. The loop stops at the first
     * null entry.
     */
    public void drawAsteroids(GL10 gl) {

    	LogManager.log("MyRenderer:drawAsteroids", "start");

		GLES11.glEnable(GLES11.GL_LIGHT0);
		for (int i = 0; i < numberAsteroids; i++) {

			if (asteroids[i]!=null){
				asteroids[i].advance();
			} else {
				break;
			}
			
			GLES11.glPushMatrix();
			GLES11.glColor4f(asteroids[i].getColor().getX(),asteroids[i].getColor().getY(),asteroids[i].getColor().getZ(),1);
			GLES11.glTranslatef(asteroids[i].getCoordCarth().getX(),asteroids[i].getCoordCarth().getY(),asteroids[i].getCoordCarth().getZ());
			// The angle is angleObject times the x rate, while the axis's x and y also grow with
			// angleObject and its z stays 1.
			GLES11.glRotatef(angleObject * asteroids[i].getRot().getX(),angleObject * asteroids[i].getRot().getY(),angleObject * asteroids[i].getRot().getZ(),1);
			GLES11.glScalef(asteroids[i].getScale().getX(),asteroids[i].getScale().getY(),asteroids[i].getScale().getZ());
			root.draw(planet0Index); 
			GLES11.glPopMatrix();
		}
				
	}

    /**
     * Jupiter with moons at +1..+4 on radii 6, 10, 14 and 18 (each ± 1). Their orbit rates are
     * angleObject, / 1.7, / 2.1 and / 3, so the inner moon is fastest.
     */
    public void drawJupiter(GL10 gl) {
    	
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (6.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glRotatef(angleObject * 2,0,0,1);
		root.draw(planet0Index+1);		
		GLES11.glPopMatrix();
		
		GLES11.glPushMatrix();
		angleMoon2 = angleObject/1.7f;
		GLES11.glRotatef(angleMoon2,0,0,1);
		moonDistance2 = (float) (10.0 + Math.sin(Math.toRadians(angleMoon2) + 1) * 1.0);
		GLES11.glTranslatef(moonDistance2,0,0);				
		GLES11.glRotatef(angleObject * 1.7f,0,0,1);
		root.draw(planet0Index+2);		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon3 = angleObject/2.1f;
		GLES11.glRotatef(angleMoon3,0,0,1);
		moonDistance3 = (float) (14.0 + Math.sin(2 + Math.toRadians(angleMoon3)) * 1.0);
		GLES11.glTranslatef(moonDistance3,0,0);				
		GLES11.glRotatef(angleObject * 1.4f,0,0,1);
		root.draw(planet0Index+3);		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon4 = angleObject/3.0f;
		GLES11.glRotatef(angleMoon4,0,0,1);
		moonDistance4 = (float) (18.0 + Math.sin(3 + Math.toRadians(angleMoon4)) * 1.0);
		GLES11.glTranslatef(moonDistance4,0,0);				
		GLES11.glRotatef(angleObject * 2.4f,0,0,1);
		root.draw(planet0Index+4);		
		GLES11.glPopMatrix();
		
	}

    /**
     * Skips +1 and +2, the ring halves, which drawSaturnRings draws later; the moons are +3..+6 at
     * radii 6, 11, 15 and 20.
     */
    public void drawSaturn(GL10 gl) {
    	
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (6.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glRotatef(angleObject * 2,0,0,1);
		root.draw(planet0Index+3);		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon2 = angleObject/1.7f;
		GLES11.glRotatef(angleMoon2,0,0,1);
		moonDistance2 = (float) (11.0 + Math.sin(Math.toRadians(angleMoon2) + 1) * 1.0);
		GLES11.glTranslatef(moonDistance2,0,0);				
		GLES11.glRotatef(angleObject * 1.7f,0,0,1);
		root.draw(planet0Index+4);		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon3 = angleObject/2.1f;
		GLES11.glRotatef(angleMoon3,0,0,1);
		moonDistance3 = (float) (15.0 + Math.sin(2 + Math.toRadians(angleMoon3)) * 1.0);
		GLES11.glTranslatef(moonDistance3,0,0);				
		GLES11.glRotatef(angleObject * 1.4f,0,0,1);
		root.draw(planet0Index+5);		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon4 = angleObject/3.0f;
		GLES11.glRotatef(angleMoon4,0,0,1);
		moonDistance4 = (float) (20.0 + Math.sin(3 + Math.toRadians(angleMoon4)) * 1.0);
		GLES11.glTranslatef(moonDistance4,0,0);				
		GLES11.glRotatef(angleObject * 2.4f,0,0,1);
		root.draw(planet0Index+6);		
		GLES11.glPopMatrix();
	}
    
    /**
     * Lights both ring faces with LIGHT1 and LIGHT2, then turns them off again so later bodies are
     * lit by LIGHT0 only.
     */
    public void drawSaturnRings(GL10 gl) {

		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_BLEND);
				
		// The positions are given under the current modelview, so the lights stay perpendicular to
		// the ring plane as the view turns.
		GLES11.glLightfv(GLES11.GL_LIGHT1, GLES11.GL_POSITION, lightPosRingsTop, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT2, GLES11.GL_POSITION, lightPosRingsBottom, 0);
		
		GLES11.glLightfv(GLES11.GL_LIGHT1, GLES11.GL_DIFFUSE, lightColorRings, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT2, GLES11.GL_DIFFUSE, lightColorRings, 0);
		
		GLES11.glEnable(GLES11.GL_LIGHT1);
		GLES11.glEnable(GLES11.GL_LIGHT2);
		
		// With this blend function, the ring pixel is weighted by the alpha already in the
		// framebuffer and the background by one minus the ring's own alpha of 0.6.
		GLES11.glColor4f(1, 1, 1, 0.6f);
		GLES11.glBlendFunc(GLES11.GL_DST_ALPHA,GLES11.GL_ONE_MINUS_SRC_ALPHA);
		
		root.draw(planet0Index+1);
		root.draw(planet0Index+2);		
		
		GLES11.glDisable(GLES11.GL_LIGHT1);
		GLES11.glDisable(GLES11.GL_LIGHT2);
		GLES11.glEnable(GLES11.GL_LIGHT0);
		
		GLES11.glDisable(GLES11.GL_BLEND);
		
		GLES11.glPopMatrix();
	}

    
    /**
     * Same as Saturn's rings, but tilted 89 degrees about y to match drawUranus.
     */
    public void drawUranusRings(GL10 gl) {

		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);

		GLES11.glEnable(GLES11.GL_BLEND);
				
		GLES11.glLightfv(GLES11.GL_LIGHT1, GLES11.GL_POSITION, lightPosRingsTop, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT2, GLES11.GL_POSITION, lightPosRingsBottom, 0);
		
		GLES11.glLightfv(GLES11.GL_LIGHT1, GLES11.GL_DIFFUSE, lightColorRings, 0);
		GLES11.glLightfv(GLES11.GL_LIGHT2, GLES11.GL_DIFFUSE, lightColorRings, 0);
		
		GLES11.glEnable(GLES11.GL_LIGHT1);
		GLES11.glEnable(GLES11.GL_LIGHT2);
		
		GLES11.glColor4f(1, 1, 1, 0.6f);
		GLES11.glBlendFunc(GLES11.GL_DST_ALPHA,GLES11.GL_ONE_MINUS_SRC_ALPHA);
		
		root.draw(planet0Index+1);
		root.draw(planet0Index+2);		
		GLES11.glDisable(GLES11.GL_LIGHT1);
		GLES11.glDisable(GLES11.GL_LIGHT2);
		GLES11.glEnable(GLES11.GL_LIGHT0);
		
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glPopMatrix();

	}

    
    /**
     * Every part is first tilted 89 degrees about y, so the body and its moon orbits stand almost
     * upright. The moons are +3..+6, leaving +1 and +2 to drawUranusRings.
     */
    public void drawUranus(GL10 gl) {
    	
		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);
		
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);
		
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (6.0 + Math.sin(Math.toRadians(angleMoon1)) * 1.0);
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glRotatef(angleObject * 2,0,0,1);
		root.draw(planet0Index+3);
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);
		
		angleMoon2 = angleObject/1.7f;
		GLES11.glRotatef(angleMoon2,0,0,1);
		moonDistance2 = (float) (10.0 + Math.sin(Math.toRadians(angleMoon2) + 1) * 1.0);
		GLES11.glTranslatef(moonDistance2,0,0);				
		GLES11.glRotatef(angleObject * 1.7f,0,0,1);
		root.draw(planet0Index+4);
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);
		
		angleMoon3 = angleObject/2.1f;
		GLES11.glRotatef(angleMoon3,0,0,1);
		moonDistance3 = (float) (13.0 + Math.sin(2 + Math.toRadians(angleMoon3)) * 1.0);
		GLES11.glTranslatef(moonDistance3,0,0);				
		GLES11.glRotatef(angleObject * 1.4f,0,0,1);
		root.draw(planet0Index+5);
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		GLES11.glRotatef(89,0,1,0);
		
		angleMoon4 = angleObject/3.0f;
		GLES11.glRotatef(angleMoon4,0,0,1);
		moonDistance4 = (float) (16.0 + Math.sin(3 + Math.toRadians(angleMoon4)) * 1.0);
		GLES11.glTranslatef(moonDistance4,0,0);				
		GLES11.glRotatef(angleObject * 2.4f,0,0,1);
		root.draw(planet0Index+6);
		GLES11.glPopMatrix();
	}

    /**
     * Neptune with one moon at +1 on radius 9 ± 1.
     */
    public void drawNeptune(GL10 gl) {
    	
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon1 = angleObject;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (9.0 + 1 * Math.sin(Math.toRadians(angleMoon1)));
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glRotatef(angleObject * 2,0,0,1);
		root.draw(planet0Index+1);
		GLES11.glPopMatrix();
	}
    
    /**
     * Charon at +1 orbits at half the usual rate on radius 8 ± 1 and spins the opposite way.
     */
    public void drawPluto(GL10 gl) {
    	
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_LIGHT0);
		GLES11.glRotatef(angleObject / 3, 0, 0, 1);
		root.draw(planet0Index); 		
		GLES11.glPopMatrix();

		GLES11.glPushMatrix();
		angleMoon1 = angleObject / 2.0f;
		GLES11.glRotatef(angleMoon1,0,0,1);
		moonDistance1 = (float) (8.0 + 1 * Math.sin(Math.toRadians(angleMoon1)));
		GLES11.glTranslatef(moonDistance1,0,0);				
		GLES11.glRotatef(-angleObject * 2,0,0,1);
		root.draw(planet0Index+1);
		GLES11.glPopMatrix();

	}

    /**
     * Draws no body; this view shows only the stars and the distant sun.
     */
    public void drawEmptySpace(GL10 gl) {
	}


	public void	release() {
	}

	/**
	 * Moves the pumpkin and draws mesh 35 twice at its position, first front faces only and then
	 * all faces, both with DST_ALPHA blending. Requires getEggs to have run.
	 */
	public void drawEggs(){
		pumpkin.advance();

		pumpkinX = pumpkin.getCoordCarth().getX();
		pumpkinY = pumpkin.getCoordCarth().getY();
		pumpkinZ = pumpkin.getCoordCarth().getZ();

		GLES11.glPushMatrix();
		GLES11.glDisable(GLES11.GL_LIGHTING);
		// Green and blue swing between 0.6 and 1.0 while red stays 1, giving a pulsing pink tint.
		float g = (float)(0.8 + 0.2 * Math.sin(angleObject/2.0f));
		GLES11.glColor4f(1,g,g,1);
		GLES11.glTranslatef(pumpkinX, pumpkinY, pumpkinZ);
		GLES11.glRotatef(angleObject * pumpkin.getRot().getX(),angleObject * pumpkin.getRot().getY(),angleObject * pumpkin.getRot().getZ(),1);
		
		GLES11.glEnable(GLES11.GL_LIGHTING);
		
		GLES11.glPopMatrix();		
		
		//=============================================
		//EGG
		//=============================================
		//for sphere glare effect
		GLES11.glPushMatrix();
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glTranslatef(pumpkinX, pumpkinY, pumpkinZ);
		GLES11.glRotatef(angleObject * pumpkin.getRot().getX(),angleObject * pumpkin.getRot().getY(),angleObject * pumpkin.getRot().getZ(),1);
		//draw I, only front
		GLES11.glBlendFunc(GLES11.GL_DST_ALPHA,GLES11.GL_ONE_MINUS_SRC_ALPHA);
		
		// getEggs adds the pumpkin after Charon, the last mesh of setPlanets, so it is mesh 35.
		root.get(35).setDrawOnlyFront(true);		

		GLES11.glDisable(GLES11.GL_LIGHTING);
		GLES11.glColor4f(1,g,g,1);
		root.draw(35);
		GLES11.glEnable(GLES11.GL_LIGHTING);
		//draw II
		root.get(35).setDrawOnlyFront(false);
		root.draw(35);
    	
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glPopMatrix();
	}
    
	/**
	 * Tests each unordered pair once, which is 190 tests for 20 asteroids. When two centres are
	 * closer than the sum of their mean radii, asteroid i reverses its velocity and asteroid j
	 * keeps its own.
	 */
	private void detectAsteroidCollision() {
		
		float distance = 0;
		for (int i=0;i<numberAsteroids-1;i++){
			for (int j=i+1;j<numberAsteroids;j++){
					//if asteroids i and j have collided, reverse the velocity of i
					distance = (asteroids[i].getMeanRadius() + asteroids[j].getMeanRadius());
					
					if (GeometryManager.getDistance(asteroids[i].getCoordCarth(), asteroids[j].getCoordCarth()) < distance) {
						asteroids[i].getVelocity().setXYZ(-asteroids[i].getVelocity().getX(),-asteroids[i].getVelocity().getY(),-asteroids[i].getVelocity().getZ());										
					}
				}
		}		
	}

    /**
     * Piecewise-linear colour from a battery percent, which shadows the field. Red is always 1;
     * green and blue rise through the bands and meet at the edges: 40 gives 0.6 and 0.2, 70 gives
     * 0.9 and 0.6, and 100 gives white.
     */
    private void getSunColor(float batteryLevel){
    	
    	sunRed = 1;
		
	    if (batteryLevel > YELLOW_BATTERY) {
	    	sunGreen = (float)0.9 + ((batteryLevel-YELLOW_BATTERY) * 0.1f)/(WHITE_BATTERY - YELLOW_BATTERY);
	    	sunBlue = (float)0.6 + (0.4f * (batteryLevel-YELLOW_BATTERY) )/(WHITE_BATTERY - YELLOW_BATTERY);
	    } else {
	
	    	if (batteryLevel > ORANGE_BATTERY){
	    		sunGreen = (float)0.6 + (0.3f * (batteryLevel-ORANGE_BATTERY))/(YELLOW_BATTERY - ORANGE_BATTERY);
	    		sunBlue = (float)0.2 + (0.4f * (batteryLevel-ORANGE_BATTERY))/(YELLOW_BATTERY - ORANGE_BATTERY);
	    	} else {
	    	    	sunGreen = (float)0.1 + (0.5f * (batteryLevel-RED_BATTERY))/(ORANGE_BATTERY - RED_BATTERY);
	    	    	sunBlue = (float)0.1 + (0.1f * (batteryLevel-RED_BATTERY))/(ORANGE_BATTERY - RED_BATTERY);
	    	}
	    	
	    }
	
	    // Clamped to 0..1 because pulsation can pass values outside 0..100: 120 gives green 1.07
	    // and blue 1.27 before clamping.
	    if (sunGreen > 1) sunGreen = 1;
	    if (sunBlue > 1) sunBlue = 1;
	    
	    if (sunGreen < 0) sunGreen = 0;
	    if (sunBlue < 0) sunBlue = 0;
    	
    }
    
}
