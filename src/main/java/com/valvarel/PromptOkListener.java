/*
 * OK button handler for the JavaScript prompt dialog. It reads the EditText's current text and
 * confirms the JsPromptResult with it, so the page's prompt() returns what the user typed, or the
 * default value if it was left unchanged.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class PromptOkListener implements DialogInterface.OnClickListener {
    final ContainerChromeClient containerChromeClient;
    private final JsPromptResult result;
    private final EditText et;

    PromptOkListener(ContainerChromeClient containerChromeClient, JsPromptResult result, EditText et) {
        this.containerChromeClient = containerChromeClient;
        this.result = result;
        this.et = et;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String valu = et.getText().toString();
        result.confirm(valu);
    }
}
