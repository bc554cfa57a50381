/*
 * Hosts one YHWebView in a plain window that loads a fixed page with two query values and copies
 * the page's title into the title bar. The view is built in code and added to the "main" frame.
 * Activity results are passed to it, and the back icon simply closes the screen.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.belvavio.apps.web.YHWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍: 单一的WEB 窗口
 */

public class IMWebViewActivity extends BaseActivity {
    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private YHWebView mWebView;

    private String TAG = "WebViewActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent pixel format on the window before the layout is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        try {
            // Sets the window flag only when the SDK string parses to 11 or more; a parse failure
            // is swallowed, so the screen still opens without it.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
        } catch (Exception e) {
        }
      setContentView(R.layout.activity_webview_im);

      ButterKnife.bind(this);

        // Each title change reported by the page replaces the text of the title bar.
        mWebView = new YHWebView(IMWebViewActivity.this).setYHWebTitleCallback(new YHWebView.YHWebTitleCallback() {
            @Override
            public void onTitleChange(String title) {
                Log.i("YHWeb", "标题:"+title);
                tvTitle.setText(title);
            }
        }).create();
        ((FrameLayout) findViewById(R.id.main)).addView(mWebView);

        // The two entries travel with the URL to the page under the keys "e" and "c".
        Map<String, String > value = new HashMap<>();
        value.put("e","YOUR_IM_APP_KEY");
        value.put("c","YOUR_IM_CHANNEL_ID");
        mWebView.loadUrl("https://so-standard2.xiaoa8.com/kefu/static/h5/index.html",value);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the web view exists, it also gets each activity result, after the base class has
        // handled it.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
