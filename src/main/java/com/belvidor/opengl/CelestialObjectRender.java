package com.belvidor.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import com.belvidor.solarsystem3dpro.Coordinates;
import com.belvidor.solarsystem3dpro.SphereGL;
import com.belvidor.solarsystem3dpro.SphericalMath;

/**
 * This class initiates a celestial objects and draws it.
 */
public class CelestialObjectRender {
	
	/**
	 * Number of segments, passed to SphereGL as its meridian count.
	 */
	private short numberSegments;
	private SphereGL sphere;
	private Context context;
	private int textureResourceID;
	
	private float radius;
	private float oblateness;
	private boolean isVisibleOutside;
	
	private Coordinates coordCenter;
	private Coordinates coordAxis;
	private float rotationAngle;
	
	private Coordinates coordOrthogonal;

	/**
	 * Constructor with parameters.
	 * 
	 * @param context current Context
	 * @param textureResourceID the texture resource id
	 * @param radius the celestial object's radius
	 * @param oblateness oblateness of the celestial object
	 * @param numberSegments number of segments around the meridian
	 * @param isVisibleOutside true, if texture is visible on outside
	 */
	public CelestialObjectRender(Context context, int textureResourceID, float radius,	float oblateness, short numberSegments, boolean isVisibleOutside) {
		this.context = context;
		this.textureResourceID = textureResourceID;
		this.radius = radius;
		this.oblateness = oblateness;
		this.numberSegments = numberSegments;
		this.isVisibleOutside = isVisibleOutside;
		// Passed to SphereGL as the normal sign. It is 1 for a texture seen from outside, and -1
		// when isVisibleOutside is false.
		int normal = 1;
		if (isVisibleOutside==false) {
			normal = -1;
		}
		
		BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
		// Lets the system reclaim the decoded pixels when memory runs low.
		bmfOptions.inPurgeable = true;

		sphere = new SphereGL(radius, oblateness, normal, numberSegments);
		
		// Load a bitmap
		// The texture is decoded only here, so a different texture needs a new instance.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), textureResourceID, bmfOptions);
		sphere.loadBitmap(bitmap);

		// Every draw call reuses this as the conversion target, so drawing allocates no new
		// coordinates per frame.
		coordOrthogonal = new Coordinates();
	}

	/**
	 * Get center coordinates of celestial object.
	 * @return coordinates
	 */
	public Coordinates getCoordCenter() {
		return coordCenter;
	}

	/**
	 * Set center coordinates of celestial object.
	 * @param coordCenter coordinates
	 */
	public void setCoordCenter(Coordinates coordCenter) {
		this.coordCenter = coordCenter;
	}

	/**
	 * Get axis coordinates.
	 * @return coordinates
	 */
	public Coordinates getCoordAxis() {
		return coordAxis;
	}

	/**
	 * Set axis coordinates.
	 * @param coordAxis coordinates
	 */
	public void setCoordAxis(Coordinates coordAxis) {
		this.coordAxis = coordAxis;
	}

	/**
	 * Get rotation angle.
	 * @return angle of rotation
	 */
	public float getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Set angle of rotation around axis.
	 * @param rotationAngle in degrees
	 */
	public void setRotationAngle(float rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	/**
	 * Draws this object.
	 */
	public void draw() {
		// Convert polar coordinates to Cartesian coordinates
		SphericalMath.getSphericalToCarth(coordCenter, coordOrthogonal);

		// Draw celestial object
		GLES10.glPushMatrix();
		
		GLES10.glEnable(GLES10.GL_COLOR_BUFFER_BIT);
		
		// coordCenter must be set before the first draw. It holds spherical coordinates, and the
		// step above converts them into coordOrthogonal.
		GLES10.glTranslatef(coordOrthogonal.getX(),coordOrthogonal.getY(),coordOrthogonal.getZ());

		// Spin is always about the local x-axis after the translation, so the object turns in
		// place around its own center.
		GLES10.glRotatef(rotationAngle,1.0f,0.0f,0.0f);

		sphere.draw();

		// Restores the matrix saved above, so the next object starts from the caller's transform.
		GLES10.glPopMatrix();		
	}

	/**
	 * Draws this object.
	 * @param coordCenter coordinates of this object
	 * @param rotationAngle rotation angle
	 */
	public void draw(Coordinates coordCenter, float rotationAngle) {
		// Convert polar coordinates to cartesian coordinates
		SphericalMath.getSphericalToCarth(coordCenter, coordOrthogonal);

		// Draw celestial object
		GLES10.glPushMatrix();
		
		GLES10.glEnable(GLES10.GL_COLOR_BUFFER_BIT);
		
		// Only the arguments are used here; values stored through setCoordCenter and
		// setRotationAngle are ignored.
		GLES10.glTranslatef(coordOrthogonal.getX(),coordOrthogonal.getY(),coordOrthogonal.getZ());

		GLES10.glRotatef(rotationAngle,1.0f,0.0f,0.0f);

		sphere.draw();
		
		GLES10.glPopMatrix();		
	}	



}
