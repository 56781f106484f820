package com.belvidor.solarsystem3dpro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class handles coordinates in Cartesian space as well as polar space.<br>
 * <br>
 * Cartesian space:<br> x,y and radius are used.<br>
 * <br>
 * Polar space:<br> x,y and radius are used. Meaning: x and y describe the
 * location somewhere on the surface of a sphere, while radius (if not equal
 * zero) describes the distance from the origin.<br>
 */
public class Coordinates implements Cloneable {
	/**
	 * x and y are the two angles in polar use or the first two axes in Cartesian use. r is the
	 * third value, returned by both getZ and getRadius.
	 */
	private float x;
	private float y;
	private float r; 

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Copy X, Y and Z values into a new instance.
	 * @return	Instance of Coordinates containing copies of the values.
	 */
	public Coordinates copy() {
		// A separate instance, so changing the copy leaves this one untouched.
		return new Coordinates(x,y,r);
	}

	/**
	 * Empty constructor initialises all values to zero.
	 */
	public Coordinates() {
		x=0.0f;
		y=0.0f;
		r=0.0f;
	}

	/**
	 * Constructor with parameters.
	 * @param x
	 * @param y
	 * @param radius
	 */
	public Coordinates(float x, float y, float radius) {
		super();
		this.x = x;
		this.y = y;
		this.r = radius; 
	}

	/**
	 * Alternative constructor with parameters.
	 * @param x
	 * @param y
	 */
	public Coordinates(float x, float y) {
		// r keeps its default of 0.
		super();
		this.x = x;
		this.y = y;
	}	

	/**
	 * Get ascension.
	 * @return
	 */
	public float getX() {
		return x;
	}

	/**
	 * Set ascension.
	 * @param x
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * Get declination.
	 * @return
	 */
	public float getY() {
		return y;
	}

	/**
	 * Set declination.
	 * @param y
	 */
	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Get radius (distance from origin).
	 */
	public float getZ() {
		return r;
	}

	/**
	 * Identity comparison: two instances holding equal x, y and r are still not equal.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	/**
	 * Add values to the current instance.
	 *
	 * @param dx
	 * @param dy
	 * @param dr
	 */
	public void add(float dx, float dy, float dr) {
		this.x += dx;
		this.y += dy;
		this.r += dr;
	}

	/**
	 * Add the values of the supplied object to the current object.
	 *
	 * @param coord
	 */
	public void add(Coordinates coord) {
		this.x += coord.getX();
		this.y += coord.getY();
		this.r += coord.getZ();
	}

	/**
	 * Multiply the values of x,y and z with the supplied value.
	 * @param value
	 */
	public void mult(float value) {
		this.x *= value;
		this.y *= value;
		this.r *= value;
	}

	/**
	 * Get ascension.
	 * @return	Ascension in degree.
	 */
	public float getRA() {
		return x;
	}

	/**
	 * Get declination.
	 * @return declination in degree.
	 */
	public float getDec() {
		return y;
	}

	/**
	 * Get azimuth.
	 * @return Azimuth in degree.
	 */
	public float getAzimuth() {
		return x;
	}

	/**
	 * Get altitude.
	 * @return Altitude in degree.
	 */
	public float getAltitude() {
		return y;
	}

	/**
	 * Get longitude.
	 * @return Longitude in degree.
	 */
	public float getLongitude() {
		return x;
	}

	/**
	 * Get latitude.
	 * @return Latitude in degree.
	 */
	public float getLatitude() {
		return y;
	}

	/**
	 * Get distance from origin.
	 * @return Radius.
	 */
	public float getRadius() {
		return r;
	}

	/**
	 * Set ascension and declination values.
	 * @param RA Ascension in degree.
	 * @param Dec Declination in degree.
	 */
	public void setRADec(float RA, float Dec) {
		this.x = RA;
		this.y = Dec;
	}

	/**
	 * Set azimuth and altitude to supplied values.
	 * @param Az Azimuth in degrees.
	 * @param Alt Altitude in degrees.
	 */
	public void setAzAlt(float Az, float Alt) {
		this.x = Az;
		this.y = Alt;
	}

	/**
	 * Set longitude, latitude and radius to supplied values.
	 * @param Long Longitude in degrees.
	 * @param Lat Latitude in degrees.
	 * @param Radius Distance from origin.
	 */
	public void setLonLatRad(float Long, float Lat, float Radius) {
		this.x = Long;
		this.y = Lat;
		this.r = Radius;
	}

	/**
	 * Set x, y and r to supplied values.
	 * @param x value for x-axis.
	 * @param y value for y-axis.
	 * @param r distance from origin.
	 */
	public void setXYZ(float x, float y, float r) {
		this.x = x;
		this.y = y;
		this.r = r;
	}

	/**
	 * Normalizes Cartesian coordinates.
	 */
	public Coordinates normalize() {
		// A zero vector gives 0/0 here, so all three values become NaN.
		float d = (float)Math.sqrt(this.x*this.x + this.y*this.y + this.r*this.r);
		this.x /= d;
		this.y /= d;
		this.r /= d;
		return this;
	}

	/**
	 * Normalizes Cartesian coordinates to the provided radius length.
	 */
	public void normalize(float radius) {
		// For example, (3, 0, 4) with radius 10 becomes (6, 0, 8). A negative radius also flips
		// the direction.
		this.normalize();
		this.x *= radius;
		this.y *= radius;
		this.r *= radius;
	}

	/**
	 * Get the distance from the center to this object.
	 * @return	Returns the distance between this object and the origin of the coordinate system.
	 */
	public float getDistance() {
		return (float)Math.sqrt(this.x*this.x + this.y*this.y + this.r*this.r);
	}

	/**
	 * Write all necessary data to a file.
	 * @param dos input dos
	 */
	public void writeFile(DataOutputStream dos) throws IOException {
		// Writes 12 bytes in the order x, y, r. readFile must read them back in the same order.
		// An error is passed on, so the caller knows that the write stopped part way.
		dos.writeFloat(this.x);	
		dos.writeFloat(this.y);	
		dos.writeFloat(this.r);	

	}


	/**
	 * Read all necessary data from a file.
	 * @param dis DataInputStream
	 */
	public void readFile(DataInputStream dis) throws IOException {

		// On failure the error is passed on, so the caller does not use the partly read values.
		x = dis.readFloat();
		y = dis.readFloat();
		r = dis.readFloat();
	}	
}
