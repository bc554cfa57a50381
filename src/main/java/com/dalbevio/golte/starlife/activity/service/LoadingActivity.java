package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;

/**
 * Short "matching your butler" step after the house area and type were saved. It returns RESULT_OK
 * to BulterIMActivity (request 1001), which passes the data on to the market tab.
 */
public class LoadingActivity extends BaseActivity {
    private static final long LOADING_TIME = 2000;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_loading);
        handler.postDelayed(() -> {
            // MyServiceFragment reads "test" from the forwarded data.
            Intent data = new Intent();
            data.putExtra("test", "loaded");
            setResult(RESULT_OK, data);
            finish();
        }, LOADING_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
