/*
 * Positive-button handler for the rating dialog; pressing it calls gotoMarket with the stored
 * activity, which marks the app rated and opens its market page.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.content.DialogInterface;

class EvaluateDialogListener implements DialogInterface.OnClickListener {
    final AdHelper helper;
    private final Activity activity;

    EvaluateDialogListener(AdHelper helper, Activity activity) {
        this. helper = helper;
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
         helper.gotoMarket(activity);
    }
}
