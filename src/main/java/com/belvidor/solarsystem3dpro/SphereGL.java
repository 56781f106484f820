package com.belvidor.solarsystem3dpro;

public class SphereGL extends Mesh {
    /**
     * Generate a sphere with a specific radius.
     *
     * @param radius Radius of the sphere.
     * @param e Scaling factor applied to the z axis, turning the sphere
     *          into an ellipsoid.
     * @param normal Factor applied to the normals; 1 keeps the default
     *          triangle winding, any other value reverses it.
     * @param numMeridiansLat Number of latitude divisions; twice as many
     *          longitude divisions are used.
     */
    public SphereGL(float radius, float e, float normal, short numMeridiansLat) {
        // All counts are shorts: numVertices counts floats, so 3(2n+1)(n+1) must stay below 32768,
        // giving n ≤ 73. With n = 20: 861 vertices, 2583 floats, 4800 indices.
        short numMeridiansLon = (short) (numMeridiansLat * 2);
        short numVertices = (short) (3 * (numMeridiansLon+1) * (numMeridiansLat+1));
        short numNormals = numVertices;
        short numIndices = (short) (numMeridiansLon * numMeridiansLat * 3 * 2);
        short numTextures = (short) (2 * (numMeridiansLon+1) * (numMeridiansLat+1));

        float[] vertices = new float[numVertices];
        float[] normals = new float[numNormals];
        short[] indices = new short[numIndices];
        float[] textureCoordinates = new float[numTextures];
        
        LogManager.log("numMeridiansLon", numMeridiansLon);
        LogManager.log("numMeridiansLat", numMeridiansLat);
        LogManager.log("numVertices", numVertices);
        LogManager.log("numIndices", numIndices);
        LogManager.log("numTextures", numTextures);
        
        double dlon = 2*Math.PI/numMeridiansLon;
        double dlat = Math.PI/(numMeridiansLat);
        
        // Generate vertices in polar coordinates

        double lon = 0;
        double lat = 0;
        short index=0;
        
        // Rows run from lat 0 (the +z pole) to π. Each row holds numMeridiansLon+1 vertices, the
        // first and last at the same point so the seam gets both u=0 and u=1.
        for(short m=0;m<=(numVertices-3); m+=3,index++){
        	vertices[m+0] = (float)(radius * Math.sin(lat) * Math.cos(lon));
        	vertices[m+1] = (float)(radius * Math.sin(lat) * Math.sin(lon));
        	vertices[m+2] = (float)(e * radius * Math.cos(lat));
        	
        	// Normals point along the position vector: outward for normal 1 and inward for -1.
        	normals[m+0] = vertices[m+0] * normal;
        	normals[m+1] = vertices[m+1] * normal;
        	normals[m+2] = vertices[m+2] * normal;
        	       	        	
    		lon += dlon;

    		// After a row's last vertex, move to the next latitude and restart longitude at 0.
    		if((index % (numMeridiansLon+1)) == numMeridiansLon) {
    			lat += dlat;
    			lon = 0;
    		}	
        }
    		
		// Two triangles per quad, winding chosen by normal
		index=0;
		// With L = numMeridiansLon, the quad at vertex i uses i, i+1 and the two below them, i+L+1
		// and i+L+2.
		for (short m = 0; m <= (numIndices-6); m += 6,index++) {
			indices[m + 0] = index;
			if(normal == 1.0f) {
				indices[m + 1] = (short) (index + numMeridiansLon + 1);
				indices[m + 2] = (short) (index + numMeridiansLon + 2);
			}
			else {
				indices[m + 1] = (short) (index + numMeridiansLon + 2);
				indices[m + 2] = (short) (index + numMeridiansLon + 1);				
			}
			indices[m + 3] = index;
			
			if(normal == 1.0f) {
				indices[m + 4] = (short) (index + numMeridiansLon + 2);
				indices[m + 5] = (short) (index + 1);
			}
			else {
				indices[m + 4] = (short) (index + 1);
				indices[m + 5] = (short) (index + numMeridiansLon + 2);				
			}
			
			// Skip the last vertex of each row
			if((index % (numMeridiansLon+1)) == numMeridiansLon-1) {
				index++;
			}
		}
		
        // Generate Texture Coordinates
        index = 0;
        double u = 0;
        double v = 0;
        double du = 1.0 / numMeridiansLon;
        double dv = 1.0 / numMeridiansLat;

        // u runs 0..1 along a row and v 0..1 from the +z pole down, one pair per vertex in the
        // same order.
        for (short m = 0; m <= (numTextures - 2); m += 2,index++) {
            textureCoordinates[m + 0] = (float) u;
            textureCoordinates[m + 1] = (float) v;
            u += du;

            if((index % (numMeridiansLon+1)) == numMeridiansLon) {
                u = 0.0f;
                v += dv;
            }
        }
		
		setIndices(indices);
		setVertices(vertices);
		setNormals(normals);
		setTextureCoordinates(textureCoordinates);
    }    
}
