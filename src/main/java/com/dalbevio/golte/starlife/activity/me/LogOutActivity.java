/*
 * Shows the notice before the account is cancelled and handles two taps. The back arrow finishes
 * this screen, and the next button starts the following step.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;

/**
 * Step 1 of account cancellation: what is lost and the conditions. The button leads to
 * LogOutEntrueActivity (SMS code and confirmation).
 */
public class LogOutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_logout_next)
    TextView tvNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_notice);
        ButterKnife.bind(this);
        // The title is set after binding, because tvTitle is null until ButterKnife.bind runs.
        tvTitle.setText(getString(R.string.logout_title_));
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_logout_next:
                // This screen is not finished, so going back from the next step lands here again.
                startActivity(new Intent(this, LogOutEntrueActivity.class));
                break;
        }
    }
}
