/*
 * Click handler for the Cancel button of the JavaScript confirm dialog. It cancels the JsResult,
 * so the page's confirm() call returns false.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ContainerChromeClient containerChromeClient;
    private final JsResult result;

    ConfirmCancelListener(ContainerChromeClient containerChromeClient, JsResult result) {
        this.containerChromeClient = containerChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
