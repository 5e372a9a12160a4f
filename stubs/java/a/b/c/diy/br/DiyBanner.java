package a.b.c.diy.br;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

/** Stand-in for the Youmi mini banner (an ad service, not rebuilt): a plain labelled bar. */
public class DiyBanner extends TextView {
    public DiyBanner(Context context, DiyAdSize size) {
        super(context);
        setText("有米迷你广告");
        setBackgroundColor(0xFF5E35B1);
        setTextColor(0xFFFFFFFF);
        setPadding(8, 8, 8, 8);
        Log.i("Youmi", "banner mini");
    }
}
