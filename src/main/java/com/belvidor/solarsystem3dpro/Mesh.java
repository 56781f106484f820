/*
 * Holds one OpenGL ES 1.1 drawable. The set* methods copy arrays into native-order direct buffers,
 * and loadBitmap only queues bitmaps. draw() points GL at the buffers and, on its first run after
 * loadBitmap, uploads the queued bitmaps as textures. It then binds each texture to its own unit,
 * all sharing one coordinate buffer, and draws indexed triangles with face culling.
 */
package com.belvidor.solarsystem3dpro;

import android.graphics.Bitmap;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh {
	private FloatBuffer mVerticesBuffer = null;
	private FloatBuffer mNormalsBuffer = null;
	private ShortBuffer mIndicesBuffer = null;
	/**
	 * Set by loadBitmap and cleared by draw once the upload is done, so each loadBitmap call
	 * causes exactly one upload.
	 */
	private boolean mShouldLoadTexture = false;
	private int[] textureIDs;
	private int numTextures = 0;
	/**
	 * Stays -1 until setIndices records the real count.
	 */
	private int mNumOfIndices = -1;
	private boolean drawOnlyFront = false;
	// Bitmaps used to generate the textures
	private Bitmap[] mBitmap;
	// Buffer that hold the texture coordinates
	private FloatBuffer mTextureBuffer;
	
	private final float[] mRGBA = {1, 1, 1, 1};
	/**
	 * Maps texture slot i to unit i, so draw can use at most these four units.
	 */
	private final int GL_TEXTURE[] = {GLES11.GL_TEXTURE0, 
									  GLES11.GL_TEXTURE1, 
									  GLES11.GL_TEXTURE2, 
									  GLES11.GL_TEXTURE3};
	
	private FloatBuffer mColorBuffer = null;
	
	public float x = 0f;
	public float y = 0f;
	public float z = 0f;
	public float rx = 0f;
	public float ry = 0f;
	public float rz = 0f;

	public void draw()
	{
		LogManager.log("Mesh:draw", "");
		
		GLES11.glFrontFace(GLES11.GL_CCW);
		//Enable face culling
		GLES11.glEnable(GLES11.GL_CULL_FACE);
		// With counter-clockwise front faces, true culls the front-facing triangles and only back
		// faces render; false gives the usual outside view.
		if (drawOnlyFront)
			GLES11.glCullFace(GLES11.GL_FRONT);  
		else
			GLES11.glCullFace(GLES11.GL_BACK);
		
		// Enable the vertex and normal state
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_NORMAL_ARRAY);
		
		// Set-up the normal and vertex arrays
		GLES11.glNormalPointer(GLES11.GL_FLOAT, 0, mNormalsBuffer);
		// Three floats per vertex with stride 0 means tightly packed xyz, the layout
		// IterateSphereGL writes.
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, mVerticesBuffer);

		// Uploading inside draw keeps all GL texture calls in the drawing path.
		if (mShouldLoadTexture)
		{
			loadGLTexture();
			mShouldLoadTexture = false;
		}			

		if (textureIDs != null && mTextureBuffer != null)
		{
			// Every bitmap gets its own unit, starting at GL_TEXTURE0, and all of them read the
			// same two-float coordinate buffer.
			for (int i=0; i<textureIDs.length; i++)
			{
				//Enable the texture state				
				GLES11.glClientActiveTexture(GL_TEXTURE[i]);
				GLES11.glActiveTexture(GL_TEXTURE[i]);
				GLES11.glEnable(GLES11.GL_TEXTURE_2D);
				GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);      
				// Point to the texture coordinate buffer
				GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, mTextureBuffer);
				GLES11.glEnable(GLES11.GL_TEXTURE_2D);
				GLES11.glBindTexture(GLES11.GL_TEXTURE_2D,textureIDs[i]);
			}
		}
		//Draw the vertices as triangles, once, with every texture unit bound above
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		// The count comes from setIndices. Indices are unsigned shorts, so at most 65536 distinct
		// vertices can be addressed.
		GLES11.glDrawElements(GLES11.GL_TRIANGLES, mNumOfIndices, GLES11.GL_UNSIGNED_SHORT, mIndicesBuffer);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		if (textureIDs != null && mTextureBuffer != null)
			GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		//Disable face culling
		GLES11.glDisable(GLES11.GL_CULL_FACE);
		
		
	}
	
	protected void setColor(float red, float green, float blue, float alpha) {

		mRGBA[0] = red;
		mRGBA[1] = green;
		mRGBA[2] = blue;
		mRGBA[3] = alpha;
	}

	protected void setVertices(float[] vertices) {

		// Four bytes per float in native order, so GL reads the values as written; resetting the
		// position to 0 makes the pointer start at the first element.
		ByteBuffer nbb = ByteBuffer.allocateDirect(vertices.length*4);
		nbb.order(ByteOrder.nativeOrder());
		mVerticesBuffer = nbb.asFloatBuffer();
		mVerticesBuffer.put(vertices);
		mVerticesBuffer.position(0);

	}

	protected void setNormals(float[] normals) {

		ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length*4);
		nbb.order(ByteOrder.nativeOrder());
		mNormalsBuffer = nbb.asFloatBuffer();
		mNormalsBuffer.put(normals);
		mNormalsBuffer.position(0);


	}

	protected void setIndices(short[] indices) {

		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length*2);
		ibb.order(ByteOrder.nativeOrder());
		mIndicesBuffer = ibb.asShortBuffer();
		mIndicesBuffer.put(indices);
		mIndicesBuffer.position(0);				

		// glDrawElements in draw uses this as its element count.
		mNumOfIndices = indices.length;

	}

	protected void setTextureCoordinates(float[] textureCoords) {

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		mTextureBuffer = byteBuf.asFloatBuffer();
		mTextureBuffer.put(textureCoords);
		mTextureBuffer.position(0);

	}

	protected void setColors(float[] colors) {

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asFloatBuffer();
		mColorBuffer.put(colors);
		mColorBuffer.position(0);

	}

	/**
	 * Only stores the bitmaps and raises the flag; no GL call happens until the next draw.
	 */
	public void loadBitmap(Bitmap... bitmap) {
		this.mBitmap = bitmap;
		mShouldLoadTexture = true;
		numTextures = bitmap.length;
	}
	
	private void loadGLTexture() {
		LogManager.log("loadGLTexture", "start");
		// loading texture, after letting go of the textures of an earlier loadBitmap call
		if (textureIDs != null)
			GLES11.glDeleteTextures(textureIDs.length, textureIDs, 0);
		textureIDs = new int[numTextures];
		// Generate the texture pointers
		GLES11.glGenTextures(numTextures, textureIDs, 0);
		
		for (int i=0; i<numTextures; i++)
		{
			// Create linear filtered texture
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureIDs[i]);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
			
			GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, mBitmap[i], 0);
			// Recycling frees the bitmap pixels right after upload, so the same Bitmap objects
			// cannot be passed to loadBitmap again.
			mBitmap[i].recycle();
		}
	}
	
	public void setDrawOnlyFront(boolean drawOnlyFront) {
		this.drawOnlyFront = drawOnlyFront;
	}

}
