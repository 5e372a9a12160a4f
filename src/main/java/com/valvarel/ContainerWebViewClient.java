/*
 * Routes link navigation inside WebContainer by a target query parameter. browser opens the system
 * browser, image and game open the in-app activities with the full URL, close hides the WebView,
 * and download passes the URL to DownloadHelper. Any other URL loads in place. Each routed case
 * logs an analytics event, and a load error steps back and shows a no-network toast.
 */
package com.valvarel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lannedor.app.daywords.R;
import com.miridor.net.DownloadHelper;
import com.umeng.analytics.MobclickAgent;

class ContainerWebViewClient extends WebViewClient {
    final WebContainer container;
    private final Context context;

    ContainerWebViewClient(WebContainer webContainer, Context context) {
        this.container = webContainer;
        this.context = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On a load error the view first steps back one page, if it can, then shows the toast.
        if(view.canGoBack())
            view.goBack();
        Toast.makeText(context, context.getString(R.string.nonet_tip_text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Cache mode is rechecked on every navigation, so going offline between clicks switches
        // loading to cache-first.
        container.applyCacheMode(context);
        // Matching is by substring, either ?target=browser or &target=browser anywhere in the URL.
        // The checks run in this order, so a URL naming several targets takes the first match.
        if(url.contains("?target=browser") || url.contains("&target=browser")) {
          Intent in = new Intent();
          in.setAction(Intent.ACTION_VIEW);
          in.setData(Uri.parse(url));
          context.startActivity(in);
          MobclickAgent.onEvent(container.getContext(),"browser");
        } else if (url.contains("?target=image") || url.contains("&target=image")) {
            Intent in = new Intent(context, ImageActivity.class);
            in.putExtra("url", url);
            context.startActivity(in);
            MobclickAgent.onEvent(container.getContext(),"image");
        }  else if (url.contains("?target=game") || url.contains("&target=game")) {
        		Intent in = new Intent(context, GameActivity.class);
            in.putExtra("url", url);
            context.startActivity(in);
            MobclickAgent.onEvent(container.getContext(),"game");
        }  else if (url.contains("?target=close") || url.contains("&target=close")) {
        	view.setVisibility(View.GONE);
        	MobclickAgent.onEvent(container.getContext(),"close");
        } else if (url.contains("?target=download") || url.contains("&target=download")) {
          DownloadHelper.getInstance(container.getContext()).startDownload(url);
        	MobclickAgent.onEvent(container.getContext(),"download");
        } else {
            // An ordinary load resets backClickEnabled, so the new page must call useWebClickBack
            // again to take over back handling.
            container.backClickEnabled = false;
            view.loadUrl(url);
        }
        // Returns true for every URL, so the WebView never loads one on its own.
        return true;
    }
}
