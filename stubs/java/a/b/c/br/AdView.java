package a.b.c.br;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

/** Stand-in for the Youmi banner (an ad service, not rebuilt): a plain labelled bar. */
public class AdView extends TextView {
    public AdView(Context context, AdSize size) {
        super(context);
        setText("有米广告");
        setBackgroundColor(0xFF00897B);
        setTextColor(0xFFFFFFFF);
        setPadding(16, 16, 16, 16);
        Log.i("Youmi", "banner normal");
    }
}
