/*
 * Animates one solar flare at a time as a textured plane that grows outward from the sun's radius
 * and fades out under additive blending. Each draw or drawAll call runs computeParameters, which
 * first calls getNextEruption to schedule or start a flare by wall-clock time, and then derives
 * size and alpha from the time since the flare began. When alpha drops below zero the flare ends,
 * and on the next frame a new random delay, growth, speed, spin and bitmap are picked. Time
 * advances only while a draw method is being called, with a current GL context.
 */
package com.belvidor.solarsystem3dpro;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;

import java.util.ArrayList;
import java.util.Random;

public class SolarEruptionGL {
	
	private ArrayList<SimplePlane> solarEruptionPlane;
	private int numBitmaps, bmIndex;

	private long nextEruption, frequencyMillis, startTime;
	
	private boolean setNewEruption, drawScene;
	
	private float timeRunner, sizeScale, rotationAngle;
	private float speed, alpha, scale, size;
	private float sunRadius;
	
	private BitmapFactory.Options bmfOptions;
	private float r,g,b;
	
	private Random generator;
	
	/**
	 * Needs at least one resource id, because bmIndex comes from Random.nextInt(numBitmaps), and a
	 * nonzero frequencyMillis for the modulo in getNextEruption; the 20000 assigned below is
	 * replaced by the argument.
	 */
	public SolarEruptionGL(Context context, float sunRadius, long frequencyMillis, int ...bmFlareResourceID) {
		LogManager.log("SolarEruption","constructor");
		startTime = 0;
		speed = 1000.0f;
		nextEruption = 0;
		
		generator = new Random();
		
		sizeScale = 100.0f;
		scale = 1.0f;
		alpha = 1.0f;
		
		this.frequencyMillis = 20000;

		r = 1.0f;
		g = 1.0f;
		b = 1.0f;
		
		numBitmaps = bmFlareResourceID.length;

		setNewEruption = false;
		drawScene = false;

		this.sunRadius = sunRadius;
		this.frequencyMillis = frequencyMillis;
		
		bmfOptions = new BitmapFactory.Options();
		bmfOptions.inPurgeable = true;
		bmfOptions.inSampleSize = 1;

		solarEruptionPlane = new ArrayList<SimplePlane>();
		for(int i = 0; i < bmFlareResourceID.length; i++) {
			solarEruptionPlane.add(new SimplePlane(1.0f,1.0f));
			solarEruptionPlane.get(i).loadBitmap(BitmapFactory.decodeResource(context.getResources(), bmFlareResourceID[i],bmfOptions));
		}
	}
	
	private void computeParameters() {
		getNextEruption();

		if(drawScene) {
			LogManager.log("SolarEruption", "drawScene");
			// Example: with speed 0.001 and 4000 ms elapsed, timeRunner is 4 and alpha is 0.6;
			// with sunRadius 1 and sizeScale 100, size is 1 + 4*0.1*100 = 41. Alpha turns negative
			// after 10/speed ms.
			timeRunner = (float)(System.currentTimeMillis() - startTime) * speed;
			size = (float)(sunRadius  + timeRunner * sunRadius * 0.1 * sizeScale);
			scale = size;
			alpha = 1.0f - timeRunner * 0.1f;
			
			LogManager.log("SolarEruption:sunRadius",sunRadius);
			LogManager.log("SolarEruption:size",size);
			LogManager.log("SolarEruption:alpha",alpha);
			
			// Eruption has faded out; schedule the next one
			if(alpha < 0.0f) {
				// The next eruption is scheduled by getNextEruption on the following frame, not
				// here.
				setNewEruption = true;
				drawScene = false;
			}
		}
	}
	
	public void draw(float x0, float rotateX, float rotateY, float rotateZ, boolean enableOrientationSensor, float angleX, float angleY, float angleZ, float batteryLevel) {
		LogManager.log("SolarEruption","draw");
		computeParameters();
		
		if(drawScene) {
			GLES11.glPushMatrix();
			GLES11.glTranslatef(x0, 0.0f, 0.0f);
			GLES11.glScalef(scale,scale,scale);
			
			GLES11.glDisable(GLES11.GL_LIGHTING);
			GLES11.glEnable (GLES11.GL_BLEND);
			GLES11.glColor4f(r,g,b,alpha);
			// With GL_SRC_ALPHA, GL_ONE the flare's colour, weighted by alpha, is added to what is
			// already drawn, so a falling alpha dims the flare instead of darkening the scene.
			GLES11.glBlendFunc (GLES11.GL_SRC_ALPHA, GLES11.GL_ONE);
			
			GLES11.glRotatef(-rotateZ, 0.0f, 0.0f, 1.0f);
			GLES11.glRotatef(-rotateX, 1.0f, 0.0f, 0.0f);
			
			if(enableOrientationSensor) {
				GLES11.glRotatef(-angleZ, 0.0f, 0.0f, 1.0f);
				GLES11.glRotatef(-angleX, 1.0f, 0.0f, 0.0f);
				GLES11.glRotatef(-angleY, 0.0f, 1.0f, 0.0f);
			}
			else {
				GLES11.glRotatef(-angleY, 0.0f, 1.0f, 0.0f);
				GLES11.glRotatef(-angleX, 1.0f, 0.0f, 0.0f);
			}
			
			
			GLES11.glRotatef(rotationAngle, 0.0f, 0.0f, 1.0f);
			solarEruptionPlane.get(bmIndex).draw();
			
			GLES11.glDisable (GLES11.GL_BLEND);
			GLES11.glColor4f(1,1,1,1);
			// Lighting is switched back on whether or not it was on before the call.
			GLES11.glEnable(GLES11.GL_LIGHTING);
			GLES11.glPopMatrix();
		}
	}
	
	
	public void drawAll(float x0, float rotateX, float rotateY, float rotateZ, boolean enableOrientationSensor, float angleX, float angleY, float angleZ, float batteryLevel) {
		LogManager.log("SolarEruption","draw");
		computeParameters();
		
		if(drawScene) {
			GLES11.glPushMatrix();
			
			GLES11.glDisable(GLES11.GL_LIGHTING);
			GLES11.glEnable (GLES11.GL_BLEND);
			GLES11.glColor4f(r,g,b,alpha);
			GLES11.glBlendFunc (GLES11.GL_SRC_ALPHA, GLES11.GL_ONE);

			if(enableOrientationSensor) {
				GLES11.glRotatef(-angleZ, 0.0f, 0.0f, 1.0f);
				GLES11.glRotatef(-angleX, 1.0f, 0.0f, 0.0f);
				GLES11.glRotatef(-angleY, 0.0f, 1.0f, 0.0f);
			}
			else {
				GLES11.glRotatef(-rotateZ, 0.0f, 0.0f, 1.0f);
				GLES11.glRotatef(-rotateX, 1.0f, 0.0f, 0.0f);
				GLES11.glRotatef(-angleY, 0.0f, 1.0f, 0.0f);
				GLES11.glRotatef(-angleX, 1.0f, 0.0f, 0.0f);
			}
			
			// Unlike draw, the rotations come first here, so x0 moves the flare along z in the
			// rotated frame, and the scale is applied after that.
			GLES11.glTranslatef(0.0f, 0.0f, x0);
			GLES11.glScalef(scale,scale,scale);
			
			GLES11.glRotatef(rotationAngle, 0.0f, 0.0f, 1.0f);
			solarEruptionPlane.get(bmIndex).draw();
			
			GLES11.glDisable (GLES11.GL_BLEND);
			GLES11.glColor4f(1,1,1,1);
			GLES11.glEnable(GLES11.GL_LIGHTING);
			GLES11.glPopMatrix();
		}
	}

	
	private void getNextEruption() {
		LogManager.log("SolarEruption","getNextEruption");
		
		if(setNewEruption || nextEruption == 0) {
			// nextLong() % frequencyMillis lies strictly between -frequencyMillis and
			// frequencyMillis, so the flare starts between now and now + 2*frequencyMillis; with
			// 20000 that is up to 40 s away.
			nextEruption =  frequencyMillis + System.currentTimeMillis() + (generator.nextLong() % frequencyMillis);
			
			setNewEruption = false;
			
			sizeScale = 50.0f + generator.nextFloat() * 100;
			// A speed in [0.0005, 0.0015) per ms gives a flare lifetime of 10/speed, about 6.7 to
			// 20 s.
			speed = 0.0005f + generator.nextFloat() * 0.001f;
			
			rotationAngle = generator.nextFloat() * 360f;

			bmIndex = generator.nextInt(numBitmaps);
		}
	
		// While a flare is shown, nextEruption is already in the past, but drawScene blocks a
		// restart until the flare ends and a new time is set.
		if(System.currentTimeMillis() > nextEruption && !drawScene) {
			startTime = System.currentTimeMillis();
			drawScene = true;
		}
	}
	
	/**
	 * Takes effect at the next scheduling, not for an eruption already pending.
	 */
	public void setFrequencyMillis(long frequencyMillis) {
		this.frequencyMillis = frequencyMillis;
	}
	
	public void setColor(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
	
	/**
	 * Also resizes a flare in progress, since size is recomputed from sunRadius on every frame.
	 */
	public void setSunRadius(float radius) {
		sunRadius = radius;
	}
}
