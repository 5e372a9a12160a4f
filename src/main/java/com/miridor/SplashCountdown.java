package com.miridor;

/**
 * Counts 5000 ms down in 10 ms steps (about 500 loops), then finishes the activity. Progress
 * equals elapsed ms, e.g. 1000 after 100 steps.
 */
class SplashCountdown implements Runnable {
    final SplashActivity activity;

    SplashCountdown(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.countdownMillis > 0) {
            activity.countdownMillis = activity.countdownMillis - 10;
            activity.progressBar.setProgress(5000 - activity.countdownMillis);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        activity.finish();
    }
}
