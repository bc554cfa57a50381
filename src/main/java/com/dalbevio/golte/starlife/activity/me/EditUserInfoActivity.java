/*
 * Shows and edits the user's profile: on create it registers for bus events, wires click handlers
 * and fetches user details asynchronously into mData, which later clicks read, falling back to
 * defaults while it is still null. Avatar changes run as a chain of activity results: a camera
 * shot (2020) or gallery pick (2021) feeds a crop request, whose output is compressed into an
 * upload copy, posted to the file API, shown, and then saved to the profile by a second request.
 * WeChat binding sends an auth request and completes when a code string arrives through onEvent,
 * while unbinding is one request. Nickname and phone edits come back through request codes 1000
 * and 1001.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.dalbevio.golte.starlife.util.ImageCompressUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.UserInfoDetailBean;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.manager.GetUserInfoUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditUserInfoActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_cer)
    ImageView ivcer;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.rl_edit)
    RelativeLayout reEditLayout;
    @BindView(R.id.reName)
    RelativeLayout reNameLayout;
    @BindView(R.id.rePhone)
    RelativeLayout rePhoneLayout;
    @BindView(R.id.reAdress)
    RelativeLayout reAdressLayout;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.re_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.login_close_btn)
    TextView tvClose;
    @BindView(R.id.tv_read)
    TextView tvUnLogin;

    /**
     * Request code for the crop activity; onActivityResult tells it apart from 1000, 1001, 2020
     * and 2021, so it must stay distinct from all of them.
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 5;
    /**
     * Target the crop step writes to; set in cropPhoto and read back when the
     * CROP_PHOTO_REQUEST_CODE result arrives.
     */
    private Uri photoOutputUri;
    /**
     * Output URI handed to the camera; read again on result 2020 to scan and crop the captured
     * photo.
     */
    private Uri mImageUri;
    /**
     * Created on the first wxLogin and reused by later calls.
     */
    private IWXAPI wxapi;

    /**
     * Camera-or-gallery bottom sheet, rebuilt on each initDialog call; its button lambdas dismiss
     * whichever instance this field holds when clicked.
     */
    private Dialog bottomDialog;
    /**
     * Path of the compressed upload copy, kept so updateUser can delete it once the server accepts
     * the new avatar URL.
     */
    private String toPath;
    /**
     * Profile details from GetUserInfoUtil; null until the callback fires, and click handlers
     * check for that before reading it.
     */
    private UserInfoDetailBean mData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        // Must be registered before a WeChat auth code can be posted as a String event; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initView();
        // Runs after binding so the views that setData fills exist when the callback fires.
        getData();
    }

    private void initView() {
        tvTitle.setText("编辑资料");
        tvUnLogin.setText(getString(R.string.logout_title_));
        tvUnLogin.setVisibility(View.VISIBLE);
        tvUnLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        reAdressLayout.setOnClickListener(this);
        rePhoneLayout.setOnClickListener(this);
        reEditLayout.setOnClickListener(this);
        reNameLayout.setOnClickListener(this);
        tvUsername.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        reEditLayout.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener routes every wired view by id; paired ids share a case so a row and its
        // text behave alike.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind:
            case R.id.re_layout:
                // -1 means the profile has not loaded yet and matches neither branch, so a tap
                // before getData returns does nothing.
                int bind = mData == null ? -1 : mData.getBindWeChat();
                if (bind == 0) {
                    // Not bound: start WeChat authorisation; the outcome comes back as a String
                    // event to onEvent.
                    wxLogin();
                } else if (bind == 1) {
                    MobClickAgentUtil.onEvent(this, "My_PersonalWeiChat_click");
                    // Bound: ask for confirmation before unbinding; the cancel handler is empty.
                    new AlertDialog(this).builder()
                            .setTitle("解除与微信绑定？")
                            .setMsg_(getResources().getString(R.string.bind_content))
                            .setPositiveButton(getString(R.string.determine), view -> {
                                unBindWX();
                            })
                            .setNegativeButton("取消", view -> {

                            })
                            .show();

                }
                break;
            case R.id.reAdress:
                MobClickAgentUtil.onEvent(this, "My_PersonalAddress_click");
                // The reward-address page URL comes from the profile; with no URL, or no profile
                // loaded, the tap is ignored.
                String url = mData == null ? null : mData.getRewardAddress();
                if (!TextUtils.isEmpty(url)) {
                    // Requests an app ticket first; the page is opened from the callback
                    // registered next rather than here.
                    GetAppTicketUtil.getInstance().getAppTicket(this, EditUserInfoActivity.TAG);
                    EditUserInfoActivity activity = this;
                    GetAppTicketUtil.getInstance().setMyCallBack(() -> {
                        Intent marketIntent = new Intent(activity, MyMarketActivity.class);
                        marketIntent.putExtra("weburl", url);
                        activity.startActivity(marketIntent);
                    });
                }
                break;
            case R.id.rePhone:
            case R.id.tv_phone:
                MobClickAgentUtil.onEvent(this, "My_PersonalPhone_click");
                // Opens the detail editor without a type extra; result 1001 then reloads the phone
                // from shared preferences, not from the returned intent.
                startActivityForResult(new Intent(this, EditUserInfoDetailActivity.class), 1001);
                break;
            case R.id.reName:
            case R.id.tv_username:
                MobClickAgentUtil.onEvent(this, "My_PersonalNicName_click");
                Intent intent = new Intent(this, EditUserInfoDetailActivity.class);
                intent.putExtra("type", "1");
                // Falls back to the displayed name when the profile has not loaded yet.
                intent.putExtra("name", mData == null ? tvUsername.getText().toString() : mData.getNickname());
                // Result 1000 carries the edited name back in the "name" extra.
                startActivityForResult(intent, 1000);
                break;
            case R.id.rl_edit:
                // Offers camera or gallery as the source for a new avatar.
                initDialog();
                break;
            case R.id.login_close_btn:
            case R.id.tv_read:
                //  退出账号  跳转
                startActivity(new Intent(this, LogOutActivity.class));
                break;

        }
    }

    private void getData() {
        // The callback stores whatever it receives; setData returns early when that is null.
        GetUserInfoUtil.getInstance().getInfo(TAG, new GetUserInfoUtil.MyCallBack() {
            @Override
            public void callback(UserInfoDetailBean data) {
                mData = data;
                setData();
            }
        });
    }

    private void setData() {
        if (mData == null) {
            return;
        }
        // Shows the default user icon when the avatar URL fails to load.
        Glide.with(this).load(mData.getAvatarAddress()).error(R.mipmap.icon_user).into(ivUser);
        tvName.setText(mData.getNickname());
        tvUsername.setText(mData.getNickname());
        tvPhone.setText(mData.getPhone());
        // 0 means unbound and shows the not-bound label; 1 and every other value show the unbind
        // label.
        if (mData.getBindWeChat() == 0) {
            tvBind.setText("未绑定");
        } else if (mData.getBindWeChat() == 1) {
            tvBind.setText("解绑");
        } else {
            tvBind.setText("解绑");
        }
    }

    /**
     * 弹出底部框
     */
    private void initDialog() {
        // Inflated with no parent because the dialog, set up below, becomes its owner.
        View view = LayoutInflater.from(this).inflate(R.layout.view_edit_photo, null);
        TextView tvPhOto = view.findViewById(R.id.tv_cancel);
        // These lambdas read the bottomDialog field at click time, and it is assigned below before
        // the dialog is shown.
        tvPhOto.setOnClickListener(v -> bottomDialog.dismiss());
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            bottomDialog.dismiss();
            String[] permission = new String[]{Manifest.permission.CAMERA};
            if (isHasPerms(permission)) {
                takephoto();//相机相册存储
            } else {

                // Flag 2 tells HiPermission to open the camera once permission is granted.
                HiPermission(permission, 2);
            }

        });
        view.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            bottomDialog.dismiss();
            // The gallery only needs read-storage access; flag 1 routes to photoAlbum after a
            // grant.
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (isHasPerms(permission)) {
                photoAlbum();//存储权限
            } else {

                HiPermission(permission, 1);
            }

        });
        bottomDialog = new Dialog(this, R.style.BottomDialogStyle);

        // Window styling is applied before the content is set and the dialog shown.
        init();

        bottomDialog.setContentView(view);
        bottomDialog.show();
    }


    /**
     * Requests the permissions at runtime through AndPermission; flag picks what runs on grant (1
     * gallery, 2 camera), any other flag does nothing on grant, and a denial shows a hint to
     * enable it in settings.
     */
    public void HiPermission(String[] permission, int flag) {
        {
            AndPermission.with(this)
                    .runtime()
                    .permission(permission)
                    .onGranted(permissions -> {
                        if (flag == 1) {
                            //存储权限
                            photoAlbum();//相机相册存储

                        } else if (flag == 2) {
                            takephoto();//相机相册存储
                        }
                    })
                    .onDenied(permissions -> {
                        fail("请在设置中开启对应权限");
                    })
                    .start();
        }
    }

    //    设置弹框底部的样式
    private void init() {
        // Anchors the dialog to the bottom edge at full width with no decor padding, so it sits
        // flush as a bottom sheet.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);
    }


    /**
     * 判断是否具有权限请求
     */
    private boolean isHasPerms(String[] permission) {
        // Collects every permission not yet granted; returns true only when none are missing, so
        // an empty array also returns true.
        List<String> permissionsList = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            if (ActivityCompat.checkSelfPermission(this,
                    permission[i])
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission[i]);
            }
        }
        return permissionsList.isEmpty();
    }

    /**
     * 拍照界面
     */
    private void takephoto() {

        // Goes ahead only when some app handles image capture and a temp file was created;
        // otherwise the tap does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageUri = FileProvider.getUriForFile(this, "com.dalbevio.golte.starlife.provider", photoFile);
                } else {
                    mImageUri = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // The camera writes into mImageUri, and result 2020 picks it up.
                startActivityForResult(takePictureIntent, 2020);
            }
        }
    }

    /**
     * 相册界面
     */
    public void photoAlbum() {
        // The action is replaced by ACTION_PICK on the external images collection; the chosen
        // image returns as result 2021.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 2021);
    }


    /**
     * 创建用于照片的文件名
     */
    private File createImageFile() {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // If the temp path lookup throws, storageDir stays null and createTempFile falls back to
        // the system temp directory.
        File storageDir = null;
        try {
            storageDir = new File(FilePathUtil.getTempPath());
        } catch (Exception e) {
            UMCrash.generateCustomLog (e,"UmengException");
            e.printStackTrace();

        }
        File image = null;
        try {
            // createTempFile inserts a unique part between prefix and suffix, so two photos taken
            // in the same second still get distinct files.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Null when creation failed; takephoto then skips launching the camera.
        return image;
    }


    /**
     * 接受回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for 1000 and 1001 are handled here; everything else falls
        // through to the switch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String name = data.getStringExtra("name");
                tvUsername.setText(name);
                return;
            } else if (requestCode == 1001) {
                String phone = SharedPreferencesUtil.getString(this, "phone");
                tvPhone.setText(phone);
                return;
            }
        }
        // Image requests are handled whatever the resultCode; a cancelled gallery pick brings null
        // data and stops at the uri check.
        switch (requestCode) {
            case 2021:
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null) {
                    return;
                }
                cropPhoto(uri);
                break;
            case CROP_PHOTO_REQUEST_CODE:
                // The output file is checked for existence, since a cancelled crop may leave no
                // file behind.
                String filePath = photoOutputUri.getPath();
                File file = new File(filePath);
                if (file.exists()) {
                    saveImageToUploadPath(filePath);
                }
                break;
            case 2020:
                // A cancelled capture leaves an empty temp file; the resultCode check keeps it
                // from being cropped.
                if (resultCode != RESULT_OK || mImageUri == null) {
                    return;
                }
                // Asks the media scanner to index the new photo before cropping it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageUri));
                cropPhoto(mImageUri);
                break;
            default:
                break;
        }
    }

    private void cropPhoto(Uri fileUri) {

        // Requests a 1:1 crop with a 100x100 output, so avatars come back as small squares.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*"); //外部调用剪切功能
        intent.putExtra("aspectX", 1); // x:y的比例为1:1，表示最终的图片为正方形
        intent.putExtra("aspectY", 1);
        int headWidth = 100;
        intent.putExtra("outputX", headWidth); // 最终图片大小
        intent.putExtra("outputY", headWidth);
        // Lets the cropping app read a FileProvider URI coming from the camera path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A fresh output URI for each crop; onActivityResult reads its path when
        // CROP_PHOTO_REQUEST_CODE returns.
        photoOutputUri = FilePathUtil.getOutputMediaFileUri(1);//输出打开拍照路径

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri); //获取图片有两种方式，可以直接返回小图，或者返回大图
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);     //路径裁剪
    }

    /**
     * 保存图片到上传路径。
     */
    private void saveImageToUploadPath(String filename) {
        try {
            // 上传临时文件
            toPath = FilePathUtil.getUploadPath() + System.currentTimeMillis();
            if (filename.endsWith(".jpeg")) {
                toPath += ".jpeg";
            } else if (filename.endsWith(".jpg")) {
                toPath += ".jpg";
            } else if (filename.endsWith(".png")) {
                toPath += ".png";
            }
        } catch (Exception e) {
            // If the upload directory cannot be resolved, the crop is not uploaded.
            UMCrash.generateCustomLog (e,"UmengException");
            return;
        }
        // Copies and compresses the crop into toPath; only a non-null, non-empty result is
        // uploaded.
        File uploadFile = ImageCompressUtil.compressAndCopyImageFile(this, filename, toPath, 90, "", "", 10, Color.RED, 10, 10);
        if (uploadFile != null && uploadFile.length() > 0) {
            requestImageOrFile(uploadFile);
            // 设置到对应的界面上。
        }

    }


    // 上传头像
    private void requestImageOrFile(File upLoadFile) {
        Map<String, String> headerMap = HttpUtils.Instance().getHeaders();
        // Marks the upload as an avatar through a header added to the usual request headers.
        headerMap.put("uploadScene", "avatar");
        OkHttpUtils
                .post()
                .tag(TAG)
                .addFile("file", upLoadFile.getName(), upLoadFile)
                .url(ApiUtil.post_file)
                .headers(headerMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            // A missing or non-numeric "success" field throws and is logged by the
                            // catch below.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));

                            // An expired token prompts re-login; other failures are dropped.
                            if (success == 0 &&
                                    "token_expired".equals(
                                            JsonUtils.getFieldValue(result,
                                                    "errorCode"))) {
                                AlertUtil.showRefreshDialog();
                            } else if (success == 1) {
                                // On success "data" holds the uploaded image URL, shown at once
                                // and then saved to the profile.
                                String data = JsonUtils.getFieldValue(result, "data");
                                setImageData(data);
                                updateUser(data);
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog (e,"UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    private void setImageData(String url) {
        Glide.with(this).load(url).error(R.mipmap.servce_icon_error).into(ivUser);
    }


    /**
     * Saves the uploaded URL as the profile avatar, appended as a query parameter without
     * encoding.
     */
    private void updateUser(String url) {
        OkHttpUtils
                .get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(TAG)
                .url(ApiUtil.get_user_icon + "?avatarAddress=" + url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
                            if (success == 0 &&
                                    "token_expired".equals(
                                            JsonUtils.getFieldValue(result,
                                                    "errorCode"))) {
                                //token过期
                                AlertUtil.showRefreshDialog();
                            } else if (success == 1) {//修改成功
                                // The local upload copy is deleted only after the server accepts
                                // the new URL; on failure it remains.
                                new File(toPath).delete();

                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog (e,"UmengException");
                            Log.d("", "");
                        }
                    }

                });
    }


    /**
     * Registers the app with the WeChat SDK once, then sends an auth request asking for user-info
     * scope.
     */
    private void wxLogin() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        StringUtils.WX_LOGIN = true;
        wxapi.sendReq(req);
    }


    /**
     * Receives every String posted on the default bus, on the main thread, and treats it as a
     * WeChat auth code to bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String code) {
        Log.d(TAG, "onEvent code=" + code);
        // The code is appended to the bind URL without encoding.
        String url = ApiUtil.get_bindWX + "?code=" + code;
        OkHttpUtils
                .get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(TAG)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
                            // success 0: an expired token prompts re-login, any other error shows
                            // the server's errorMsg.
                            if (success == 0) {
                                if ("token_expired".equals(
                                        JsonUtils.getFieldValue(result,
                                                "errorCode"))) {
                                    //长时间未操作  去重新登录
                                    AlertUtil.showRefreshDialog();
                                } else {
                                    //  弹窗提示
                                    String msg = JsonUtils.getFieldValue(result, "errorMsg");
                                    fail(msg);
                                }

                            } else if (success == 1) {
                                // Updates both the label and the cached profile so the next tap
                                // offers unbinding.
                                tvBind.setText("已绑定");
                                mData.setBindWeChat(1);
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog (e,"UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    private void unBindWX(){
        // The unbind call sends nothing beyond the usual request headers.
        String url = ApiUtil.get_unbind;
        OkHttpUtils
                .get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(TAG)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
                            if (success == 0 &&
                                    "token_expired".equals(
                                            JsonUtils.getFieldValue(result,
                                                    "errorCode"))) {
                                //长时间未操作  去重新登录
                                AlertUtil.showRefreshDialog();
                            } else if (success == 1) {
                                // Resets the label and cached state so the next tap starts wxLogin
                                // again.
                                tvBind.setText("未绑定");
                                mData.setBindWeChat(0);
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog (e,"UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
