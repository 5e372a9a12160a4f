/*
 * Cancel handler for the JavaScript confirm dialog. When the dialog is dismissed without a button,
 * it cancels the JsResult so the page's confirm() returns false instead of waiting.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmDismissListener implements DialogInterface.OnCancelListener {
    final ContainerChromeClient containerChromeClient;
    private final JsResult result;

    ConfirmDismissListener(ContainerChromeClient containerChromeClient, JsResult result) {
        this.containerChromeClient = containerChromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
