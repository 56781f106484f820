package com.belvidor.solarsystem3dpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

/**
 * General wallpaper interface to call the renderer (engine) class and the
 * necessary OpenGL initialization.
 *
 */
public class MyWallpaperService extends GLWallpaperService {	
	// common preference strings
	public static final String PREFERENCES = "com.belvidor.solarsystem3dpro";
	public static final String PREFERENCE_SHOW_STARS = "preference_show_stars";
	public static final String PREFERENCE_TOUCH="preference_touch";
	public static final String PREFERENCE_AUTO_FLIGHT = "preference_flight_speed";
	public static final String PREFERENCE_CAMERA_SHIFT = "preference_autoflight_shift";
	public static final String PREFERENCE_SOLAR_ERUPTIONS = "preference_solar_eruptions";	
	public static final String PREFERENCE_REDGIANT = "preference_redgiant";
	public static final String PREFERENCE_PULSATING = "preference_pulsating";
	public static final String PREFERENCE_DITHER = "preference_dither";
	public static final String PREFERENCE_AUTO_CHANGE_MODE = "preference_auto_change_mode";
	public static final String PREFERENCE_PLANET = "preference_planet";
	public static final String PREFERENCE_ABOUT = "preference_about";
	public static final String PREFERENCE_ORIENTATION_SENSOR="preference_orientation_sensors";
	public static final String PREFERENCE_FRAMERATE="preference_framerate";
	public static final String PREFERENCE_DOUBLETAP="preference_doubletap";
	public static final String PREFERENCE_PUMPKIN="preference_show_pumpkin";
	public static final String PREFERENCE_NUMBER_ASTEROIDS="preference_number_asteroids";

	/**
	 * Holds only the engine most recently returned by onCreateEngine. Each engine also unregisters
	 * its own battery receiver when it is destroyed.
	 */
	private MyEngine engine;
	
	@Override
	public void onCreate() {
		LogManager.log("MyWallpaperService", "start");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogManager.log("MyWallpaperService:onDestroy", "start");
		engine.unregisterReceivers();
		
		super.onDestroy();
		
		// free memory after exit service
		System.gc();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		LogManager.log("MyWallpaperService:onCreateEngine", "start");
		engine = new MyEngine();

		return engine;
	}
	
	/**
	 * Class to handle the preferences, touch events, and orientation sensor events, which is
	 * later passed as parameters to the renderer class.
	 */
	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener { 
		private GestureDetector mDetector;
		private float mWidthX, mHeightY, xTouch1, xTouch2,yCenter; 
		/**
		 * 45/80 = 0.5625. A 10-pixel horizontal drag turns angleY by 5.625 and, after the extra
		 * division by 5, moves cameraDistance by 1.125.
		 */
		private final float TOUCH_SCALE_FACTOR = 45.0f / 80;
		private float previousX;
		private float previousY;
		MyRenderer renderer;
		private SharedPreferences prefs;
		
	    // orientation sensors
		private SensorManager mSensorManager = null;
		
		// shortcut
		private boolean enableDoubletap = true;
		
		// save current autoflight configuration from preferences, in order to disable/enable from doubletap
		private int saveAutoMovementSpeed;
		private boolean saveCameraShift;
		private boolean enableOrientationSensor;
		
		// battery receiver
		private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// pass the current battery level to the renderer
				renderer.setBatteryLevel(intent.getIntExtra("level", 0));								
			}
		};
		
		// class to handle the sensors for orientation
		private final SensorEventListener mCompassListener = new SensorEventListener() {
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			// These hold the last raw reading per sensor. rootMeanSquareBuffer shifts them in
			// place and back, so they must be private copies.
			private float[] accelGData = new float[3];
			private float[] bufferedAccelGData = new float[3];
			private float[] magnetData = new float[3];
			private float[] bufferedMagnetData = new float[3];
			private float[] orientationData = new float[3];
		
			// get values from sensors
			private void loadNewSensorData(SensorEvent event) {
				final int type = event.sensor.getType();
				if (type == Sensor.TYPE_ACCELEROMETER) {
					// Cloned because rootMeanSquareBuffer adds to latestValue for a moment; doing
					// that to event.values would alter the array the framework hands out.
					accelGData = event.values.clone();
				}
				if (type == Sensor.TYPE_MAGNETIC_FIELD) {
					magnetData = event.values.clone();
				}
				if (type == Sensor.TYPE_ORIENTATION) {
					orientationData = event.values.clone();
				}
			}
	
			/*
			 * Make movement of gyroscope and compass a little bit slower to avoid a bouncing.
			 * See rootMeanSquareBuffer().
			 */
			@Override
			public void onSensorChanged(SensorEvent event) {
				loadNewSensorData(event);
				// Both buffers start at zero and approach the readings over many events. The
				// rotation matrix is built from the smoothed values only.
				rootMeanSquareBuffer(bufferedAccelGData, accelGData);
				rootMeanSquareBuffer(bufferedMagnetData, magnetData);
				// Writes straight into the renderer's matrix. getRotationMatrix returns false and
				// leaves the matrix as it was when the gravity vector is unusable, e.g. in free
				// fall.
				SensorManager.getRotationMatrix(renderer.rotationMatrix, null,
						bufferedAccelGData, bufferedMagnetData);
			}
	
			// smooths the sensor values to avoid bouncing
			private void rootMeanSquareBuffer(float[] source, float[] latestValue) {
				final float c = 200.0f;
				final float amountOfOldInfoKept = 20.0f;
	
				source[0] += c;
				source[1] += c;
				source[2] += c;
				latestValue[0] += c;
				latestValue[1] += c;
				latestValue[2] += c;
	
				source[0] = (float) Math.sqrt((source[0] * source[0] * amountOfOldInfoKept + latestValue[0] * latestValue[0])
						/ (1 + amountOfOldInfoKept));
				source[1] = (float) Math.sqrt((source[1] * source[1] * amountOfOldInfoKept + latestValue[1] * latestValue[1])
						/ (1 + amountOfOldInfoKept));
				source[2] = (float) Math.sqrt((source[2] * source[2] * amountOfOldInfoKept + latestValue[2] * latestValue[2])
						/ (1 + amountOfOldInfoKept));
	
				// Puts latestValue back to its reading, up to float rounding, for the next event.
				source[0] -= c;
				source[1] -= c;
				source[2] -= c;
				latestValue[0] -= c;
				latestValue[1] -= c;
				latestValue[2] -= c;
			}
		};
		
		MyEngine() {
			super();		
			LogManager.log("MyEngine", "start");
			prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	        prefs.registerOnSharedPreferenceChangeListener(this);
	        
			// receiver for battery level changes
			registerReceiver(myBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
			renderer = new MyRenderer(MyWallpaperService.this);
			setRenderer(renderer);					 
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			
			// Pushes every preference once. This must come after the renderer is created, because
			// the handler dereferences renderer; the null key is ignored.
			onSharedPreferenceChanged(prefs, null);
			// What a double tap on the left restores if the sensor mode is already on at start.
			saveAutoMovementSpeed = Integer.parseInt(prefs.getString(PREFERENCE_AUTO_FLIGHT, "2"));
			saveCameraShift = prefs.getBoolean(PREFERENCE_CAMERA_SHIFT, false);
			
			Toast.makeText(MyWallpaperService.this,
			 getResources().getString(R.string.Information), Toast.LENGTH_LONG).show( );
			Toast.makeText(MyWallpaperService.this,
					 getResources().getString(R.string.Information), Toast.LENGTH_LONG).show( );
		}

		/**
		 * This is needed to initialize the class MyGestureDetector, which is
		 * responsible for the handling of double taps.
		 */
		@Override 
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);

			// onVisibilityChanged and onDestroy use mSensorManager without a check, so they rely
			// on onCreate having run first.
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mDetector = new GestureDetector(MyWallpaperService.this, new MyGestureDetector());
		}		
					
		/**
		 * Get dimensions for screen.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				super.onSurfaceChanged(holder, format, width, height);
				mWidthX = width;
				mHeightY = height;
				// Splits the screen into double-tap zones. Width 1080 gives xTouch1 270 and
				// xTouch2 810; height 1920 gives yCenter 960.
				xTouch1=mWidthX/4.0f;
				xTouch2=3.0f*mWidthX/4.0f;
				yCenter=mHeightY/2.0f;
		}

		/**
		 * Handle all touched events on screen.
		 */
		@Override
		public void onTouchEvent(MotionEvent evt) {				
				// The detector sees every event first, so double taps are recognised while drag
				// handling below still runs.
				mDetector.onTouchEvent(evt);
				super.onTouchEvent(evt);
				float currentX = evt.getX();
				float currentY = evt.getY();
				// sensitivity to move the planet with touch.
				float sens = TOUCH_SCALE_FACTOR;
						
				switch (evt.getAction()) {
				case MotionEvent.ACTION_MOVE:
						float dx = currentX - previousX;
						float dy = currentY - previousY;
						// The distance change is the scaled drag length, signed by dx. dx 10, dy 0
						// gives +1.125; a purely vertical drag (dx 0) leaves the distance
						// unchanged.
						renderer.cameraDistance += (float) (Math.signum(dx) * Math.sqrt(Math.pow(sens * dx/5.0f, 2) + Math.pow(sens * dy/5.0f, 2)));
						
						// For Uranus the drag rotates the other way.
						if (renderer.showPlanet == MyRenderer.URANUS) {
							renderer.angleX -= sens * dy;
							renderer.angleY -= sens * dx;
						} else {
							renderer.angleX += sens * dy;
							renderer.angleY += sens * dx;
						}						
						break;
				}
				// Updated on every action, so ACTION_DOWN sets the start point for the first MOVE
				// delta.
				previousX = currentX;
				previousY = currentY;
		}

		/**
		 * Transfer all preferences to the renderer class.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Reads from prefs and ignores key, so every change, and the initial call with null,
			// sends the full set. List preferences are stored as strings; a non-numeric value
			// throws NumberFormatException.
			boolean showStars = prefs.getBoolean(PREFERENCE_SHOW_STARS, true);
			boolean touch = prefs.getBoolean(PREFERENCE_TOUCH, true);
			int autoFlightSpeed = Integer.parseInt(prefs.getString(PREFERENCE_AUTO_FLIGHT, "2"));			
			boolean cameraShift = prefs.getBoolean(PREFERENCE_CAMERA_SHIFT, false);
			boolean redGiant = prefs.getBoolean(PREFERENCE_REDGIANT, true);
			boolean pulsating = prefs.getBoolean(PREFERENCE_PULSATING, false);
			int solarEruptions = Integer.parseInt(prefs.getString(PREFERENCE_SOLAR_ERUPTIONS, "2"));
			int autochangemode_before = Integer.parseInt(prefs.getString(PREFERENCE_AUTO_CHANGE_MODE, "0"));				
			boolean orientationSensor = prefs.getBoolean(PREFERENCE_ORIENTATION_SENSOR, false);			
			int showPlanet = Integer.parseInt(prefs.getString(PREFERENCE_PLANET, "8"));
			boolean isDither = prefs.getBoolean(PREFERENCE_DITHER, false);
			float framerate = Float.parseFloat(prefs.getString(PREFERENCE_FRAMERATE, "30"));
			enableDoubletap = prefs.getBoolean(PREFERENCE_DOUBLETAP, true);
			int numberAsteroids = Integer.parseInt(prefs.getString(PREFERENCE_NUMBER_ASTEROIDS, "20"));
			enableOrientationSensor = orientationSensor;
			
			// Always false here.
			boolean pumpkin=false;
			// pass preferences to renderer
			renderer.setPreferences(showStars, touch, autoFlightSpeed, cameraShift, redGiant,
					pulsating, autochangemode_before, enableOrientationSensor, showPlanet, isDither, framerate, enableDoubletap, pumpkin,numberAsteroids,solarEruptions);
		}
		
		public void unregisterReceivers() {
			// Once only: the service's onDestroy and the engine's own may both call this.
			if (myBatteryReceiver != null)
				unregisterReceiver(myBatteryReceiver);
			myBatteryReceiver = null;
		}
		
		@Override
		public void onDestroy() {		
			LogManager.log("MyEngine:onDestroy", "");
			super.onDestroy();
			unregisterReceivers();
			//free orientation sensors
			mSensorManager.unregisterListener(mCompassListener);
		}

		/**
		 * Enable/disable orientation sensors depending on visibility.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
		    super.onVisibilityChanged(visible);
		    if (visible) {
		          // All three sensors are registered whenever the wallpaper becomes visible,
		          // whatever the orientation preference says. Hiding it unregisters all of them,
		          // which stops delivery.
		          mSensorManager.registerListener(mCompassListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME); 
		          mSensorManager.registerListener(mCompassListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
		          mSensorManager.registerListener(mCompassListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		    } else {		          
		          mSensorManager.unregisterListener(mCompassListener);
		    }
		}		

		/**
		 * This class handles the doubletap that enables or disables sensors
		 * and advance planets.
		 */
		class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
			@Override			
			public boolean onDoubleTap(MotionEvent evt) {
				// With double tap disabled the event is still reported as handled.
				if (enableDoubletap) {
					float currentX = evt.getX();
					float currentY = evt.getY();
					
					// Zones: left quarter toggles the sensor. The middle half steps the planet,
					// forward in the upper half and backward in the lower. The right quarter
					// cycles auto-change.
					if (currentX < xTouch1) {
						// orientation sensor on/off
						renderer.toggleOrientationSensor();
						if (renderer.getOrientationSensor()) {
							// Saved before the preference is overwritten with "0" below, so
							// turning the sensor off restores it. If the sensor was already on at
							// start, the constructor saved them.
							saveAutoMovementSpeed=Integer.parseInt(prefs.getString(PREFERENCE_AUTO_FLIGHT, "2"));
							saveCameraShift=prefs.getBoolean(PREFERENCE_CAMERA_SHIFT, false);
						}
					
						// also update preferences for consistency
						SharedPreferences.Editor editor = prefs.edit();
						// Commit the edits!
						editor.putBoolean(PREFERENCE_ORIENTATION_SENSOR, renderer.getOrientationSensor());
						if (renderer.getOrientationSensor()) {
							editor.putString(PREFERENCE_AUTO_FLIGHT, "0");
							editor.putBoolean(PREFERENCE_CAMERA_SHIFT, false);
						} else {
							editor.putString(PREFERENCE_AUTO_FLIGHT, Integer.toString(saveAutoMovementSpeed));
							editor.putBoolean(PREFERENCE_CAMERA_SHIFT, saveCameraShift);
						}
						
						// don't update 3d scene (call onSharedPreferenceChanged)
						renderer.noSetPreferences=true;
						// The flag is set only around commit(). Called on the main thread,
						// commit() runs onSharedPreferenceChanged before returning, so the
						// renderer sees the flag during that callback.
						editor.commit();
						renderer.noSetPreferences=false;
						Toast.makeText(MyWallpaperService.this, renderer.getOrientationSensorText(), Toast.LENGTH_SHORT).show();
					} else if ((currentX >= xTouch1) && (currentX < xTouch2)) {
						// planet advance one forward/backward
						if (renderer.getAutoChangeModeModified() > 0) renderer.setAutoChangePlanet(0); // deactivate auto advance of planets
						if (currentY < yCenter) {
							renderer.advancePlanetStart(1);
						} else {
							renderer.advancePlanetStart(-1);
						}
						Toast.makeText(MyWallpaperService.this, renderer.getCurrentViewText(), Toast.LENGTH_SHORT).show();
						
						// also update preferences for consistency
						SharedPreferences.Editor editor = prefs.edit();
						// Commit the edits!
						editor.putString(PREFERENCE_AUTO_CHANGE_MODE, "0");
						// don't update 3d scene (call onSharedPreferenceChanged)
						renderer.noSetPreferences=true;
						editor.commit();						
						renderer.noSetPreferences=false;
					} else if ((currentX >= xTouch2)) {
						renderer.toggleAutoChangePlanet();
						renderer.advancePlanetStart(1);
						// show different texts depending on the state of the auto change mode
						LogManager.log("MyWallpaperService:OnTouch:renderer.getAutoChangeModeModified()", renderer.getAutoChangeModeModified());
						// 1 means sequential change, 2 random, anything else off. The mode is then
						// stored back as the auto-change preference.
						if (renderer.getAutoChangeModeModified() == 1) {
							Toast.makeText(MyWallpaperService.this, getString(R.string.AutoChangeEnabled), Toast.LENGTH_SHORT).show();
						} else if (renderer.getAutoChangeModeModified() == 2) {
							Toast.makeText(MyWallpaperService.this, getString(R.string.RandomChangeEnabled), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyWallpaperService.this, getString(R.string.AutoChangeDisabled), Toast.LENGTH_SHORT).show();							
						}
						
						// also update preferences for consistency
						SharedPreferences.Editor editor = prefs.edit();
						// Commit the edits!
						editor.putString(PREFERENCE_AUTO_CHANGE_MODE, Integer.toString(renderer.getAutoChangeModeModified()));						

						// don't update 3d scene (call onSharedPreferenceChanged)
						renderer.noSetPreferences=true;
						editor.commit();						
						renderer.noSetPreferences=false;
					}
				}
				// True marks the double tap as handled.
				return true;
			}
		}
	}		
}
