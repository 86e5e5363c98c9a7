// Stand-in for the game's Parse backend: a failed read of its data folder.
package com.parse;

public class ParseException extends Exception {
	public ParseException(Throwable cause) {
		super(cause);
	}
}
