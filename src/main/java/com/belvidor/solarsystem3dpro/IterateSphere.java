package com.belvidor.solarsystem3dpro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Creates a sphere by iterative subdivision of an octahedron.
 * 
 */
public class IterateSphere {

	private int iterations;
	private short totalNumFaces;
	/**
	 * Octahedron corners are +Z, -Z, then +X, +Y, -X, -Y around the equator. Faces 0-3 share the
	 * +Z apex and faces 4-7 share the -Z apex.
	 */
	private final Coordinates[] baseCoordinates = { new Coordinates(0.0f, 0.0f, 1.0f), 
											  new Coordinates(0.0f, 0.0f, -1.0f),
											  new Coordinates(1.0f, 0.0f, 0.0f), 
											  new Coordinates(0.0f, 1.0f, 0.0f),
											  new Coordinates(-1.0f, 0.0f, 0.0f), 
											  new Coordinates(0.0f, -1.0f, 0.0f)
											  };
	private Face3D[] face3D;
	private Coordinates coordA;
	private Coordinates coordB;
	private Coordinates coordC;

	/**
	 * Creates a <code>IterateSphere</code> object. The <code>IterateSphere</code> object defines a unit sphere by iterative subdivision of 
	 * an octahedron. The number of iterations is determined by the parameter <b>iterations</b>.
	 * @param iterations indicates the number of iterations.
	 */
	public IterateSphere(int iterations) {
		this.iterations = iterations;
		// stores the current number of faces
		int nt;
		// temporary stores the old number of faces
		int ntold;
		// used for looping
		int i, it;

		// Each iteration splits every face into four: 0 iterations give 8 faces, 1 gives 32, 2
		// gives 128. The count is a short and is later multiplied by 9, so iterations must stay at
		// 4 or below (2048 faces, 18432 coordinates).
		totalNumFaces = (short) (8.0 * Math.pow(4.0, iterations));
		face3D = new Face3D[totalNumFaces];

		face3D[0] = new Face3D(baseCoordinates[0], baseCoordinates[3].normalize(), baseCoordinates[4].normalize());
		face3D[1] = new Face3D(baseCoordinates[0], baseCoordinates[4].normalize(), baseCoordinates[5].normalize());
		face3D[2] = new Face3D(baseCoordinates[0], baseCoordinates[5].normalize(), baseCoordinates[2].normalize());
		face3D[3] = new Face3D(baseCoordinates[0], baseCoordinates[2].normalize(), baseCoordinates[3].normalize());
		face3D[4] = new Face3D(baseCoordinates[1], baseCoordinates[4].normalize(), baseCoordinates[3].normalize());
		face3D[5] = new Face3D(baseCoordinates[1], baseCoordinates[5].normalize(), baseCoordinates[4].normalize());
		face3D[6] = new Face3D(baseCoordinates[1], baseCoordinates[2].normalize(), baseCoordinates[5].normalize());
		face3D[7] = new Face3D(baseCoordinates[1], baseCoordinates[3].normalize(), baseCoordinates[2].normalize());
		nt = 8;
		coordA = new Coordinates();
		coordB = new Coordinates();
		coordC = new Coordinates();
		for (it = 0; it < iterations; it++) { // for iteration
			ntold = nt; // remember last number of faces
			// The loop stops at ntold, so faces appended in this pass are not split again until
			// the next iteration.
			for (i = 0; i < ntold; i++) { // for all faces obtained during last iteration
				// calculates the new coordinates A, B and C
				coordA.setXYZ(((face3D[i].getP1().getX() + face3D[i].getP2().getX()) / 2), ((face3D[i].getP1().getY() + face3D[i]
						.getP2().getY()) / 2), ((face3D[i].getP1().getZ() + face3D[i].getP2().getZ()) / 2));
				coordB.setXYZ(((face3D[i].getP2().getX() + face3D[i].getP3().getX()) / 2), ((face3D[i].getP2().getY() + face3D[i]
						.getP3().getY()) / 2), ((face3D[i].getP2().getZ() + face3D[i].getP3().getZ()) / 2));
				coordC.setXYZ(((face3D[i].getP1().getX() + face3D[i].getP3().getX()) / 2), ((face3D[i].getP1().getY() + face3D[i]
						.getP3().getY()) / 2), ((face3D[i].getP1().getZ() + face3D[i].getP3().getZ()) / 2));

				// normalize vector to radius 1
				coordA.normalize();
				coordB.normalize();
				coordC.normalize();

				// coordA, coordB and coordC are reused for every face, so new faces get copy()
				// results rather than these shared objects.
				face3D[nt++] = new Face3D(face3D[i].getP1().copy(), coordA.copy(), coordC.copy());
				face3D[nt++] = new Face3D(coordA.copy(), face3D[i].getP2().copy(), coordB.copy());
				face3D[nt++] = new Face3D(coordB.copy(), face3D[i].getP3().copy(), coordC.copy());
				// The parent slot is overwritten last because the three corner faces above still
				// read its P1, P2 and P3.
				face3D[i] = new Face3D(coordA.copy(), coordB.copy(), coordC.copy());
			} // for all facets of last trial
		} // for iteration
	}
	
	public IterateSphere() {
	}

	/**
	 * Creates a <code>IterateSphere</code> object as a copy of the <code>IterateSphere</code> object iterateSphere.
	 * 
	 * @param iterateSphere the <code>IterateSphere</code> object to copy.
	 */
	public IterateSphere(IterateSphere iterateSphere) {
		this.totalNumFaces = iterateSphere.getNumFaces();
		this.iterations = iterateSphere.getIterations();
		this.face3D = iterateSphere.getFace3D();
	}
	
	public void assign(IterateSphere iterateSphere) {
		this.totalNumFaces = iterateSphere.getNumFaces();
		this.iterations = iterateSphere.getIterations();
		this.face3D = iterateSphere.getFace3D();
	}
	
	/**
	 * Layout is int iterations, short face count, then each face in array order. readFile must
	 * read in the same order.
	 */
	public void writeFile (DataOutputStream dos) throws IOException
	{
		dos.writeInt(iterations);
		dos.writeShort(totalNumFaces);
		
		for (int i=0; i<face3D.length; i++) {
			face3D[i].writeFile(dos);
		}
		
		
	}
	
	/**
	 * Reads back the writeFile layout. The stored face count sets both the array size and how many
	 * faces are read.
	 */
	public void readFile (DataInputStream dis) throws IOException {
		LogManager.log("IterateSphere:readFile","");
		iterations = dis.readInt();
		totalNumFaces = dis.readShort();
		
		LogManager.log("IterateSphere:readFile:iterations",iterations);
		LogManager.log("IterateSphere:readFile:totalNumFaces",totalNumFaces);
		
		face3D = new Face3D[totalNumFaces];
		LogManager.log("IterateSphere:readFile:face3D","");
		for (int i=0; i<totalNumFaces; i++)
		{
			face3D[i] = new Face3D(dis);
		}	
			
	}

	/**
	 * Returns the number of iterations to generate this sphere.
	 * 
	 * @return the number of iterations to generate this sphere.
	 */
	public int getIterations() {
		return iterations;
	}

	/**
	 * Returns an array of all <code>Face3D</code> objects for this sphere.
	 * 
	 * @return an array of all <code>Face3D</code> objects for this sphere.
	 */
	public Face3D[] getFace3D() {
		return face3D;
	}

	/**
	 * Returns the index-th <code>Face3D</code> object.
	 * 
	 * @param index the index of the <code>Face3D</code> object that will be returned.
	 * @return the index-th <code>Face3D</code> object.
	 */
	public Face3D getFace3D(int index) {
		return face3D[index];
	}

	public short getNumFaces() {
		return totalNumFaces;
	}

	/**
	 * Three vertices per face and three floats each, so 2048 faces give 18432.
	 */
	public short getNumVerticeCoordinates() {
		return (short) (totalNumFaces * 9);
	}

	/**
	 * One index per vertex, since faces do not share vertices.
	 */
	public short getNumIndices() {
		return (short) (totalNumFaces * 3);
	}

	/**
	 * Three vertices per face and two texture floats (u, v) each.
	 */
	public short getNumTextures() {
		return (short) (totalNumFaces * 6);
	}
}
