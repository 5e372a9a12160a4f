/*
 * Mirrors banner ad visibility onto the host's adContainer. A shown ad makes the container
 * visible, and a hidden ad sets it to GONE so it takes no layout space.
 */
package com.lannedor.app.daywords;

import android.view.View;

import com.clipgle.bn.AdView;
import com.clipgle.bn.AdViewListener;

class AdVisibilityListener implements AdViewListener {
    final AdHelper host;

    AdVisibilityListener(AdHelper manager) {
        this.host = manager;
    }

    @Override
    public void onAdShow(AdView adView) {
        // 切换banner
        host.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdHide(AdView adView) {
        // 切换banner
        host.adContainer.setVisibility(View.GONE);
    }
}
