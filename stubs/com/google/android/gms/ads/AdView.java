/*
 * A plain View that loads nothing, unlike the SDK's AdView, a ViewGroup that loads banners.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view, which can't be had here: a plain View that
 * shows no ad. DetailsAdapter only checks for it.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
