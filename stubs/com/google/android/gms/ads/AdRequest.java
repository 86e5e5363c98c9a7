// Stand-in for Google Mobile Ads (not rebuilt): an ad request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
}
