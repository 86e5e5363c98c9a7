// Stand-in for the game's Parse backend: a file of the data folder, read back on the main thread.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ParseFile {
	private final File mFile;

	ParseFile(File file) {
		mFile = file;
	}

	public void getDataInBackground(final GetDataCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				byte[] data;
				try {
					data = Files.readAllBytes(mFile.toPath());
				} catch (IOException e) {
					callback.done(null, new ParseException(e));
					return;
				}
				callback.done(data, null);
			}
		});
	}
}
