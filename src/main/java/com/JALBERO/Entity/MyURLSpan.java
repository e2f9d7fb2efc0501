package com.JALBERO.Entity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.braneza.BeeFramework.activity.WebViewActivity;

/**
 * A link in a text (EPLMUtiles.makeLinksClickable) that opens its address in the app's own WebViewActivity.
 */
public class MyURLSpan extends ClickableSpan {
    private final String url;
    private final Context context;

    public MyURLSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", "");
        context.startActivity(intent);
    }
}
