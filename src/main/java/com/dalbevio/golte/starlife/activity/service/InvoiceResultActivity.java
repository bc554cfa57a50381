/*
 * Shows one of two result states, picked by the integer extra flag. The back arrow, the done
 * button and the system back key all go through close. close finishes this screen, and for a
 * success it first asks AppManager to close MakingInvoiceActivity.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.manager.AppManager;

/**
 * Result of an invoice request ("flag" 0 succeeded, 1 failed). Closing after a success also closes
 * MakingInvoiceActivity; after a failure the form is shown again to correct it.
 */
public class InvoiceResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_invoice_result)
    ImageView ivResult;
    @BindView(R.id.tv_invoice_result)
    TextView tvResult;
    @BindView(R.id.tv_invoice_tips)
    TextView tvTips;
    @BindView(R.id.tv_invoice_done)
    TextView tvDone;
    /**
     * Read once in onCreate and reused by close, so what is shown and how the screen closes always
     * agree.
     */
    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_result);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.invoice_result_title));
        ivBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        // A missing extra defaults to 1, and any value other than 0 takes the failure branch; for
        // example, flag 2 shows pay_fail.
        flag = getIntent().getIntExtra("flag", 1);
        if (flag == 0) {
            ivResult.setImageResource(R.mipmap.pay_success);
            tvResult.setText(getString(R.string.invoice_result_success));
            tvTips.setText(getString(R.string.invoice_result_success_tips));
            tvDone.setText(getString(R.string.invoice_result_done));
        } else {
            ivResult.setImageResource(R.mipmap.pay_fail);
            tvResult.setText(getString(R.string.invoice_result_fail));
            tvTips.setText(getString(R.string.invoice_result_fail_tips));
            tvDone.setText(getString(R.string.invoice_result_back));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_invoice_done:
                close();
                break;
        }
    }

    /**
     * Without this override the system back key would only finish this screen and skip the success
     * cleanup in close.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (flag == 0) {
            // This runs before finish, so after a success the form underneath does not reappear.
            AppManager.getInstance().killActivity(MakingInvoiceActivity.class);
        }
        finish();
    }
}
