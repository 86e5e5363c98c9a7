// Stand-in for the game's Parse backend: one object read from the data folder; a value
// {"__type":"File","name":...} is a ParseFile.
package com.parse;

import org.json.JSONObject;

import java.io.File;

public class ParseObject {
	private final JSONObject mData;
	private final File mDir;

	ParseObject(JSONObject data, File dir) {
		mData = data;
		mDir = dir;
	}

	public String getString(String key) {
		return mData.isNull(key) ? null : mData.optString(key);
	}

	public Object get(String key) {
		Object value = mData.opt(key);
		if (value instanceof JSONObject && "File".equals(((JSONObject) value).optString("__type"))) {
			return new ParseFile(new File(mDir, ((JSONObject) value).optString("name")));
		}
		return value == JSONObject.NULL ? null : value;
	}
}
