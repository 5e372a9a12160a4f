/*
 * Guide button click handler; onClick does nothing, as DraggableTouchListener opens the menu on
 * taps.
 */
package com.lannedor.app.daywords;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final AdHelper helper;

    GuideClickListener(AdHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onClick(View v) {
    }
}
