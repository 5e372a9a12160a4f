/*
 * Key listener for the JavaScript alert dialog. It logs each key event and returns true, which
 * consumes every key, back included, so no key dismisses the dialog.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
    final ContainerChromeClient containerChromeClient;

    AlertKeyListener(ContainerChromeClient containerChromeClient) {
        this.containerChromeClient = containerChromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
