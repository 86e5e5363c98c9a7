// Stand-in for the game's Parse backend: the bytes of a file.
package com.parse;

public abstract class GetDataCallback {
	public abstract void done(byte[] data, ParseException e);
}
