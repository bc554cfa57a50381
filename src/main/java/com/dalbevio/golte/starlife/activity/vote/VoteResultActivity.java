/*
 * Shows the result screen after voting, cancelling or signing up, chosen by the int extra "from",
 * which defaults to 0. Modes 0 and 2 start a five-second countdown whose last tick, like the
 * button, calls jumto; jumto returns to a list and posts 0 on EventBus. Mode 1 shows the sign-up
 * texts and waits for the button, which opens the detail screen with the passed id and code. Back
 * presses are swallowed, so the button and the timer are the only ways to leave.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

public class VoteResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VoteResultActivity";
    @BindView(R.id.tv_tips)
    TextView tvContent;
    @BindView(R.id.tv_tips_)
    TextView tvTips;

    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Created only in modes 0 and 2 and null otherwise, which onDestroy checks.
     */
    CountDownTimer timer;
    int mfrom;
    /**
     * Read only in mode 1; the last branch of jumto needs id to be a decimal integer string.
     */
    String code, id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_result);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvSure.setOnClickListener(this);
        mfrom = getIntent().getIntExtra("from", 0);
        if (mfrom == 0 || mfrom == 2) {
            if (mfrom == 0) {
                tvContent.setText(getString(R.string.voted_sucess));
            } else {
                tvContent.setText(getString(R.string.cancel_tip));
            }

            // Sets the countdown text to 5 before the first tick replaces it.
            tvTips.setText(getString(R.string.four_tips, "5"));
            tvSure.setText(getString(R.string.back_tolist));
            initTimer();
        } else if (mfrom == 1) {
            code = getIntent().getStringExtra("code");
            id = getIntent().getStringExtra("id");
            tvContent.setText(getString(R.string.signup_sucess));
            tvTips.setText(getString(R.string.singup_tips));
            tvSure.setText(getString(R.string.signup_detail));
        }
    }

    private void initTimer() {
        // 5000 ms in total with 1000 ms steps; each tick shows the whole seconds left.
        timer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 3999 ms left shows "3", and only a tick
                // under 1000 ms gives "0", which triggers navigation.
                String delayTime = String.valueOf(millisUntilFinished / 1000);
                tvTips.setText(getString(R.string.four_tips, delayTime));
                if ("0".equals(delayTime)) {
                    jumto();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    private void jumto() {
        if (mfrom == 0) {
            // killToActivity returns to VoteListActivity, and the posted 0 makes its onEvent
            // reload the list.
            AppManager.getInstance().killToActivity(VoteListActivity.class);
            EventBus.getDefault().post(0);
            finish();
        } else if (mfrom == 2) {
            //从待核销列表点击的过来
            if (AppManager.getInstance().hasActivity(DoingCodeListActivity.class)) {
                AppManager.getInstance().killToActivity(DoingCodeListActivity.class);
            } else {
                Intent intent = new Intent(this, DoingCodeListActivity.class);
                startActivity(intent);
            }
            // Posting 0 lets a registered list screen reload, including VoteListActivity if it is
            // still alive.
            EventBus.getDefault().post(0);
            finish();
        } else {
            Intent intent = new Intent(this, DoingCodeDetailActivity.class);
            intent.putExtra("orderId", Integer.parseInt(id));
            intent.putExtra("code", code);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks once the screen is gone, so jumto cannot run from a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                jumto();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down keeps the user on this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
