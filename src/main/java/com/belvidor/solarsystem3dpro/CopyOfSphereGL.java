/*
 * Builds a textured sphere mesh as a grid of numMeridians+1 rows of numMeridians+1 vertices, then
 * passes vertices, normals, triangle indices and texture coordinates to Mesh. Each normal is its
 * vertex scaled by the normal argument, and any value other than exactly 1 reverses the triangle
 * winding.
 */
package com.belvidor.solarsystem3dpro;

/**
 * This class generates a sphere for inside or outside viewing.
 */
public class CopyOfSphereGL extends Mesh {

	public CopyOfSphereGL(float radius, float oblateness, float normal, short numMeridians) {
		
		// These are counts of floats or shorts: numMeridians=4 gives 75 vertex floats, 96 indices
		// and 50 texture floats, and results over 32767 wrap in the short cast.
		short numVertices = (short) (3.0*(Math.pow(numMeridians+1, 2))); 
		short numNormals = numVertices; 
		short numIndices = (short) (3.0*(Math.pow(numMeridians, 2)*2));
		short numTextures = (short) (2.0*(Math.pow(numMeridians+1, 2))); 

		float vertices[] = new float[numVertices];
		float normals[] = new float[numNormals];
		short indices[] = new short[numIndices];
		float textureCoordinates[] = new float[numTextures];

		LogManager.log("numMeridians", numMeridians);
		LogManager.log("numVertices", numVertices);
		LogManager.log("numIndices", numIndices);
		LogManager.log("numTextures", numTextures);

		// Each row sweeps a full turn of longitude and the rows span half a turn of latitude from
		// pole to pole, so each row's first and last vertex share a position.
		double lon_step_size = 2.0 * Math.PI / numMeridians;
		double lat_step_size = Math.PI / numMeridians;

		double lat = 0.0,lon = 0.0;

		// Generate vertices and normals
		short n = 0;
		for (int m = 0; m <= numVertices-3; m+=3) {
			vertices[m]   = (float) (radius * Math.sin(lat)*Math.cos(lon) );
			vertices[m+1] = (float) (radius * Math.sin(lat)*Math.sin(lon) );
			vertices[m+2] = (float) (oblateness * radius * Math.cos(lat) );

			normals[m]   = vertices[m]*normal;
			normals[m+1] = vertices[m+1]*normal;
			normals[m+2] = vertices[m+2]*normal;

			lon += lon_step_size;

			// After the last vertex of a row, move down one latitude row and start longitude again
			// at zero.
			if (n%(numMeridians+1)==numMeridians) {
				lat += lat_step_size;
				lon = 0.0;
			}
			n++;
		}

		// Generate indices
		n = 0;

		for (int m = 0; m <= numIndices-6; m+=6) {
			indices[m]   = n; 
			if (normal==1.0f) {
				indices[m+1] = (short) (n+numMeridians+1); 
				indices[m+2] = (short) (n+numMeridians+2);
			} else {
				indices[m+1] = (short) (n+numMeridians+2); 
				indices[m+2] = (short) (n+numMeridians+1);
			}

			indices[m+3] = n; 
			if (normal==1.0f) {
				indices[m+4] = (short) (n+numMeridians+2); 
				indices[m+5] = (short) (n+1);
			} else {
				indices[m+4] = (short) (n+1); 
				indices[m+5] = (short) (n+numMeridians+2);
			}

			// Skip the row's last vertex so the next quad starts at the first vertex of the
			// following row.
			if (n%(numMeridians+1)==numMeridians-1) n+=1;
			n+=1;
		}

		// Generate Textures
		n=0;
		double u=0.0;
		double v=0.0;
		double u_step_size = 1.0 / numMeridians;
		double v_step_size = 1.0 / numMeridians;
		for (int m = 0; m <= numTextures-2; m+=2) {
			textureCoordinates[m]   = (float) u; 
			textureCoordinates[m+1] = (float) v;

			u += u_step_size;

			if (n%(numMeridians+1)==numMeridians) {
				u=0.0;
				v += v_step_size;
			}
			n++;
		}

		// Set data to storage
		setIndices(indices);
		setVertices(vertices);
		setNormals(normals);
		setTextureCoordinates(textureCoordinates);
	}
}
