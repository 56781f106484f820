package com.belvidor.solarsystem3dpro;

/**
 * Converts Coordinates between polar and Cartesian space.
 */
public class SphericalMath {

	/**
	 * Polar coordinates (longitude and latitude in degrees, then the distance) to a new instance
	 * in Cartesian space.
	 */
	public static Coordinates getPolar2Carth(Coordinates coordPolar) {
		Coordinates coordCarth = new Coordinates();
		getSphericalToCarth(coordPolar, coordCarth);
		return coordCarth;
	}

	/**
	 * Same conversion as getPolar2Carth, written into coordCarth.
	 */
	public static void getSphericalToCarth(Coordinates coordPolar, Coordinates coordCarth) {
		double lon = Math.toRadians(coordPolar.getLongitude());
		double lat = Math.toRadians(coordPolar.getLatitude());
		double r = coordPolar.getRadius();
		coordCarth.setXYZ((float) (r * Math.cos(lat) * Math.cos(lon)),
				(float) (r * Math.cos(lat) * Math.sin(lon)),
				(float) (r * Math.sin(lat)));
	}

	/**
	 * Cartesian to polar: the azimuth in radians from 0 to 2 pi, the angle from +z in radians
	 * from 0 to pi, and the distance from the origin.
	 */
	public static Coordinates getCarth2Polar(Coordinates coordCarth) {
		float r = coordCarth.getDistance();
		double azimuth = Math.atan2(coordCarth.getY(), coordCarth.getX());
		if (azimuth < 0) {
			azimuth += 2.0 * Math.PI;
		}
		return new Coordinates((float) azimuth, (float) Math.acos(coordCarth.getZ() / r), r);
	}
}
