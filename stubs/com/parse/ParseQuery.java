// Stand-in for the game's Parse backend: a query answered from <className>.json, a JSON array of
// objects in the data folder (system property parse.dir, default stubs/parse), on the main
// thread; a class with no file has no objects.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
	private final String mClassName;
	private final Map<String, Object> mEquals = new LinkedHashMap<String, Object>();

	public ParseQuery(String className) {
		mClassName = className;
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		mEquals.put(key, value);
		return this;
	}

	public void findInBackground(final FindCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<T> found;
				try {
					found = find();
				} catch (IOException | JSONException e) {
					callback.done(null, new ParseException(e));
					return;
				}
				callback.done(found, null);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private List<T> find() throws IOException, JSONException {
		File dir = new File(System.getProperty("parse.dir", "stubs/parse"));
		File file = new File(dir, mClassName + ".json");
		List<T> found = new ArrayList<T>();
		if (!file.exists()) {
			return found;
		}
		JSONArray rows = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (matches(row)) {
				found.add((T) new ParseObject(row, dir));
			}
		}
		return found;
	}

	private boolean matches(JSONObject row) {
		for (Map.Entry<String, Object> entry : mEquals.entrySet()) {
			// Plain equals on the parsed JSON value, so a Long argument does not match a small
			// number parsed as Integer, whereas Parse compares the values themselves.
			if (!entry.getValue().equals(row.opt(entry.getKey()))) {
				return false;
			}
		}
		return true;
	}
}
