/*
 * Chrome client for WebContainer that replaces the page's JavaScript alert, confirm and prompt
 * with native dialogs, logging an analytics event for each. It also hides the progress spinner
 * when loading finishes. Alert doubles as the back-navigation channel: WebContainer.back asks the
 * page through alert('clickBack:' + clickBack()), and a reply containing clickBack:false makes
 * this client go back itself. Confirm and prompt return true and leave the JsResult to their
 * dialog listeners, which confirm or cancel it.
 */
package com.valvarel;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.lannedor.app.daywords.R;
import com.umeng.analytics.MobclickAgent;

class ContainerChromeClient extends WebChromeClient {
    final WebContainer container;

    ContainerChromeClient(WebContainer webContainer) {
        this.container = webContainer;
    }

    @Override
    //处理JavaScript Alert事件
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d("TAG", message);
        MobclickAgent.onEvent(container.getContext(), "alert");
        // A clickBack:false reply steps back in history when possible, and no dialog is shown.
        if(message.contains("clickBack:false")) {
            if(container.canGoBack()) {
                container.goBack();
            }
            result.confirm();
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setIcon(R.drawable.ic_launcher).setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener(new AlertKeyListener(this));
            // 禁止响应按back键的事件
            builder.create().show();
            // The alert is resolved right after the dialog opens, before the user taps OK, so page
            // scripts continue immediately.
            result.confirm();
            return true;
        }
    }

    // 设置网页加载的进度条
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the spinner is hidden and the page's global inAdaAppFramework function is called.
        if(newProgress == 100){
            container.progressBar.setVisibility(View.GONE);
            view.loadUrl("javascript:inAdaAppFramework()");
        }
        super.onProgressChanged(view, newProgress);
    }

    //处理javascript中的confirm
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        MobclickAgent.onEvent(container.getContext(), "confirm");
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示").setIcon(R.drawable.ic_launcher).setMessage(message).setPositiveButton("确定", new ConfirmOkListener(this, result)).setNeutralButton("取消", new ConfirmCancelListener(this, result));
        builder.setOnCancelListener(new ConfirmDismissListener(this, result));
        builder.setOnKeyListener(new ConfirmKeyListener(this));
        builder.create().show();
        // Returning true tells WebView that the dialog owns the result; a button or cancel
        // listener later confirms or cancels it.
        return true;
    }

    //处理JavaScript Prompt事件 我们在Android中处理的编辑对话框  
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        MobclickAgent.onEvent(container.getContext(), "prompt");
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示").setIcon(R.drawable.ic_launcher).setMessage(message);
        final EditText et = new EditText(view.getContext());
        et.setSingleLine();
        et.setText(defaultValue);
        // OK hands the EditText's current text back as the prompt() value.
        builder.setView(et).setPositiveButton("确定", new PromptOkListener(this, result, et)).setNeutralButton("取消", new JsPromptCancelListener(this, result));
        builder.setOnKeyListener(new JsPromptKeyListener(this));
        builder.create().show();
        return true;
    }
}
