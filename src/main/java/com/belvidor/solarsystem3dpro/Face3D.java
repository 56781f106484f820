package com.belvidor.solarsystem3dpro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A triangle of three points, stored by reference and not copied.
 */
public class Face3D {
	private Coordinates p1;
	private Coordinates p2;
	private Coordinates p3;

	/**
	 * Constructor with parameters.
	 * @param p1	First part of face.
	 * @param p2	Second part of face.
	 * @param p3	Third part of face.
	 */
	public Face3D(Coordinates p1, Coordinates p2, Coordinates p3) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Constructor with parameter.
	 * @param dis	DataInputStream with face content.
	 */
	public Face3D(DataInputStream dis) throws IOException {
		p1 = new Coordinates();
		p2 = new Coordinates();
		p3 = new Coordinates();
		// Reads 36 bytes immediately, three points of 12 bytes each.
		readFile(dis);
	}

	/**
	 * Get third part of the face.
	 * @return	Coordinates of third point of face.
	 */
	public Coordinates getP3() {
		return p3;
	}

	/**
	 * Set third part of the face.
	 * @param p3	Coordinates of third point of face.
	 */
	public void setP3(Coordinates p3) {
		this.p3 = p3;
	}

	/**
	 * Get first part of the face.
	 * @return	Coordinates of first point of face.
	 */
	public Coordinates getP1() {
		return p1;
	}

	/**
	 * Set first part of the face.
	 * @param p1	Coordinates of first point of face.
	 */
	public void setP1(Coordinates p1) {
		this.p1 = p1;
	}

	/**
	 * Get second part of the face.
	 * @return	Coordinates of second point of face.
	 */
	public Coordinates getP2() {
		return p2;
	}

	/**
	 * Set second part of the face.
	 * @param p2	Coordinates of second point of face.
	 */
	public void setP2(Coordinates p2) {
		this.p2 = p2;
	}

	/**
	 * Writes face information to file.
	 * @param dos	DataOutputStream with face content.
	 */
	public void writeFile(DataOutputStream dos) throws IOException {
		// Three points with three coordinates each
		p1.writeFile(dos);
		// Each point writes 12 bytes. readFile must consume the points in this same p1, p2, p3
		// order.
		p2.writeFile(dos);
		p3.writeFile(dos);
	}

	/**
	 * Reads face information from file.
	 * @param dis	DataInputStream with face content.
	 */
	public void readFile(DataInputStream dis) throws IOException {
		// A read error is passed on to the caller.
		p1.readFile(dis);
		p2.readFile(dis);
		p3.readFile(dis);
	}


}
