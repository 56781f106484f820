package com.belvidor.solarsystem3dpro;

import java.util.ArrayList;

/**
 * Holds the meshes of the scene in the order they are added, so each is drawn by its index.
 */
public class Group {
	private final ArrayList<Mesh> meshes = new ArrayList<Mesh>();

	public void add(Mesh mesh) {
		meshes.add(mesh);
	}

	public void clear() {
		meshes.clear();
	}

	public Mesh get(int index) {
		return meshes.get(index);
	}

	/**
	 * Draws the one mesh at index.
	 */
	public void draw(int index) {
		meshes.get(index).draw();
	}
}
