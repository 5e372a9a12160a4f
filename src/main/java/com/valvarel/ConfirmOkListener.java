/*
 * OK button handler for the JavaScript confirm dialog. It records a confirm_sure analytics event
 * using the container's context, then confirms the JsResult so the page's confirm() returns true.
 */
package com.valvarel;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.umeng.analytics.MobclickAgent;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final ContainerChromeClient containerChromeClient;
    private final JsResult result;

    ConfirmOkListener(ContainerChromeClient containerChromeClient, JsResult result) {
        this.containerChromeClient = containerChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(containerChromeClient.container.getContext(), "confirm_sure");
        result.confirm();
    }
}
