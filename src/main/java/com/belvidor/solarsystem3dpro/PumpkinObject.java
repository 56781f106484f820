/*
 * Builds a ribbed, slightly flattened sphere mesh on a latitude/longitude grid and hands its
 * vertices, triangle indices, normals and texture coordinates to the Mesh setters. The grid has
 * numMeridiansLat+1 rows of 2*numMeridiansLat+1 vertices, and the last vertex of each row repeats
 * the first, so texture u can run from 0 to 1. Normals come from getCrossProduct, which writes its
 * result into the xn, yn and zn fields that the normal loop then reads.
 */
package com.belvidor.solarsystem3dpro;

public class PumpkinObject extends Mesh {

	public PumpkinObject(float radius, short numMeridiansLat) {
		short numMeridiansLon=(short)(2*numMeridiansLat);
		// The counts are shorts, so (n+1)(2n+1)*3 must stay below 32768, which allows
		// numMeridiansLat up to 73; for n=10 this gives 11*21*3=693 floats.
		short numVertices = (short)((numMeridiansLat + 1) * (numMeridiansLon + 1) * 3);
		short numNormals = numVertices;
		short numIndices = (short)(numMeridiansLat * 2  * numMeridiansLon * 3);
		short numTextures = (short)((numMeridiansLat + 1) * (numMeridiansLon + 1) * 2);
			
		float[] vertices = new float[numVertices];
		float[] normals = new float[numNormals];
		short[] indices = new short[numIndices];
		float[] textureCoordinates = new float[numTextures];
		
		LogManager.log("numMeridiansLon", numMeridiansLon);
		LogManager.log("numMeridiansLat", numMeridiansLat);
		LogManager.log("numVertices", numVertices);
		LogManager.log("numIndices", numIndices);
		LogManager.log("numTextures", numTextures);

		final double maxLon = 2* Math.PI;
		final double maxLat = Math.PI;
		final double deltaLon = maxLon / numMeridiansLon;
		final double deltaLat = maxLat / numMeridiansLat;
		double lat = 0;
		double lon = 0;
		short k = 0;
		int i;
		
		for (i = 0; i <= numVertices - 3; i += 3) {
			LogManager.log("PumpkinObject:createVertices:i", i);
			LogManager.log("PumpkinObject:createVertices:j", k);
			LogManager.log("PumpkinObject:createVertices:lat", Math.toDegrees(lat));
			LogManager.log("PumpkinObject:createVertices:lon", Math.toDegrees(lon));
			// The radius grows by up to 20% with |sin(22 lon)|, giving 44 ribs around the body,
			// and it fades to zero at the poles through |sin lat|.
			final float my_radius = (float) (radius * (1 + 0.2 * Math.abs(Math.sin(lat)) * Math.abs(Math.sin(22 * lon))));
			vertices[i] = (float) (my_radius * Math.sin(lat) * Math.cos(lon));
			vertices[i + 1] = (float) (my_radius * Math.sin(lat) * Math.sin(lon));
			vertices[i + 2] = (float) (0.9*my_radius * Math.cos(lat));
			
			lon += deltaLon;
			// Here k is the last vertex of its row, so the next vertex starts a new row at the
			// next latitude with lon reset to 0.
			if ((k % (numMeridiansLon+1)) == (numMeridiansLon)) {
				lat += deltaLat;
				lon = 0;
			}
			k++;
		}

		// indices: two triangles per quad, indices.length = 6*numMeridiansLon*numMeridiansLat
		k=0;
		for (i = 0; i <= numIndices - 6; i += 6) {
			indices[i]=k;
			indices[i+1]=(short)(k+numMeridiansLon+1);
			indices[i+2]=(short)(k+numMeridiansLon+2);
			
			indices[i+3]=k;
			indices[i+4]=(short)(k+numMeridiansLon+2);
			indices[i+5]=(short)(k+1);
			// The last vertex of a row starts no quad, so k skips it; with 20 longitude steps, k
			// jumps from 19 to 21.
			if ((k% (numMeridiansLon+1) == numMeridiansLon-1)) k++;
			k++;
		}
	  	
	 
	  	/*********************
		*-Normals. Calculated as cross product of two vectors joining same-level vertices with neighbours vertices
	  	*********************/
	  
		for (i = 0; i <= numVertices - 3; i += 3) {
			final int j1 = i;
			final int j2 = i+(numMeridiansLon+1)*3;
			final int j3 = i+3;
			
		  	// The first row sits at the pole at lat 0 and gets +z; the last row gets -z.
		  	if (i <= (numMeridiansLon)*3){
				xn=0;
				yn=0;
				zn=1;
			  	} else if (i >= (numVertices-3)-(numMeridiansLon)*3){
				    xn=0;
				    yn=0;
				    zn=-1;
			} else if (j2 < numVertices) {
		    			getCrossProduct(vertices[j1],vertices[j1+1],vertices[j1+2],vertices[j2],vertices[j2+1],vertices[j2+2],
		    				vertices[j3],vertices[j3+1],vertices[j3+2]);
                            }
  
			final float mag = (float) Math.sqrt(xn*xn+yn*yn+zn*zn);
			normals[i] = xn/mag;
			normals[i+1] = yn/mag;
			normals[i+2] = zn/mag;
			
			// last vertex of a row takes the normal of the first vertex of that row
			if ((k% (numMeridiansLon+1) == numMeridiansLon)) {
				normals[i] = normals[i-(numMeridiansLon)*3];
				normals[i+1] = normals[i-(numMeridiansLon)*3+1];
				normals[i+2] = normals[i-(numMeridiansLon)*3+2];
			}
			k++;
		}

		/********Texture coordinates**********/
		
		k = 0;
		double u=0;
		double v=0;
		final double deltaU = 1.0/numMeridiansLon;
		final double deltaV = 1.0/numMeridiansLat;
		// Texture v steps from 0 to 1 down the rows, in the same vertex order as above.
		for (i = 0; i <= numTextures - 2; i += 2) {
			textureCoordinates[i] = (float)u;
			textureCoordinates[i+1] = (float)v;
			u += deltaU;
			if ((k% (numMeridiansLon+1) == (numMeridiansLon))) {
				u = 0;
				v += deltaV;
			}
			k++;
		}


		setIndices(indices);
		setVertices(vertices);
		setNormals(normals);
		setTextureCoordinates(textureCoordinates);
	}
	
	 float xn, yn, zn;
	/**
	 * Computes (p2-p1)×(p3-p1) and stores it in xn, yn, zn.
	 */
	private void getCrossProduct(float x1, float y1, float z1, float x2, float y2,
			float z2, float x3, float y3, float z3) {
		xn = ((y2-y1)*(z3-z1)) - ((y3-y1)*(z2-z1)); 
		yn = ((z2-z1)*(x3-x1)) - ((z3-z1)*(x2-x1)); 
		zn = ((x2-x1)*(y3-y1)) - ((x3-x1)*(y2-y1)); 
	}
}
