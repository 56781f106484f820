/*
 * Builds a latitude/longitude grid mesh in which each point sits at radius·(1 + the
 * SphericalHarmonics offset). The vertices, triangle indices, normals and texture coordinates are
 * then handed to the Mesh setters. Four passes run in order over the same grid, and the normal
 * pass reads the finished vertex array. Each cross product reaches the normal pass through the xn,
 * yn, zn fields.
 */
package com.belvidor.solarsystem3dpro;

public class SphericalHarmonicsObject extends Mesh {

	float xn, yn, zn;

		/*
		 * Describes a sphere which generates it's topology from spherical harmonics
		 */
		public SphericalHarmonicsObject(
				SphericalMode sm,
				float radius,
				short numMeridiansLat) {
			
			
			// Each row has numMeridiansLon+1 vertices, the last repeating lon 0 at 2π. Example:
			// numMeridiansLat=2 gives 45 vertex floats, 48 indices and 30 texture floats. The
			// short casts wrap once 12·numMeridiansLat² exceeds 32767, which happens above 52.
			short numMeridiansLon = (short) (numMeridiansLat * 2);
			short numVertices = (short) (((numMeridiansLat + 1) * (numMeridiansLon + 1)) * 3);
			short numNormals = numVertices;
			short numIndices = (short) (numMeridiansLat * 2 * numMeridiansLon * 3);
			short numTextures = (short) (((numMeridiansLat + 1) * (numMeridiansLon + 1)) * 2);
					
			float[] vertices = new float[numVertices];
			float[] normals = new float[numNormals];
			short[] indices = new short[numIndices];
			float[] textureCoordinates = new float[numTextures];
			
			LogManager.log("numMeridiansLon", numMeridiansLon);
			LogManager.log("numMeridiansLat", numMeridiansLat);
			LogManager.log("numVertices", numVertices);
			LogManager.log("numIndices", numIndices);
			LogManager.log("numTextures", numTextures);
			
			//generate the topology from spherical harmonics
			double deltaLon = 2.0 * Math.PI / (numMeridiansLon);
			double deltaLat = Math.PI / (numMeridiansLat);
			double lat = 0;
			double lon = 0;
			short j = 0;
			
			SphericalHarmonics sh = new SphericalHarmonics(sm);
			
			// Each vertex advances lon by deltaLon; after a row's last vertex, lon resets to 0 and
			// lat steps toward π.
			for (int i = 0; i <= numVertices - 3; i += 3) {
				float myRadius = (float) (radius * ( 1.0 + sh.getRadius(lon, lat)) );
				vertices[i] = (float) (myRadius * Math.sin(lat) * Math.cos(lon));
				vertices[i + 1] = (float) (myRadius * Math.sin(lat) * Math.sin(lon));
				vertices[i + 2] = (float) (myRadius * Math.cos(lat));
				lon += deltaLon;

				if ((j % (numMeridiansLon + 1)) == numMeridiansLon) {

					lat += deltaLat;
					lon = 0;
				}

				j++;
			}
			
			j = 0;
			int i;
			// With L = numMeridiansLon, quad j becomes triangles (j, j+L+1, j+L+2) and (j, j+L+2,
			// j+1). At a row's second-to-last vertex, the extra j++ skips the seam vertex so the
			// next quad starts the next row.
			for (i = 0; i <= numIndices - 6; i += 6) {
				indices[i] = j;
				indices[i + 1] = (short) (j + numMeridiansLon + 1);
				indices[i + 2] = (short) (j + numMeridiansLon + 2);

				indices[i + 3] = j;
				indices[i + 4] = (short) (j + numMeridiansLon + 2);
				indices[i + 5] = (short) (j + 1);
				
				if ((j % (numMeridiansLon + 1)) == (numMeridiansLon - 1)) {
					j++;
				}

				j++;
			}

			// j carries over from the index pass as numMeridiansLat·(numMeridiansLon+1), a
			// multiple of the row length, so the seam test still marks row ends. n1 is the vertex
			// one row down; n2 is the next vertex in the row.
			for (i = 0; i <= numVertices - 3; i += 3) {
				int n0 = i;
				int n1 = i + ( (numMeridiansLon + 1) * 3);
				int n2 = i + (3);
				
				// The first and last rows lie on the poles, where sin(lat) is 0, so they get fixed
				// normals.
				if( i <= numMeridiansLon*3) { 
					//make sphere poles smooth
					xn = 0;
					yn = 0;
					zn = 1;
				} else if ( i >= (numVertices-3-numMeridiansLon*3)) {
					xn = 0;
					yn = 0;
					zn = -1;
				} else if (n1 < numVertices) {
					getCrossProduct(vertices[n0], vertices[n0 + 1], vertices[n0 + 2],
									vertices[n1], vertices[n1 + 1], vertices[n1 + 2],
									vertices[n2], vertices[n2 + 1], vertices[n2 + 2]);
				}

				float abs = (float) Math.sqrt(xn * xn + yn * yn + zn * zn);

				normals[i] = xn / abs;
				normals[i + 1] = yn / abs;
				normals[i + 2] = zn / abs;
				
				//make normals for triangle at prime meridian smooth to avoid lines
				if ((j % (numMeridiansLon + 1)) == numMeridiansLon) {
					normals[i] = normals[i - numMeridiansLon * 3];
					normals[i + 1] = normals[i - numMeridiansLon * 3 + 1];
					normals[i + 2] = normals[i - numMeridiansLon * 3 + 2];
				}
				
				j++;
			}

			j = 0;
			double x = 0;
			double y = 0;
			double dx = 1./(numMeridiansLon);
			double dy = 1./(numMeridiansLat);
			for (i = 0; i <= numTextures - 2; i+=2) {
				textureCoordinates[i] = (float) x;
				textureCoordinates[i+1] = (float) y;
				
				x += dx;
				if ((j % (numMeridiansLon + 1)) == numMeridiansLon) {
					x = 0;
					y += dy;
				}
				
				j++;
			}
			
			
			setIndices(indices);
			setVertices(vertices);
			setNormals(normals);
			setTextureCoordinates(textureCoordinates);
		}
		
		/**
		 * Writes (v1-v0)×(v2-v0) into xn, yn, zn rather than returning it.
		 */
		private void getCrossProduct(float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2) {
			xn = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
			yn = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
			zn = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);		
		}
	
	
}
