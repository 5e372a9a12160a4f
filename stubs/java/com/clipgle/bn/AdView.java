package com.clipgle.bn;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Anzhi banner view (an ad service, not rebuilt): a plain labelled bar. */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("安智广告");
        setBackgroundColor(0xFFF4511E);
        setTextColor(0xFFFFFFFF);
        setPadding(16, 16, 16, 16);
    }
}
