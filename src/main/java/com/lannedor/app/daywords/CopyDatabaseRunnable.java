package com.lannedor.app.daywords;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the raw database resource to dbPath in 8192-byte blocks, then posts message 2. A failed
 * copy leaves no file behind, so the next start copies again.
 */
class CopyDatabaseRunnable implements Runnable {

	final MainActivity activity;

	CopyDatabaseRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = activity.getResources().openRawResource(
					R.raw.spiderresult);
			fos = new FileOutputStream(activity.dbPath);
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream; the > 0 check ends the loop then.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();
			// Sent only after the whole file is written and closed.
			activity.sendMessageWhat(2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fos.close();
				is.close();
			} catch (IOException closeError) {
			}
			new File(activity.dbPath).delete();
		}
	}
}
