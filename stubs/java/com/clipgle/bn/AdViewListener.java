package com.clipgle.bn;

/** Stand-in for the Anzhi banner's listener (an ad service, not rebuilt). */
public interface AdViewListener {
    void onAdShow(AdView adView);

    void onAdHide(AdView adView);
}
