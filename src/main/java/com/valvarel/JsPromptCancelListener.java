package com.valvarel;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancelling the JsPromptResult answers the page's prompt() with null, releasing the script that
 * waits on it.
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;
    final ContainerChromeClient owner;

    JsPromptCancelListener(ContainerChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
