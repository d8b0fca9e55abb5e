/*
 * Keeps the ads switch in a static field and persists it in private shared preferences named after
 * the package, under the key aEnabled.
 */
package com.midatro.synonymes;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public static boolean isAdsEnabled = true;

    private Context context;

    public Settings(Context context) {
        this.context = context;
    }

    public void save() {
        SharedPreferences sharedPref = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("aEnabled", isAdsEnabled);

        // apply writes in the background, so the value may reach storage after save returns.
        editor.apply();
    }

    public void load() {
        SharedPreferences sharedPref = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);

        // Without a stored value, ads stay enabled.
        isAdsEnabled = sharedPref.getBoolean("aEnabled", true);
    }
}
