/*
 * Runs the property steward tab: a three-column grid of service entries plus a contact button that
 * dials the steward's phone. Each time the tab becomes visible, getAdressData asks the shared
 * GetCertificationHouseListUtil for the user's houses. setUIData stores the pending and approved
 * lists in fields, then setUI and getData fetch the steward phone into `phone`. The click handlers
 * read these fields, together with the login token and the "auth" and "housecount" values in
 * SharedPreferences, to choose between a login dialog, an add-house or pending-review dialog, a
 * permission request, the dialer, or a target activity.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ButlerFragment extends BaseFragment {

    private View mView;

    private TextView tvContact;

    private RecyclerView recyclerView;

    /**
     * Labels for the grid. convert and the item click handler match each label against the
     * bulter_one/two/three string resources; a label that matches none of them gets no icon and
     * does nothing when tapped.
     */
    private final String[] mContent = new String[]{"报事报修", "在线缴费", "增值服务"};

    private List<String> listData;

    /**
     * Written only by getData's response handler and read by the contact click and the dial
     * dialog; it stays null until a response carrying a non-empty data object arrives.
     */
    private String phone;

    private Context mContext;

    /**
     * onResume casts this to MainActivity, so the fragment must be hosted by MainActivity or a
     * ClassCastException follows.
     */
    Activity mainActivity;

    private List<HouseDataBean> unAuthHouseList;//待审核的房屋列表
    /**
     * Approved houses. Like unAuthHouseList, it is only ever replaced by a non-empty parsed list
     * and never cleared, so a null value means no approved house has been seen since the view was
     * created.
     */
    private List<HouseDataBean> houseDataList;

    private static final String TAG = "ButlerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragement_butler, container, false);
        // Both context fields must be set before iniData, which uses mContext for the grid layout
        // manager and the dp-to-pixel conversions.
        mContext = getActivity();
        mainActivity = getActivity();
        initView();
        iniData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只有当前选中管家页签时才刷新
        if (((MainActivity) mainActivity).getChooseIndex() != 2) {
            return;
        }
        getAdressData();
    }

    //该方法在每次切换显示隐藏时会调用，包括每次fragment显示时也会调用一次。
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//false 显示
            // Posts an empty String to the default EventBus, so any subscriber registered for
            // String events learns that the tab has been shown.
            EventBus.getDefault().post("");
            getAdressData();
        }
    }

    private void initView() {
        tvContact = mView.findViewById(R.id.tv_contact);
        recyclerView = mView.findViewById(R.id.recycler);
    }

    /**
     * flag
     * 0正常的电话通知
     * 1添加房屋的提示
     * 2待审核房屋的提示
     */
    private void dialogShow(int flag) {
        // These defaults serve flag 0; flags 1 and 2 clear the title and replace the message and
        // button text. Any other flag value shows the flag 0 texts, but its positive button only
        // logs the analytics event.
        String title = "拨打手机号";
        String msgTip = "手机号：" + phone;
        String actTip = "拨打";
        if (flag == 1) {
            title = "";
            msgTip = "添加房屋后就可以享受管家服务啦~";
            actTip = "添加房屋";
        }
        if (flag == 2) {
            title = "";
            msgTip = "你添加的房屋还未通过审核～";
            actTip = "查看房屋";
        }
        new AlertDialog(mContext).builder().setTitle(title).setMsg_(msgTip).setPositiveButton
                (actTip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobClickAgentUtil.onEvent(mContext, "House_ContactBth_click");
                        if (flag == 0) {
                            if (!TextUtils.isEmpty(phone)) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call; a phone of "12345" becomes the URI
                                // "tel:12345".
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.butler_none), Toast.LENGTH_LONG).show();
                            }
                        } else if (flag == 1) {
                            MobClickAgentUtil.onEvent(mContext, "Verify_Addhouse_click");
                            startActivity(new Intent(getActivity(), CertificationActivity.class));
                        } else if (flag == 2) {
                            startActivity(new Intent(getActivity(), CertificationHouseActivity.class));
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private boolean isPermission() {
        // Returns true only when both permissions in the array below are granted, checked against
        // the application context rather than the fragment's.
        return AndPermission.hasPermissions(MyApplication.context, READ_PHONE_STATE);
    }

    /**
     * Holds both the phone-state and the call permission; the same array drives the check in
     * isPermission and the request in HiPermission.
     */
    String[] READ_PHONE_STATE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    public void HiPermission() {
        // The request runs asynchronously, so the call dialog opens from the grant callback only
        // after the user answers; a denial only shows a toast pointing to the settings page.
        AndPermission.with(this)
                .runtime()
                .permission(READ_PHONE_STATE)
                .onGranted(data -> {
                    dialogShow(0);
                })
                .onDenied(data -> {
                    Toast.makeText(getActivity(), "请去设置页面同意拨打电话权限", Toast.LENGTH_SHORT).show();
                })
                .start();
    }

    private void iniData() {
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: login token, then an approved house, then a known
                // phone, then permissions. For a logged-in user with only a pending house,
                // houseDataList is null and unAuthHouseList is set, so the pending-review dialog
                // (flag 2) opens.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(getActivity(), "token"))) {
                    showLoginDialog();
                    return;
                }
                if(houseDataList==null){
                    //请添加房屋
                    if(unAuthHouseList==null){
                        dialogShow(1);
                    }else {
                        dialogShow(2);
                    }
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.butler_none),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (isPermission()) {
                        dialogShow(0);
                    } else {
                        HiPermission();
                    }
                }
            }
        });
        //初始化RecyclerView
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        //设置Item间距
        recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil
                .dip2px(mContext, 5), DisplayUtil
                .dip2px(mContext, 8), DisplayUtil
                .dip2px(mContext, 5), DisplayUtil
                .dip2px(mContext, 8)));
        // The adapter and the click handler share this one list, so a click position indexes the
        // same label that convert bound to that cell.
        listData = new ArrayList<>();
        listData.addAll(Arrays.asList(mContent));
        BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(getActivity(), R
                .layout.item_bulter, listData) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.item_content, item);
                if (item.equals(getString(R.string.bulter_one))) {
                    helper.setBackgroundResources(R.id.item_icon, R.mipmap.icon_butler_one);
                } else if (item.equals(getString(R.string.bulter_two))) {
                    helper.setBackgroundResources(R.id.item_icon, R.mipmap.icon_butler_two);
                } else if (item.equals(getString(R.string.bulter_three))) {
                    helper.setBackgroundResources(R.id.item_icon, R.mipmap.icon_butler_three);
                }
            }

        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String item = listData.get(position);
                if (TextUtils.equals(getString(R.string.bulter_one), item)) {
                    //报事报修
                    if (getPop()) {
                        startActivity(new Intent(mContext, RepairActivity.class));
                    }

                } else if (TextUtils.equals(getString(R.string.bulter_two), item)) {
                    //在线缴费
                    if (getPop()) {
                        startActivity(new Intent(mContext, ToPayActivity.class));
                    }


                } else if (TextUtils.equals(getString(R.string.bulter_three), item)) {
                    //增值服务
                    startActivity(new Intent(mContext, MyMarketActivity.class));

                }
            }
        });
    }

    /**
     * 先检测登陆,在检测认证
     */
    private boolean getPop() {
        // Returns true only when a token exists and the stored "auth" equals 1 (0 when missing);
        // otherwise it shows the matching dialog and returns false, so the caller does not
        // navigate.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(getActivity(), "token"))) {
            showLoginDialog();
            return false;
        }
        int auth = SharedPreferencesUtil.getInt(mContext, "auth", 0);
        if (auth == 1) {
            return true;
        } else {
            showAddHouse();
            return false;
        }

    }

    /**
     * 提示用户认证的dialog
     */
    private void showAddHouse() {
        String msg = "";
        // A positive "housecount" selects the pending-review message. Either message's button
        // opens CertificationActivity, whereas dialogShow's pending case opens
        // CertificationHouseActivity.
        int housecount = SharedPreferencesUtil.getInt(mContext, "housecount");
        if (housecount > 0) {
            msg = "你添加的房屋还未通过审核";
        } else {
            msg = "添加房屋后就可以享受物业服务啦";
        }
        new AlertDialog(mContext).builder().setTitle("").setMsg_(msg)
                .setPositiveButton("添加房屋", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CertificationActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void getData(String code) {
        GetBuilder builder = OkHttpUtils.get()
                .tag(TAG)
                .url(ApiUtil.get_bulter_phone);
        // The request carries the shared headers from HttpUtils; failures are only logged, and
        // `phone` keeps its previous value.
        builder.headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        // Any non-zero "success" counts as success here; a non-numeric value
                        // throws NumberFormatException, which the catch below reports to UMCrash.
                        if (Integer.parseInt(success) != 0) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                phone = JsonUtils.getFieldValue(data, "phone");
                                String steWardName = JsonUtils.getFieldValue(data, "stewardName");
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }


    private void showLoginDialog() {
        new AlertDialog(getActivity()).builder().setTitle(getString(R.string.please_login_tv))
                .setMsg_(getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive button opens the one-key login screen; the negative
                        // button's handler is empty.
                        startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void getAdressData() {
        // The request is issued before the callback is registered on the shared singleton; the
        // response reaches setUIData through that callback.
        GetCertificationHouseListUtil.getInstance().getData(mContext, "ButlerFragment");
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                setUIData(response);
            }
        });
    }

    /**
     * 解析房屋列表
     **/
    private void setUIData(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // "success" 0 together with errorCode token_expired opens the refresh dialog, 1
                // means success, and any other value is ignored. A parse failure is swallowed by
                // the catch, leaving every field unchanged.
                String success = JsonUtils.getFieldValue(response, "success");
                int isOK = Integer.parseInt(success);
                if (isOK == 0) {
                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                    if ("token_expired".equals(errorCode)) {
                        AlertUtil.showRefreshDialog();
                    }
                } else if (isOK == 1) {//返回成功
                    String data = JsonUtils.getFieldValue(response, "data");
                    if (!TextUtils.isEmpty(data)) {
                        String pmcProcesses = JsonUtils.getFieldValue(data, "pmcProcesses");
                        String pmcPasses = JsonUtils.getFieldValue(data, "pmcPasses");
                        // pmcProcesses holds houses still under review and pmcPasses holds
                        // approved ones. An empty or unparsable array does not overwrite the list
                        // already stored.
                        if (!TextUtils.isEmpty(pmcProcesses) && pmcProcesses != null) {
                            List<HouseDataBean> processList = JsonUtils.parseJsonToList(pmcProcesses, new TypeToken<List<HouseDataBean>>() {
                            }.getType());
                            if (processList != null && processList.size() > 0) {
                                unAuthHouseList = processList;//待审核
                            }
                        }
                        if (!TextUtils.isEmpty(pmcPasses) && pmcPasses != null) {
                            List<HouseDataBean> processList = JsonUtils.parseJsonToList(pmcPasses, new TypeToken<List<HouseDataBean>>() {
                            }.getType());
                            if (processList != null && processList.size() > 0) {
                                houseDataList = processList;  //已认证的
                            }
                        }
                    }
                    // Runs on every success, even when data is empty, so the phone is refreshed
                    // from whatever house list is currently held.
                    setUI();
                }
            } catch (Exception e) {
                Log.d("", "");
            }
        }
    }

    private HouseDataBean getSelectBean() {
        // Returns the first approved house whose isSelect is true; with no approved houses, or
        // none selected, a new empty bean comes back instead of null.
        HouseDataBean selectBean = new HouseDataBean();
        if (houseDataList == null || !(houseDataList.size() > 0)) {
            return selectBean;
        }
        for (HouseDataBean temp : houseDataList) {
            if (temp.isSelect()) {
                selectBean = temp;
                break;
            }
        }
        return selectBean;
    }

    private void setUI() {
        // The phone is fetched only while a login token is stored; the selected house's code is
        // passed to getData.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(getActivity(), "token"))) {
            HouseDataBean selectBean = getSelectBean();
            getData(selectBean.getHouseCode());
        }
    }

}
