package com.belvidor.solarsystem3dpro;

/**
 * A flat width x height rectangle centred on its origin in the plane z = 0. It faces the viewer
 * along +z and its texture coordinates show the whole bitmap.
 */
public class SimplePlane extends Mesh {

	public SimplePlane(float width, float height) {
		float x = width / 2.0f;
		float y = height / 2.0f;
		float[] vertices = { -x, -y, 0,  x, -y, 0,  -x, y, 0,  x, y, 0 };
		float[] normals = { 0, 0, 1,  0, 0, 1,  0, 0, 1,  0, 0, 1 };
		// Counter-clockwise seen from +z, the front face that Mesh.draw keeps.
		short[] indices = { 0, 1, 2,  1, 3, 2 };
		// v runs down the bitmap, so the top corners take v = 0.
		float[] textureCoordinates = { 0, 1,  1, 1,  0, 0,  1, 0 };

		setIndices(indices);
		setVertices(vertices);
		setNormals(normals);
		setTextureCoordinates(textureCoordinates);
	}
}
