/*
 * Base fragment that gives subclasses toast helpers, a runtime-permission request flow and two
 * kinds of loading dialog. onCreate builds the EToast and stores the host activity, so the toast
 * helpers work only after onCreate. baseRequestPermission stores a callback and either grants
 * straight away or asks the system. The answer comes back through onRequestPermissionsResult,
 * which reports grant, deny or "don't ask again" to that same callback. The ZLoadingDialog and the
 * ProgressDialog are separate objects, each reused across calls.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.callback.PermissionCallBack;
import com.dalbevio.golte.starlife.util.glide.EToast;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
    /**
     * The only request code used here, so only one pending request is tracked at a time.
     */
    private static final int REQUESTCODE = 0x01;//权限请求码

    /**
     * Replaced on every baseRequestPermission call. A second request made before the first one
     * answers will report both results to the newer callback.
     */
    private PermissionCallBack mPermCallBack;//权限回调
    private String mPermSettingMsg; //权限未赋权时的提示信息
    private ProgressDialog mProgressDialog;
    private ZLoadingDialog dialog;
    private Context mContext;
    //tost
    EToast mToast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toast is tied to the host activity present at onCreate.
        mToast = new EToast(getActivity());
        mContext = getActivity();
    }

    public void success(String msg) {
        mToast.success(msg);
    }

    public void success(int resId) {
        mToast.success(resId);
    }

    public void fail(String msg) {
        mToast.fail(msg);
    }

    public void fail(int resId) {
        mToast.fail(resId);
    }

    //权限请求
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void baseRequestPermission(String[] perms, PermissionCallBack permCallBack, String settingMsg) {
        // The callback is stored before the check, so it is in place both for the immediate grant
        // and for the later system answer.
        mPermCallBack = permCallBack;
        mPermSettingMsg = settingMsg;
        if (!checkPerm(perms)) {
            requestPermissions(perms, REQUESTCODE);
        } else {
            if (mPermCallBack != null) {
                mPermCallBack.permGrant(perms);
            }
        }
    }

    /**
     * 权限检测
     */
    public boolean checkPerm(String[] permissions) {
        // Returns false at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            //返回值：PERMISSION_GRANTED 或 PERMISSION_DENIED
            int rst = ContextCompat.checkSelfPermission(getActivity(), permission);
            if (rst != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限检测结果返回
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> permGrantList = new ArrayList<>();
        List<String> permDeniedList = new ArrayList<>();
        switch (requestCode) {
            case REQUESTCODE:
                // Example: [CAMERA granted, STORAGE denied] puts CAMERA in the grant list and
                // STORAGE in the deny list.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permGrantList.add(permissions[i]);
                    } else {
                        permDeniedList.add(permissions[i]);
                    }
                }

                // permGrant fires only when at least one permission was granted and none were
                // denied. An empty result, such as a cancelled request, goes to the deny branch
                // with an empty array.
                if (permGrantList.size() != 0 && permDeniedList.size() == 0) {
                    if (mPermCallBack != null) {
                        mPermCallBack.permGrant(permGrantList.toArray(new String[permGrantList.size()]));
                    }
                } else {
                    if (mPermCallBack != null) {
                        mPermCallBack.permDeny(permDeniedList.toArray(new String[permDeniedList.size()]));
                    }

                    //如果用户选择了不再提醒,通知回调
                    for (String pers : permDeniedList) {
                        boolean isAlwaysDenied = shouldShowRequestPermissionRationale(pers);
                        if (!isAlwaysDenied) {
                            if (mPermCallBack != null) {
                                mPermCallBack.onAlwaysDeniedData();
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }

    public void gotoSetting(String msg) {

    }

    /**
     * The context argument is not read. The host activity is used instead, and nothing happens
     * when the fragment is detached.
     */
    public void isShowDialog(Context context){
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once and kept. The settings below are applied again before every show.
                if(dialog==null){
                    dialog=new ZLoadingDialog(activity);
                }
                dialog.setLoadingBuilder(Z_TYPE.SINGLE_CIRCLE)//设置类型
                        .setLoadingColor(Color.BLACK)//颜色
                        .setDurationTime(0.5)//动画时间倍数
                        .setDialogBackgroundColor(Color.parseColor("#00ffffff"));
                dialog.show();
            }
        });
    }

    public void dissmissDialog(){
        // Nothing is posted when the fragment is detached or the activity is finishing; the dialog
        // is dismissed directly instead.
        if(getActivity()==null||getActivity().isFinishing()){
            if (dialog != null) {
                // The dialog is dismissed but not released, so the next isShowDialog(Context) call
                // reuses it.
                dialog.dismiss();
            }
        }else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }


    public void isShowDialog(boolean isShow, Context context, String msg) {
        // The ProgressDialog is created with the first context passed in and reused until it is
        // hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // A null or empty msg falls back to the loading string resource.
        if (TextUtils.isEmpty(msg)) {
            mProgressDialog.setMessage(context.getString(R.string.loading));
        } else {
            mProgressDialog.setMessage(msg);
        }
        // Calling show twice in a row does not stack dialogs; the second call only updates the
        // message.
        if (isShow && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (!isShow && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Clearing the field after a dismiss means the next show builds a new dialog with
            // whatever context is passed then.
            mProgressDialog = null;
        }
    }
}
