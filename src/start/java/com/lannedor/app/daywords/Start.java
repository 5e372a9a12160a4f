/*
 * Runs the app twice against a local Backend. The first launch waits until the ad container holds
 * a view and the "ad" preferences hold an image_url. The second launch looks for an activity that
 * MainActivity started, builds it as a SplashActivity and waits for its image. For each screen,
 * show writes the visible texts to standard output and then renders the decor view into a bitmap.
 */
package com.lannedor.app.daywords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import backend.Backend;

import com.miridor.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host, Robolectric (mvn -Pstart test; not one of the tests): with the
 * backend stand-in running, MainActivity starts as the launcher starts it, twice, as a first and a
 * next start; each screen's texts are printed and its window saved as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        try {
            // Device setup has to come before the first launch, because MainActivity reads the
            // clock and storage as it starts.
            AppHost.device();
            MainActivity main = AppHost.launch().get();
            RelativeLayout ads = (RelativeLayout) main.findViewById(R.id.all_ad_container);
            // The boolean from await is not checked, so after ten seconds the run goes on and
            // captures whatever is on screen.
            AppHost.await(() -> ads.getChildCount() > 0
                    && main.getSharedPreferences("ad", 0).contains("image_url"));
            show(main, "target/start-home.png");

            MainActivity next = AppHost.launch().get();
            // This is null when the second start opened no splash, for example when the first
            // reply carried no start image; the splash capture is then skipped.
            Intent splash = shadowOf(next).getNextStartedActivity();
            if (splash != null) {
                SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
                ImageView image = (ImageView) activity.findViewById(R.id.splash_image);
                AppHost.await(() -> image.getDrawable() != null);
                show(activity, "target/start-splash.png");
            }
        } finally {
            // The finally block stops the backend even when a launch or a wait throws.
            backend.stop();
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void print(View view) {
        // A view that is hidden or has no on-screen rectangle is skipped together with all its
        // children, so only what a user could see gets printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews, such as unfilled labels, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
