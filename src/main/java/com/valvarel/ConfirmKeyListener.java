/*
 * Key listener for the JavaScript confirm dialog. It logs every key event and returns true, which
 * consumes all keys so back cannot cancel the dialog and a button must be chosen.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class ConfirmKeyListener implements DialogInterface.OnKeyListener {
    final ContainerChromeClient containerChromeClient;

    ConfirmKeyListener(ContainerChromeClient containerChromeClient) {
        this.containerChromeClient = containerChromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
