package com.valvarel;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsPromptKeyListener implements DialogInterface.OnKeyListener {
    final ContainerChromeClient owner;

    JsPromptKeyListener(ContainerChromeClient owner) {
        this.owner = owner;
    }

    /**
     * Returning true consumes every key, Back included, so keys never reach the dialog's default
     * handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
