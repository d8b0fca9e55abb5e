/*
 * Shows an untitled dialog with buy and cancel buttons. The buy button sets the static
 * MainActivity.doRemoveAds flag and then dismisses the dialog. The cancel button only dismisses
 * it, leaving the flag as it was.
 */
package com.midatro.synonymes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DialogDisableAds extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;

    public DialogDisableAds(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_options);

        Button btBuy = findViewById(R.id.btBuy);
        btBuy.setOnClickListener(this);
        Button btCancel = findViewById(R.id.btCancel);
        btCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBuy:

                // Sets the static flag and closes the dialog; MainActivity buys on dismissal.
                MainActivity.doRemoveAds=true;
                dismiss();
                break;

            case R.id.btCancel:

                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the current time in whole seconds under the key "ants" in the activity's private
     * preferences. apply() writes the change in the background.
     */
    private void updateHour() {

        long now = System.currentTimeMillis() / 1000;

        SharedPreferences.Editor spe = activity.getPreferences(Context.MODE_PRIVATE).edit();
        spe.putLong("ants", now);
        spe.apply();
    }

    private void showAd() {
    }

}
