/*
 * Shows and edits three message subscriptions, activity_notice, service_message and system_inform,
 * each held in its own PostMsgSubBean. setView gives all three one state, based on whether system
 * notifications are on. getStatus then fetches the server's state for each type, and setData
 * applies it. Each toggle tap flips one bean, and postCheck sends all three together. After the
 * first resume, every return to the screen reruns setView and postCheck, so all three toggles are
 * reset to the system notification state and that state is posted. The open field, set only in
 * setView, decides whether tapping a toggle does anything.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.post.PostMsgSubBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_notice)
    RelativeLayout reNotice;
    @BindView(R.id.iv_comm)
    ImageView ivComm;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.iv_system)
    ImageView ivSystem;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Tags this screen's requests for OkHttp.
     */
    final String TAG = "NoticeSettingActivity";
    /**
     * Whether system notifications were enabled at the last setView check; while it is false,
     * toggle taps are ignored.
     */
    private boolean open;
    /**
     * The beans are created in setView, which must run before setData, onClick or postCheck uses
     * them.
     */
    private PostMsgSubBean noticeBean;
    private PostMsgSubBean serviceBean;
    private PostMsgSubBean systemBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        ButterKnife.bind(this);

        tvTitle.setText("消息通知");

        setView();
        getStatus();//拉取状态

        ivBack.setOnClickListener(this);
        reNotice.setOnClickListener(this);
        ivService.setOnClickListener(this);
        ivSystem.setOnClickListener(this);
        ivComm.setOnClickListener(this);
        tvNotice.setOnClickListener(this);
    }

    /**
     * Lets the first onResume, which comes right after onCreate, skip the re-check, because
     * onCreate has already set the view and started the fetch.
     */
    private boolean isCreate = true;

    @Override
    protected void onResume() {
        super.onResume();
        //首次创建时跳过，之后回到页面时重新检查通知权限并提交
        if (isCreate) {
            isCreate = false;
        } else {
            ShowTips();
        }
    }

    private void setView() {

        //判断系统是否开启推送，设置打开按钮
        open = Tools.checkNotifySetting(this);
        // Each bean is created once with its fixed type; later calls change only its subscribe
        // value.
        if (noticeBean == null) {
            noticeBean = new PostMsgSubBean();
            noticeBean.setMsgType("activity_notice");
        }
        if (serviceBean == null) {
            serviceBean = new PostMsgSubBean();
            serviceBean.setMsgType("service_message");
        }
        if (systemBean == null) {
            systemBean = new PostMsgSubBean();
            systemBean.setMsgType("system_inform");
        }

        // Both branches set the same value for all three types, replacing any earlier server state
        // or user choice.
        if (!open) {
            tvNotice.setText("未开启");
            ivComm.setImageResource(R.mipmap.icon_notice_close);
            ivService.setImageResource(R.mipmap.icon_notice_close);
            ivSystem.setImageResource(R.mipmap.icon_notice_close);

            noticeBean.setSubscribe(0);
            systemBean.setSubscribe(0);
            serviceBean.setSubscribe(0);

        } else {
            tvNotice.setText("已开启");
            ivComm.setImageResource(R.mipmap.icon_notice_open);
            ivService.setImageResource(R.mipmap.icon_notice_open);
            ivSystem.setImageResource(R.mipmap.icon_notice_open);
            noticeBean.setSubscribe(1);
            systemBean.setSubscribe(1);
            serviceBean.setSubscribe(1);
        }
    }

    /**
     * Runs on every return to the screen after the first. It overwrites the three beans from the
     * permission check and posts them, so per-type choices on the server are replaced.
     */
    private void ShowTips() {
        setView();   //重设状态
        postCheck();
    }

    private void getStatus() {

        // Fetches the current subscriptions with the shared headers. A network error changes
        // nothing on screen, and the permission-based state stays.
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(TAG).url(ApiUtil.get_message_status).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.d("", "");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int status = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // Only a token_expired error gets a response, the refresh dialog; other
                        // failures are silent.
                        if (status == 0) {//失败
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            if (("token_expired").equals(errorCode)) {
                                AlertUtil.showRefreshDialog();
                            }
                        } else if (status == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                // The anonymous subclass keeps the generic List type, so Gson
                                // builds PostMsgSubBean items rather than maps.
                                Type type = new TypeToken<List<PostMsgSubBean>>() {
                                }.getType();
                                // Malformed data makes Gson throw; the catch below logs it and
                                // setData is skipped.
                                List<PostMsgSubBean> list = new Gson().fromJson(data, type);
                                setData(list);
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    /**
     * Copies each server entry's subscribe value into the bean of the same type and sets its icon:
     * 0 shows closed and any other value shows open. Unknown types are ignored, a repeated type
     * keeps its last entry, and open is not consulted here.
     */
    private void setData(List<PostMsgSubBean> list) {
        for (PostMsgSubBean bean : list) {
            if ("activity_notice".equals(bean.getMsgType())) { //活动通知
                noticeBean.setSubscribe(bean.isSubscribe());
                if (bean.isSubscribe() == 0) {
                    ivComm.setImageResource(R.mipmap.icon_notice_close);
                } else {
                    ivComm.setImageResource(R.mipmap.icon_notice_open);
                }
            } else if ("service_message".equals(bean.getMsgType())) {
                serviceBean.setSubscribe(bean.isSubscribe());
                if (bean.isSubscribe() == 0) {
                    ivService.setImageResource(R.mipmap.icon_notice_close);
                } else {
                    ivService.setImageResource(R.mipmap.icon_notice_open);
                }
            } else if ("system_inform".equals(bean.getMsgType())) {
                systemBean.setSubscribe(bean.isSubscribe());
                if (bean.isSubscribe() == 0) {
                    ivSystem.setImageResource(R.mipmap.icon_notice_close);
                } else {
                    ivSystem.setImageResource(R.mipmap.icon_notice_open);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_service:

                // With notifications off, the tap returns at once, so the bean is unchanged and
                // nothing is posted.
                if (!open) {
                    return;
                }

                // Only 1 counts as on: 1 becomes 0, and 0 or any other value becomes 1. The full
                // set is posted after every tap.
                if (serviceBean.isSubscribe() == 1) {
                    ivService.setImageResource(R.mipmap.icon_notice_close);
                    serviceBean.setSubscribe(0);
                } else {
                    ivService.setImageResource(R.mipmap.icon_notice_open);
                    serviceBean.setSubscribe(1);
                }
                postCheck();
                break;
            case R.id.iv_comm:
                if (!open) {
                    return;
                }
                if (noticeBean.isSubscribe() == 1) {
                    ivComm.setImageResource(R.mipmap.icon_notice_close);
                    noticeBean.setSubscribe(0);
                } else {
                    ivComm.setImageResource(R.mipmap.icon_notice_open);
                    noticeBean.setSubscribe(1);
                }
                postCheck();
                break;
            case R.id.iv_system:

                if (!open) {
                    return;
                }
                if (systemBean.isSubscribe() == 1) {
                    ivSystem.setImageResource(R.mipmap.icon_notice_close);
                    systemBean.setSubscribe(0);
                } else {
                    ivSystem.setImageResource(R.mipmap.icon_notice_open);
                    systemBean.setSubscribe(1);
                }
                postCheck();
                break;

            // Both the row and its label call gotoSettingNotice; when this screen resumes later,
            // ShowTips reads the permission again.
            case R.id.re_notice:
            case R.id.tv_notice:
                gotoSettingNotice();
                break;


        }
    }


    private void postCheck() {

        // Always sends all three beans in this order, not just the one that changed.
        List<PostMsgSubBean> list = new ArrayList<>();
        list.add(noticeBean);
        list.add(serviceBean);
        list.add(systemBean);

        JSONObject obj = new JSONObject();
        try {
            // The list is stored as a JSON string, so toString escapes its quotes. For example,
            // {"subscribeTypes":"[{\"k\":1}]"} loses its backslashes and becomes
            // {"subscribeTypes":"[{"k":1}]"}, and dropping the quotes around the brackets gives
            // {"subscribeTypes":[{"k":1}]}. A backslash, or a quote next to a bracket, inside a
            // value would be removed too.
            obj.put("subscribeTypes", new Gson().toJson(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 去掉转义，把字符串形式的数组还原为 JSON 数组
        String body = obj.toString().replaceAll("\\\\", "")
                .replaceAll("\"\\[", "[")
                .replaceAll("\\]\"", "]");

        // Posts the body as UTF-8 JSON with the shared headers; onError only logs.
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_message_subscribe)
                .content(body)
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    int status;
                    // A missing or non-numeric success field is logged and the response is
                    // ignored.
                    try {
                        status = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    } catch (NumberFormatException e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        return;
                    }
                    if (status == 0) {
                        String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                        // An expired token opens the refresh dialog; any other failure shows the
                        // server's errorMsg through fail.
                        if (("token_expired").equals(errorCode)) {

                            AlertUtil.showRefreshDialog();

                        } else {
                            String errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errormsg);
                        }
                    } else if (status == 1) {
                        // The success data is not used; the toggles already show the state that
                        // was posted.
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            //成功发送

                        }
                    }
                }
            }
        });
    }
}
