package com.belvidor.solarsystem3dpro;

import java.util.Random;

/**
 * An asteroid placed at random that drifts toward the origin. It speeds off after passing
 * vanishDistance and starts again once it is 400 units out.
 */
class Asteroid {
	private float initialDistance;			// Initial distance from origin or Earth position
	private Coordinates coordPolar;		// Initial coordinates in polar space
	private Coordinates coordCarth;		// Current coordinates in Cartesian space
	private Coordinates coordScale;		// Scaling on each axis
	private Coordinates coordRot;		// Rotation on each axis
	private Coordinates coordVelocity;// Velocity vector 
	private float vanishDistance;			// Distance at which the asteroid starts flying away
	private float speed;					// Speed of flight
	private float speedBackup;				// Initial speed of flight
	private Coordinates coordColour;	// Asteroid colour
	private float meanRadius;				// Average radius (owing to scaling and irregular shape)
	private boolean flyingFast = false;		// Flag let asteroid fly away
	Random generator = new Random();

	/**
	 * Empty Constructor.
	 */
	public Asteroid() {
		// Fields stay null here, so set must be called before advance or any getter.
		LogManager.log("Asteroid","empty constructor");
	}

	/**
	 * Constructor with parameters.
	 * @param initialDistance Initial distance of asteroid from origin
	 * @param speed Speed of flight
	 * @param vanishDistance Distance to vanishing asteroid
	 */
	public Asteroid(float initialDistance, float speed,float vanishDistance) {
		LogManager.log("Asteroid", "constructor");
		set(initialDistance, speed, vanishDistance);
	}

	/**
	 * Get asteroid's mean radius, i.e. the average of its scaling on the three axes.
	 * @return meanRadius Average radius
	 */
	public float getMeanRadius() {
		return meanRadius;
	}

	/**
	 * Get coordinates in Cartesian space. 
	 * @return coordCarth coordinates in Cartesian space
	 */
	public Coordinates getCoordCarth() {
		return coordCarth;
	}	
	
	/**
	 * Get rotation.
	 * @return coordRot	Rotation on each axis
	 */
	public Coordinates getRot() {
		return coordRot;
	}
	
	/**
	 * Get scaling on each axis.
	 * @return coordScale Scaling on each axis
	 */
	public Coordinates getScale() {
		return coordScale;
	}

	/**
	 * Get velocity vector.
	 * @return coordVelocity Velocity vector
	 */
	public Coordinates getVelocity() {
		return coordVelocity;
	}
	
	/**
	 * Set velocity vector.
	 * @param coordVelocity Velocity vector
	 */
	public void setVelocity(Coordinates coordVelocity) {
		// Stores the reference, so later changes by the caller move this asteroid too.
		this.coordVelocity = coordVelocity;
	}
	
	/**
	 * Set velocity vector.
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setVelocity(float x, float y, float z) {
		coordVelocity.setXYZ(x, y, z);
	}
	
	/**
	 * Get asteroid's colour.
	 * @return	Asteroid's colour.
	 */
	public Coordinates getColor() {
		return coordColour;
	}

	/**
	 * Set asteroid's parameters.
	 * @param initialDistance Initial distance of asteroid from origin
	 * @param speed Speed of flight
	 * @param vanishDistance Distance to vanishing asteroid
	 */
	public void set(float initialDistance, float speed,float vanishDistance) {
		LogManager.log("Asteroid", "set");

		this.initialDistance = initialDistance;
		this.vanishDistance = vanishDistance;
		this.speed = speed;
		// Kept so reset can restore the speed after advance raised it to 10.
		speedBackup = speed;

		reset();
	}


	/**
	 * Reset asteroid to start point.
	 * Compute new orientation of asteroid on its path and compute new colour.
	 */
	public void reset() {
		LogManager.log("Asteroid", "reset");

		// Reset speed of flight
		speed = speedBackup;
		flyingFast = false;

		// Get new random values for initial position, orientation and velocity
		coordPolar = new Coordinates(generator.nextFloat() * 360.0f, generator.nextFloat() * 360.0f, initialDistance);
		// Each spin value lies in [0, 5).
		coordRot = new Coordinates(generator.nextFloat() * 5.0f, generator.nextFloat() * 5.0f, generator.nextFloat() * 5.0f);
		// Each axis scale lies in [0.5, 1.5), so meanRadius stays in that range too.
		coordScale = new Coordinates(generator.nextFloat() + 0.5f, generator.nextFloat()+ 0.5f, generator.nextFloat() + 0.5f);
		coordCarth = SphericalMath.getPolar2Carth(coordPolar); 

		// Aims back toward the origin, with up to 10 units of random offset per axis so that paths
		// differ.
		coordVelocity = new Coordinates(-coordCarth.getX() + generator.nextFloat() * 10.0f, -coordCarth.getY() + generator.nextFloat() * 10.0f, -coordCarth.getZ() + generator.nextFloat() * 10.0f);
		coordVelocity.normalize();
		// Final step length lies in [0.05, 0.05 + speed). For example, speed 0.2 gives 0.05 to
		// 0.25 per advance.
		coordVelocity.mult(0.05f + generator.nextFloat() * speed);

		// Compute new colour
		float colorPart = 0.5f + generator.nextFloat()/2.0f;
		// Red is a base in [0.5, 1.0). Green and blue differ from it by up to ±0.25, so they can
		// exceed 1.0.
		coordColour = new Coordinates(colorPart,colorPart+generator.nextFloat()/2.0f-0.25f,colorPart+generator.nextFloat()/2.0f-0.25f); 

		meanRadius = (coordScale.getX() + coordScale.getY() + coordScale.getZ())/3.0f;
	}

	/**
	 * 	Compute velocity vector.
	 */
	private void setVelocity() {
		coordVelocity.normalize();
		coordVelocity.mult(speed);
	}

	/**
	 * Advance asteroid on its path through the 3D world.  
	 * When asteroid passes the vanishing distance it speeds up and flies away; once it is far outside of the world, it will be reset to a new start point.
	 */
	public void advance() {
		coordCarth.add(coordVelocity);

		// Check for any reset conditions
		float distance = coordCarth.getDistance();
		// Fires once per trip. If initialDistance already exceeds vanishDistance, it can fire on
		// the very first advance.
		if (distance>vanishDistance && flyingFast==false) {
			speed=10.0f;
			// Keeps the current direction and rescales the vector to length 10.
			setVelocity();
			flyingFast = true;

		} else if (flyingFast==true) {
			// A reset only happens after the fast phase, so an asteroid never respawns while
			// drifting slowly.
			if (distance>=400.0f) {
				reset();
			}
		}
	}
}
