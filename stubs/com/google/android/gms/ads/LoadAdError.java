package com.google.android.gms.ads;

/**
 * Stand-in for the error that the Google Mobile Ads SDK hands over when an ad fails to load.
 */
public class LoadAdError {
}
