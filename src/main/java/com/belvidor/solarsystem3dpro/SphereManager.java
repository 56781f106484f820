package com.belvidor.solarsystem3dpro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Caches IterateSphere data on external storage, one file per iteration count, such as
 * sphere_4.dat for 4 iterations.
 */
public class SphereManager {
	private final String PATH = "/sdcard/SolarSystemPro";
	private final String FILENAME = "/sdcard/SolarSystemPro/sphere_";
	private IterateSphere is;

	public SphereManager() {
	}

	public IterateSphere getIterateSphere() {
		return is;
	}

	public void write(IterateSphere iterateSphere) {
		File myDir;

		myDir = new File(PATH);
		if(!myDir.exists()) {
			myDir.mkdirs();
		}
		String fileName = FILENAME + Integer.toString(iterateSphere.getIterations()) + ".dat";
		LogManager.log("SphereManager:write:fileName",fileName);

		File myFile = new File(fileName);

		// An existing file is never overwritten, so the first data written for a count is kept. A
		// file whose write failed is removed, so a later write can make it whole.
		if(!myFile.exists()) {
			DataOutputStream outWriter = null;
			try {
				outWriter = new DataOutputStream(new FileOutputStream(fileName));
				iterateSphere.writeFile(outWriter);
				outWriter.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					outWriter.close();
				} catch (IOException e1) {
				}
				myFile.delete();
			}
		}
	}

	/**
	 * Returns false when the file is absent, and getIterateSphere then keeps its previous value.
	 * Read errors are printed and return false too; a file that can't be read in full is removed,
	 * so that write can make it anew.
	 */
	public boolean read(int iterations) {
		boolean status = true;

		String fileName = FILENAME + Integer.toString(iterations) + ".dat";
		LogManager.log("SphereManager:read:fileName",fileName);

		File myFile = new File(fileName);
		if(!myFile.exists()) {
			status = false;
		}
		else {
			is = new IterateSphere();

			DataInputStream inReader = null;
			try {
				inReader = new DataInputStream(new FileInputStream(fileName));
				is.readFile(inReader);
				inReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				status = false;
			} catch (IOException e) {
				e.printStackTrace();
				status = false;
				try {
					inReader.close();
				} catch (IOException e1) {
				}
				myFile.delete();
			}
		}

		return status;
	}

}
