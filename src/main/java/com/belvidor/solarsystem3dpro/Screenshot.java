package com.belvidor.solarsystem3dpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves screenshots as PNG files in the SolarSystemPro folder of external storage, the folder
 * SphereManager uses.
 */
public class Screenshot {

	/**
	 * Each shot takes the first free name, screenshot_0.png, screenshot_1.png and so on, so an
	 * earlier shot is never overwritten.
	 */
	public static void getScreenshotOpenGL(Context context, Bitmap bitmap) {
		File myDir = new File(Environment.getExternalStorageDirectory(), "SolarSystemPro");
		myDir.mkdirs();
		File myFile;
		int i = 0;
		do {
			myFile = new File(myDir, "screenshot_" + (i++) + ".png");
		} while (myFile.exists());
		LogManager.log("Screenshot:getScreenshotOpenGL:fileName", myFile.getPath());

		try {
			FileOutputStream out = new FileOutputStream(myFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
