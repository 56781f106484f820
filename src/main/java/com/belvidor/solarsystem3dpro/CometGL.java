package com.belvidor.solarsystem3dpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;

import java.util.Random;

/**
 * Displays a comet.
 */
public class CometGL {
	private SimplePlane cometPlane;
	private BitmapFactory.Options bmfOptions;
	private float size;

	private float timeRunner;
	private long startTime = 0;
	private float speed = 1000.0f;
	private Random generator = new Random();

	private float sizeScale = 100.0f;
	private float rotationAngle = 0.0f;

	private float scale = 1.0f;
	private float alpha = 1.0f;
	private float r = 1.0f;
	private float g = 1.0f;
	private float b = 1.0f;
	
	private int bmIndex;

	/**
	 * Constructor.
	 * @param context Context to load resources
	 * @param bmFlareResourceID resource id of the Bitmap for the flare
	 * @param scale desired scale value. 1.0 is normal size. 0.5 is half size.
	 */
	public CometGL(Context context, int bmFlareResourceID, float scale) {

		LogManager.log("CometGL", "constructor");

		this.scale = scale;
		
		bmfOptions = new BitmapFactory.Options();
		bmfOptions.inPurgeable = true;
		bmfOptions.inSampleSize = 1;

		cometPlane = new SimplePlane(1.0f, 1.0f);	

		// Load a bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bmFlareResourceID, bmfOptions);
		cometPlane.loadBitmap(bitmap);
	}


	/**
	 * Draw comet at the current position.
	 * 
	 * @param x0 x position
	 * @param rotateX rotate around x-axis
	 * @param rotateY rotate around y-axis
	 * @param rotateZ rotate around z-axis
	 */
	public void draw(float x0, float rotateX, float rotateY, float rotateZ, boolean enableOrientationSensor, float angleX, float angleY, float angleZ, float batteryLevel) {

		LogManager.log("CometGL", "draw");

		GLES11.glPushMatrix();

		GLES11.glTranslatef(2.0f*x0, 10.0f, 10.0f);
		// Scaling after the translation leaves the offset unscaled and only resizes the plane.
		GLES11.glScalef(scale, scale, scale);

		GLES11.glDisable(GLES11.GL_LIGHTING);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glColor4f(r,g,b,alpha);
		// Additive blending: the texture brightens whatever is behind it, weighted by alpha.
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE);

		// Rotate in the drawing order
		GLES11.glRotatef(-rotateZ,0,0,1);                               
		// Vertices get these rotations in reverse order, so the last rotation issued acts on the
		// plane first.
		GLES11.glRotatef(-rotateX,1,0,0);

		// Rotate according to device rotation
		if ( enableOrientationSensor==true ) {
			// With the sensor on, device angles are undone in Z, X, Y order. Otherwise only Y then
			// X are applied.
			GLES11.glRotatef(-angleZ,0,0,1);		
			GLES11.glRotatef(-angleX,1,0,0);
			GLES11.glRotatef(-angleY,0,1,0);
		} else {
			GLES11.glRotatef(-angleY,0,1,0);
			GLES11.glRotatef(-angleX,1,0,0);
		}

		GLES11.glRotatef(rotationAngle, rotationAngle, rotationAngle, 1.0f);
		cometPlane.draw();

		// Blending, colour and lighting are restored so objects drawn afterwards are neither
		// tinted nor unlit.
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glColor4f(1,1,1,1);
		GLES11.glEnable(GLES11.GL_LIGHTING);
		GLES11.glPopMatrix();
	}

	/**
	 * Draw comet at the current position.
	 * 
	 * @param x0 x position
	 * @param rotateX rotate around x-axis
	 * @param rotateY rotate around y-axis
	 * @param rotateZ rotate around z-axis
	 */
	public void drawAll(float x0, float rotateX, float rotateY, float rotateZ, boolean enableOrientationSensor, float angleX, float angleY, float angleZ, float batteryLevel) {

		LogManager.log("CometGL", "draw");

		GLES11.glPushMatrix();

		GLES11.glDisable(GLES11.GL_LIGHTING);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glColor4f(r,g,b,alpha);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE);

		// Rotate according to device rotation
	
		if ( enableOrientationSensor==true ) {
			// Rotate in the drawing order
			GLES11.glRotatef(-angleZ,0,0,1);		
			// In sensor mode rotateX and rotateZ are not applied at all.
			GLES11.glRotatef(-angleX,1,0,0);
			GLES11.glRotatef(-angleY,0,1,0);
		} else {
			// Rotate in the drawing order
			GLES11.glRotatef(-rotateZ,0,0,1);                               
			GLES11.glRotatef(-rotateX,1,0,0);
			GLES11.glRotatef(-angleY,0,1,0);
			GLES11.glRotatef(-angleX,1,0,0);
		} 
		
		// The translation follows the rotations, so the comet sits at (10, 10, x0) in the rotated
		// frame and swings with the view.
		GLES11.glTranslatef(10.0f, 10.0f, x0);
		GLES11.glScalef(scale, scale, scale);

		GLES11.glRotatef(rotationAngle, 0.0f, 0.0f, 1.0f);
		cometPlane.draw();

		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glColor4f(1,1,1,1);
		GLES11.glEnable(GLES11.GL_LIGHTING);
		GLES11.glPopMatrix();
	}


	/**
	 * Set comet color.
	 * 
	 * @param Rf Red portion (0.0 to 1.0)
	 * @param Gf Green portion (0.0 to 1.0)
	 * @param Bf Blue portion (0.0 to 1.0)
	 */
	public void setColor(float Rf, float Gf, float Bf) {
		// Values are not clamped here; they reach glColor4f unchanged on the next draw.
		r = Rf;
		g = Gf;
		b = Bf;
	}
}
