/*
 * Turns the triangles of an IterateSphere into a drawable Mesh. Each face's three unit-sphere
 * corners are scaled by radius (z also by zscale) into a flat vertex array, with one unshared
 * vertex per corner. Normals are copied from the positions, indices run in order with a selectable
 * winding, and texture coordinates come from spherical angles, adjusted at the texture seam and
 * the poles. Every array is handed to the Mesh setters, which Mesh.draw() later reads.
 */
package com.belvidor.solarsystem3dpro;

public class IterateSphereGL extends Mesh{

	 public IterateSphereGL(float radius, float zscale, int indices, int iterations) {
		 
		 // IterateSphere yields 8·4^iterations faces; 2 iterations give 128 faces, hence 1152
		 // vertex floats, 1152 normal floats, 384 indices and 768 texture floats below.
		 IterateSphere iterateSphere = new IterateSphere(iterations);
			
			short numFaces = iterateSphere.getNumFaces();
			short numVertices = iterateSphere.getNumVerticeCoordinates();
			short numIndices = iterateSphere.getNumIndices();
			short numTextures = iterateSphere.getNumTextures();
			
			float vertices[] = new float[numVertices];
			float normals[] = new float[numVertices];
			short m_indices[] = new short[numIndices];
			float textureCoordinates[] = new float[numTextures];
			
			int i;
			
			LogManager.log("numVertices", numVertices);		
			LogManager.log("numIndices", numIndices);
			LogManager.log("numTextures", numTextures);
			
			
			// Each face fills 9 floats from i*9, xyz for P1, P2, P3. Because z is multiplied by
			// zscale as well as radius, a zscale other than 1 squashes or stretches the sphere
			// along z.
			for (i=0; i<numFaces; i++)
			{
				vertices[i*9] = iterateSphere.getFace3D(i).getP1().getX() * radius;
				vertices[i*9+1] = iterateSphere.getFace3D(i).getP1().getY() * radius;
				vertices[i*9+2] = zscale * radius * iterateSphere.getFace3D(i).getP1().getZ();
				vertices[i*9+3] = iterateSphere.getFace3D(i).getP2().getX() * radius;
				vertices[i*9+4] = iterateSphere.getFace3D(i).getP2().getY() * radius;
				vertices[i*9+5] = zscale * radius * iterateSphere.getFace3D(i).getP2().getZ();
				vertices[i*9+6] = iterateSphere.getFace3D(i).getP3().getX() * radius;
				vertices[i*9+7] = iterateSphere.getFace3D(i).getP3().getY() * radius;
				vertices[i*9+8] = zscale * radius * iterateSphere.getFace3D(i).getP3().getZ();
				
				// The normal of each corner is its scaled position, pointing away from the centre,
				// so the normal array lines up one to one with the vertex array.
				for (int j=0; j<9; j++)
				{
					normals[i*9+j] = vertices[i*9+j];
				}
			}
			
			
			// No vertex is shared, so index k just names vertex k. With indices == 1 a face keeps
			// P1, P2, P3 order (0,1,2); any other value swaps the last two (0,2,1), reversing the
			// winding and so which side Mesh.draw culls.
			for (short k=0; k<numIndices; k+=3)
			{
				m_indices[k] = k;
				if (indices == 1) {
					m_indices[k + 1] = (short)(k+1);
					m_indices[k + 2] = (short)(k+2);					
				}
				else {
					m_indices[k + 1] = (short)(k+2);
					m_indices[k + 2] = (short)(k+1);					
				}
			}
					
			float TWOPI = 2f * (float)Math.PI;
			float PI = (float)Math.PI;
			
			for (i=0; i<numFaces; i++)
			{
				Coordinates coordPolar1 = SphericalMath.getCarth2Polar(iterateSphere.getFace3D(i).getP1());	
				Coordinates coordPolar2 = SphericalMath.getCarth2Polar(iterateSphere.getFace3D(i).getP2());
				Coordinates coordPolar3 = SphericalMath.getCarth2Polar(iterateSphere.getFace3D(i).getP3());
				
				// Two floats per corner from i*6: u is azimuth over 2π, v is altitude over π.
				textureCoordinates[i*6] = coordPolar1.getAzimuth() / TWOPI;
				textureCoordinates[i*6+1] = coordPolar1.getAltitude() / PI;
				textureCoordinates[i*6+2] = coordPolar2.getAzimuth() / TWOPI;
				textureCoordinates[i*6+3] = coordPolar2.getAltitude() / PI;
				textureCoordinates[i*6+4] = coordPolar3.getAzimuth() / TWOPI;
				textureCoordinates[i*6+5] = coordPolar3.getAltitude() / PI;
				
				// move vertices on the texture seam to the far side when the face wraps around
				if (textureCoordinates[i*6] == 0 &&
						(textureCoordinates[i*6+2] > 0.5 || 
								textureCoordinates[i*6+4] > 0.5))
				{
					// Example: u values 0, 0.9, 0.95 become 1, 0.9, 0.95, so the face spans 0.1 of
					// the texture instead of 0.95. The later checks see the updated values.
					textureCoordinates[i*6] = 1;
				}
				if (textureCoordinates[i*6+2] == 0 &&
						(textureCoordinates[i*6] > 0.5 || 
								textureCoordinates[i*6+4] > 0.5))
				{
					textureCoordinates[i*6+2] = 1;
				}
				if (textureCoordinates[i*6+4] == 0 &&
						(textureCoordinates[i*6] > 0.5 || 
								textureCoordinates[i*6+2] > 0.5))
				{
					textureCoordinates[i*6+4] = 1;
				}
				
				// A first corner with v of 0 or 1 sits at a pole, where azimuth has no single
				// value, so its u takes the mean of the other two corners' u; 0.25 and 0.5 give
				// 0.375.
				if (textureCoordinates[i*6+1] == 0 || textureCoordinates[i*6+1] == 1)
				{
					textureCoordinates[i*6] =
						(textureCoordinates[i*6+2] + textureCoordinates[i*6+4]) / 2;  
				}
				
				if (textureCoordinates[i*6+3] == 0 || textureCoordinates[i*6+3] == 1)
				{
					textureCoordinates[i*6+3] =
						(textureCoordinates[i*6] + textureCoordinates[i*6+4]) / 2;  
				}
				
				if (textureCoordinates[i*6+5] == 0 || textureCoordinates[i*6+5] == 1)
				{
					textureCoordinates[i*6+5] =
						(textureCoordinates[i*6] + textureCoordinates[i*6+2]) / 2;  
				}
												
			}
			
			// Each setter copies its array into its own buffer, and the index array's length
			// becomes the draw count.
			this.setIndices(m_indices);
			this.setVertices(vertices);
			this.setNormals(normals);			
			this.setTextureCoordinates(textureCoordinates);
	 }
}
