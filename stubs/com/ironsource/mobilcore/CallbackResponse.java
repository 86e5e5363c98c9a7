// Stand-in for the MobileCore ad SDK (not rebuilt): the offer wall's callback.
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {}

	void onConfirmation(TYPE type);
}
