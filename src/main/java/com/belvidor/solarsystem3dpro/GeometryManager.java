package com.belvidor.solarsystem3dpro;

/**
 * Geometry on Coordinates in Cartesian space.
 */
public class GeometryManager {

	/**
	 * Distance between two points.
	 */
	public static float getDistance(Coordinates p1, Coordinates p2) {
		float dx = p1.getX() - p2.getX();
		float dy = p1.getY() - p2.getY();
		float dz = p1.getZ() - p2.getZ();
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
