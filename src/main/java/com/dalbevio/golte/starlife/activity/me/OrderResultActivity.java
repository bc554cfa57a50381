/*
 * Shows the outcome of a submitted repair order and offers two ways on: back to RepairActivity, or
 * to the order's detail page in WebViewActivity. onCreate sets the layout, binds views, then
 * initData wires the clicks and reads the order number from the intent; onClick routes on the view
 * id.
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
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.util.manager.AppManager;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OrderResultActivity";
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    private String orderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The back arrow is hidden, so leaving goes through the two text buttons or the system
        // back key.
        ivback.setVisibility(View.GONE);
        ivback.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        // If the extra is missing, orderNo is null and string concatenation puts the text null at
        // the end of the detail address.
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_home:
                // Hands RepairActivity to AppManager.killToActivity; no new activity is started
                // here.
                AppManager.getInstance().killToActivity(RepairActivity.class);
                break;
            case R.id.tv_detail:
                String url = "https://m.service.example:8000/workOrderInfo?orderNo="+orderNo;
                Intent web = new Intent(this, WebViewActivity.class);
                web.putExtra("weburl", url);
                startActivity(web);
                // Finishing here means that going back from the web page skips this result screen.
                finish();
                break;
        }
    }
}
