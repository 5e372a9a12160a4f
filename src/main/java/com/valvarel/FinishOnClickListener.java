/*
 * Back button handler for ImageActivity that just finishes the activity.
 */
package com.valvarel;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ImageActivity activity;

    FinishOnClickListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
