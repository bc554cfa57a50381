package com.dalbevio.golte.starlife.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.RepairSubmitAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.dalbevio.golte.starlife.util.ImageCompressUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.RecordVoicePopWindow;
import com.dalbevio.golte.starlife.util.entry.post.PostSubmitBean;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.record.AudioMP3RecordManager;
import com.dalbevio.golte.starlife.util.view.record.RecordContract;
import com.dalbevio.golte.starlife.util.view.record.RecordPresenter;
import com.dalbevio.golte.starlife.util.view.record.VoiceTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Activity that is also the View half of the record contract, so the presenter built in onCreate
 * can push recording states and volume back to it.
 */
public class RepairSubmitActivity<T extends RecordContract.Presenter> extends BaseActivity implements View.OnClickListener, RecordContract.View {
    private static final String TAG = "RepairSubmitActivity";
    private Context mContext;
    private Dialog bottomDialog;
    /**
     * Request code for the crop result handled in onActivityResult; the camera and gallery use the
     * literal codes 2020 and 2021 instead.
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 0X000005;
    /**
     * Target file the crop intent writes to, kept in a field so onActivityResult can read it after
     * the crop screen returns.
     */
    private Uri photoOutputUri;
    /**
     * Camera output URI, kept in a field because the camera writes to this location and
     * onActivityResult reads it from here rather than from the result intent.
     */
    private Uri mImageUri;
    @BindView(R.id.re_layout)
    RelativeLayout relayout;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.content_edit)
    EditText editText;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_sure)
    TextView tvManager;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private RepairSubmitAdapter Adapter;
    /**
     * Backing list of the three grid cells; filled photos come first, followed by a single
     * "carmer" placeholder while fewer than three photos are attached.
     */
    private List<String> repairList;
    /**
     * Number of photos attached, 0 to 3; it decides which repairList slot the next photo takes.
     */
    private int imgCount = 0;
    /**
     * Holds local image paths while photos are being picked; after the image upload succeeds, it
     * is replaced by the paths the server returns, and postData sends those.
     */
    private List<String> imgList = new ArrayList<>();
    private List<File> photoFiles = new ArrayList<>();    //上传的图片
    private List<File> voiceList = new ArrayList<>();    //上传语音文件
    /**
     * Server-side path of the uploaded recording, set only after the audio upload succeeds; an
     * empty string means no uploaded voice.
     */
    private String voiceurl = "";
    /**
     * Length of the last finished recording, as reported by the presenter; it sets the time label
     * and the width of the voice bubble.
     */
    private int duration = 0;
    @BindView(R.id.tv_save)
    VoiceTextView tvSave;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_null_tips)
    TextView tvnull;
    @BindView(R.id.iv_img)
    ImageView imageView;
    /**
     * Width that getMagin subtracts for the voice layout; it is replaced by 55 while it is still
     * 0.
     */
    private int mLayoutwidth = 0;
    private RecordContract.Presenter mPresenter;
    private RecordVoicePopWindow mRecordVoicePopWindow;
    @BindView(R.id.root)
    RelativeLayout mRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Service id from the launching intent, sent as serviceId; it defaults to 0 when the extra is
     * absent.
     */
    private int id;
    private String businesscode;
    private int serviceType;
    private String templateDifId;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views are bound, and initRecord later calls its init
        // once tvSave has been wired.
        mPresenter = new RecordPresenter<>(this, this);
        setContentView(R.layout.activity_repair_sumit);
        mContext = this;
        // Binding must run before initView and initRecord, because both use the bound views.
        ButterKnife.bind(this);
        tvTitle.setText("报事报修");
        initView();
        initRecord();
    }

    /**
     * Wires the click listeners, fills the header from the intent extras, and sets up the photo
     * grid and the text-input behaviour.
     */
    private void initView() {
        relayout.setBackground(mContext.getDrawable(R.drawable.shape_life_commodity_tem));
        ivBack.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        llVoice.setOnClickListener(this);
        Intent intent = getIntent();
        String adress = intent.getStringExtra("adress");
        if (!TextUtils.isEmpty(adress)) {
            tvAdress.setText(adress);
        }

        String subAdress = intent.getStringExtra("subadress");
        if (!TextUtils.isEmpty(subAdress)) {
            tvAdressSub.setText(subAdress);
        }
        String tag = intent.getStringExtra("name");
        tvTag.setText(tag);
        id = intent.getIntExtra("id", 0);
        businesscode = intent.getStringExtra("businesscode");
        // A missing "server" extra gives -1 as the service type, and that value is posted as is.
        serviceType = intent.getIntExtra("server", -1);
        templateDifId = intent.getStringExtra("temp");
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(manager);
        //需要注意设置间距要在recyclerview 设置adapter之前
        recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10)));
        repairList = new ArrayList<>();
        // Initial state with no photos: slot 0 is the tappable "carmer" cell and the other two
        // slots are "add".
        repairList.add("carmer");
        repairList.add("add");
        repairList.add("add");
        Adapter = new RepairSubmitAdapter(this, repairList);
        recycler.setAdapter(Adapter);
        // Delete clicks remove a photo and rebuild the placeholder tail; clicks on a cell open the
        // source picker only when that cell holds "carmer".
        Adapter.setOnItemClickListener((itemView, position) -> {
            int viewId = itemView.getId();
            if (viewId == R.id.iv_delete) {
                // The photo's position in imgList is used as the index into photoFiles, so the
                // compressed copy is removed along with the path.
                int photoIndex = imgList.indexOf(repairList.get(position));
                if (photoIndex >= 0 && photoIndex < photoFiles.size()) {
                    photoFiles.remove(photoIndex);
                }
                imgList.remove(repairList.get(position));
                repairList.remove(position);
                imgCount--;
                // Restores the three-slot shape. With [p0,p1,p2], deleting p0 leaves count 2, so
                // "carmer" is appended: [p1,p2,carmer]. With [p0,carmer,add], deleting p0 leaves
                // count 0, so "add" is inserted at index 1: [carmer,add,add].
                if (imgCount == 2) {
                    repairList.add("carmer");
                } else {
                    repairList.add(imgCount + 1, "add");
                }
                Adapter.notifyDataSetChanged();
            } else if (viewId == R.id.ll_layout) {
                if ("carmer".equals(repairList.get(position)))
                    initDialog();
            }
        });
        // Returning false lets the EditText still handle the touch normally (focus, cursor
        // placement); this only reveals the cursor and clears the hint first.
        editText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!editText.isCursorVisible()) {
                    editText.setCursorVisible(true);
                }
                editText.setHint("");
            }

            return false;
        });
        // Keeps the hint and the cursor in step with focus: both are hidden while the field is
        // focused, and the hint comes back when focus is lost.
        editText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                editText.setHint("");
                editText.setCursorVisible(true);
            } else {
                editText.setHint(getResources().getString(R.string.repair_edit_tips));
                editText.setCursorVisible(false);

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textData = s.toString();
                int length = textData.length();

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textData = s.toString();
                int length = textData.length();
                tvCount.setText(length + "/200");
                if (length >= 200) {
                    Toast.makeText(RepairSubmitActivity.this, "输入内容内容最多200字符!", Toast.LENGTH_SHORT).show();
                    tvCount.setText("200/200");
                } else if (length > 0) {
                    setCountColor();
                }
            }
        });

    }

    /**
     * Colours only the part of the counter before the slash, for example the "37" in "37/200". It
     * relies on the text containing "/", which the text watcher always writes first.
     */
    private void setCountColor() {
        String textData = tvCount.getText().toString();
        Spannable spannable = new SpannableString(textData);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
        spannable.setSpan(colorSpan, 0, textData.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCount.setText(spannable);
    }

    /**
     * True when the form holds typed text, at least one photo, or an uploaded voice path. A
     * recording that exists only locally in voiceList does not count here.
     */
    private boolean isSave() {
        return !TextUtils.isEmpty(editText.getText().toString()) || imgCount > 0 || !TextUtils.isEmpty(voiceurl);

    }

    /**
     * Asks for confirmation before leaving only when isSave reports entered data; otherwise it
     * finishes straight away.
     */
    private void setback() {
        if (isSave()) {
            new AlertDialog(RepairSubmitActivity.this).builder().setTitle("")
                    .setMsg_("是否放弃当前页面操作?")
                    .setPositiveButton(getString(R.string.determine), view -> finish())
                    .setNegativeButton(getString(R.string.cancel), view -> {
                    }).show();
        } else {
            finish();
        }

    }

    /**
     * Hides the keyboard and cursor before a submit; the hint is restored only if the field is
     * empty, so typed text stays visible.
     */
    private void close() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setCursorVisible(false);
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setHint(getResources().getString(R.string.repair_edit_tips));
        }
    }

    /**
     * Connects the press-and-hold voice button to the presenter; each gesture callback forwards
     * one-to-one to a presenter call.
     */
    private void initRecord() {
        tvSave.setOnVoiceTextViewCallBack(new VoiceTextView.OnVoiceTextCallBack() {
            @Override
            public void onStartRecord() {
                String[] perms = new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Recording starts at once when all four permissions are held; otherwise flag 3
                // makes the permission callback start it after they are granted.
                if (isHasPerms(perms)) {
                    mPresenter.startRecord();
                } else {
                    HiPermission(perms, 3);
                }

            }

            @Override
            public void onStopRecord() {
                mPresenter.stopRecord();
            }

            @Override
            public void onWillCancelRecord() {
                mPresenter.willCancelRecord();
            }

            @Override
            public void onContinueRecord() {
                mPresenter.continueRecord();
            }
        });

        // Presenter init is called only after the callback is attached, so no button gesture can
        // arrive before the handlers exist.
        mPresenter.init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            setback();
        } else if (id == R.id.tv_sure) {
            //发起请求
            //编辑取消输入
            close();
            // Drops repeated taps while an upload or the post is running; isRequest is cleared in
            // each network callback.
            if (isRequest) return;
            setMobClickAgent();
            showLoadingDialog("");
            // Submission order: photos first, and their success callback goes on to the audio
            // upload or to postData, so only one start point is chosen here.
            if (photoFiles.size() > 0) {
                requestImageOrFile(photoFiles, "workOrderImg");
            } else if (voiceList.size() > 0) {
                requestImageOrFile(voiceList, "workOrderAudio");
            } else {
                postData();
            }
        } else if (id == R.id.tv_clear) {
            // Clearing the voice resets the UI, deletes the recorded file through the record
            // manager, and empties both the uploaded path and the pending file list.
            VoiceUI(1);
            AudioMP3RecordManager.getInstance(mContext).deleteAudioFile();
            voiceurl = "";
            voiceList.clear();
        } else if (id == R.id.ll_voice) {
            mPresenter.startPlayRecord();
        }
    }

    private void setMobClickAgent() {
        MobClickAgentUtil.onEvent(this, "Repair_Type_visit", tvTag.getText().toString());
        MobClickAgentUtil.onEvent(this, "Repair_content_visit", editText.getText().toString());
        MobClickAgentUtil.onEvent(this, "Repair_Submit_visit");
    }

    /**
     * Posts the work order as JSON. The photos field carries imgList, which holds the server paths
     * after an image upload, and the record field carries the uploaded voice path.
     */
    private void postData() {
        isRequest = true;
        PostSubmitBean bean = new PostSubmitBean();
        bean.setBusiTypeCode(businesscode);
        bean.setServiceType(serviceType);
        bean.setTemplateDifId(templateDifId);
        bean.setPhotos(imgList);
        bean.setRecord(voiceurl);
        bean.setServiceId(id);
        bean.setContent(editText.getText().toString());
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_submit_order)
                .content(new Gson().toJson(bean))
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int pid) {
                        hideLoadingDialog();
                        isRequest = false;
                        // An empty response is ignored. A "success" field that cannot be parsed is
                        // logged as a custom crash and ends the handling.
                        if (!TextUtils.isEmpty(response)) {
                            int success;
                            try {
                                success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            } catch (NumberFormatException e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                return;
                            }
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                // An expired token opens the refresh dialog instead of showing the
                                // error message.
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                } else {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                }
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                // A non-empty data field is the order number passed to
                                // OrderResultActivity; the whole form is then reset to its start
                                // state so it can be reused.
                                if (!TextUtils.isEmpty(data)) {
                                    Intent intent = new Intent(RepairSubmitActivity.this, OrderResultActivity.class);
                                    intent.putExtra("orderNo", data);
                                    startActivity(intent);
                                    //清空输入框信息
                                    editText.setText("");
                                    imgCount = 0;
                                    voiceurl = "";
                                    VoiceUI(1);
                                    photoFiles.clear();
                                    imgList.clear();
                                    voiceList.clear();
                                    repairList.clear();
                                    // Rebuilds the same three-slot start state that initView
                                    // creates.
                                    repairList.add("carmer");
                                    repairList.add("add");
                                    repairList.add("add");
                                    Adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Styles the bottom sheet window: full width, content height, no decor padding, anchored by
     * gravity. bottomDialog must already exist when this is called.
     */
    private void init(int gravity) {
        Window window = bottomDialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        //去除dialog 默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;//设置弹窗距离底部的距离
        window.setAttributes(params);
    }

    /**
     * Builds and shows the camera/gallery chooser sheet; each choice dismisses the sheet, then
     * checks permissions and either acts now or defers through HiPermission.
     */
    private void initDialog() {

        //包装的视图  当做私有的dialog 私有的布局文件 去包装
        View view = LayoutInflater.from(this).inflate(R.layout.view_edit_photo, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view1 -> bottomDialog.dismiss());
        view.findViewById(R.id.tv_camera).setOnClickListener(view1 -> {
            bottomDialog.dismiss();
            String[] perms = new String[]{Manifest.permission.CAMERA};
            if (isHasPerms(perms)) {
                takephoto();
            } else {
                HiPermission(perms, 2);
            }
        });
        view.findViewById(R.id.tv_photo).setOnClickListener(view1 -> {
            bottomDialog.dismiss();
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (isHasPerms(perms)) {
                photoAlbum();
            } else {
                HiPermission(perms, 1);
            }
        });
        // The dialog is created before init runs, because init reads the window of bottomDialog.
        bottomDialog = new Dialog(this, R.style.BottomDialogStyle);
        init(Gravity.BOTTOM);
        bottomDialog.setContentView(view);
        bottomDialog.show();
    }

    /**
     * Returns true only when every listed permission is already granted; an empty array also
     * returns true.
     */
    private boolean isHasPerms(String[] perms) {
        List<String> mPermissionList = new ArrayList();
        for (int i = 0; i < perms.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, perms[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(perms[i]);
            }
        }
        return mPermissionList.isEmpty();

    }

    /**
     * Requests the permissions at runtime and resumes the deferred action chosen by flag: 1 opens
     * the album, 2 the camera, 3 starts recording. On denial, flag 3 gets a microphone-specific
     * message.
     */
    public void HiPermission(String[] perms, int flag) {
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (flag == 1) {
                            photoAlbum();
                        } else if (flag == 2) {
                            takephoto();
                        } else if (flag == 3) {
                            mPresenter.startRecord();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (flag == 3) {
                            fail("请在设置中开启麦克风权限");
                        } else
                            fail("请在设置中开启对应权限");
                    }
                })
                .start();

    }

    /**
     * Launches the camera with an output file. On N and later the file is exposed through the
     * FileProvider authority instead of a file URI. Nothing happens when no camera app resolves
     * the intent or the temp file cannot be created.
     */
    private void takephoto() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takeIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageUri = FileProvider.getUriForFile(this, "com.dalbevio.golte.starlife.provider", photoFile);
                } else {
                    mImageUri = Uri.fromFile(photoFile);
                }
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(takeIntent, 2020);
            }
        }
    }

    /**
     * 访问相册
     */
    public void photoAlbum() {
        // Multiple selection is requested only while fewer than two photos are attached; the count
        // is checked again against the result in onActivityResult.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        if (imgCount < 2) {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The action is replaced with ACTION_PICK on the images collection, so the GET_CONTENT
        // action set above does not reach the chooser.
        i.setAction(Intent.ACTION_PICK);
        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 2021);

    }

    /**
     * Creates an empty uniquely named JPEG in the temp directory. It returns null if creating the
     * file fails; a null directory makes createTempFile fall back to the system temp directory.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            storageDir = new File(FilePathUtil.getTempPath());

        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");
            e.printStackTrace();
        }
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri photoUri = null;
        String imgPath;
        List<String> files = new ArrayList<>();
        switch (requestCode) {
            case 2020:
                // Cancelled captures, or a missing output URI, add nothing.
                if (mImageUri == null || resultCode != RESULT_OK) {
                    return;
                }

                // Broadcasts the captured file to the media scanner before its path is resolved.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageUri);
                sendBroadcast(mediaScanIntent);
                try {
                    imgPath = FilePathUtil.getPath(this, mImageUri);
                    if (new File(imgPath).exists()) {
                        files.add(imgPath);
                        saveImageToUploadPath(files);
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                    e.printStackTrace();
                }

                break;
            case 2021:
                if (data != null) {
                    // From API 18 the gallery can return several images in ClipData; otherwise, or
                    // when ClipData is null, the single image comes in getData.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ClipData clipData = data.getClipData();   //多选图片
                        if (clipData != null) {
                            int clipItemCount = clipData.getItemCount();
                            // Rejects the whole selection when it would exceed three photos; with
                            // 1 attached and 3 picked, 1 + 3 = 4 > 3, so nothing is added and a
                            // message is shown.
                            if (clipItemCount + imgCount > 3) {
                                fail(getString(R.string.select_pic));
                                return;
                            }
                            // Items whose path cannot be resolved, or whose file does not exist,
                            // are skipped silently, so fewer photos than selected may be attached.
                            for (int i = 0; i < clipItemCount; i++) {
                                ClipData.Item itemAt = clipData.getItemAt(i);
                                photoUri = itemAt.getUri();
                                if (photoUri != null) {
                                    String path = getmPath(photoUri);
                                    if (!TextUtils.isEmpty(path)) {
                                        if (new File(path).exists()) {
                                            files.add(path);
                                        }
                                    }
                                }
                            }
                            saveImageToUploadPath(files);
                        } else {
                            photoUri = data.getData();   //单选图片
                            if (photoUri == null) return;
                            imgPath = getmPath(photoUri);
                            if (!TextUtils.isEmpty(imgPath)) {
                                if (new File(imgPath).exists()) {
                                    files.add(imgPath);
                                    saveImageToUploadPath(files);
                                }
                            }

                        }
                    } else {
                        photoUri = data.getData();
                        if (photoUri == null) return;
                        imgPath = getmPath(photoUri);
                        if (!TextUtils.isEmpty(imgPath)) {
                            if (new File(imgPath).exists()) {
                                files.add(imgPath);
                                saveImageToUploadPath(files);
                            }
                        }
                    }

                }
                break;
            case CROP_PHOTO_REQUEST_CODE:
                // Reads the file the crop screen wrote at photoOutputUri and attaches it like any
                // other image.
                imgPath = photoOutputUri.getPath();
                if (new File(imgPath).exists()) {
                    files.add(imgPath);
                    saveImageToUploadPath(files);
                }
                break;
        }
    }

    /**
     * Resolves a content URI to a file path and returns an empty string if resolving throws, so
     * callers check with TextUtils.isEmpty.
     */
    public String getmPath(Uri photoUri) {
        String path = "";
        try {
            path = FilePathUtil.getPath(this, photoUri);
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Starts the crop screen for a square 100 by 100 output, written to a new media file whose URI
     * is stored in photoOutputUri for onActivityResult.
     */
    private void cropPhoto(Uri preUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(preUri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoOutputUri = FilePathUtil.getOutputMediaFileUri(1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
    }

    /***
     * 先把图片保存到upload 目录进行图片压缩
     * 之后上传的图片就从upload目录选择了
     * @param path
     */
    private void saveImageToUploadPath(List<String> path) {
        // For each picked path, a compressed copy is written to the upload directory under a
        // timestamped name, and the original path is added to the grid.
        Iterator<String> iterator = path.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            String uploadImgPath = "";
            try {
                // The name is the upload directory plus the current milliseconds, keeping the
                // source's .jpeg, .jpg or .png extension; any other extension leaves the name
                // without one.
                uploadImgPath = FilePathUtil.getUploadPath() + System.currentTimeMillis();
                if (next.endsWith(".jpeg")) {
                    uploadImgPath = uploadImgPath + ".jpeg";
                } else if (next.endsWith(".jpg")) {
                    uploadImgPath = uploadImgPath + ".jpg";
                } else if (next.endsWith(".png")) {
                    uploadImgPath = uploadImgPath + ".png";
                }
            } catch (Exception e) {
                UMCrash.generateCustomLog(e, "UmengException");
                // A failure building the upload path stops the loop, so this item and every later
                // path in the list are not attached.
                return;
            }
            File file = ImageCompressUtil.compressAndCopyImageFile(this, next, uploadImgPath, 100, "", "", 10, Color.RED, 10, 10);
            // Only a compressed copy that exists and is non-empty goes into photoFiles;
            // setImageData below still records the original path either way.
            if (file != null && file.exists() && file.length() > 0) {
                photoFiles.add(file);
            }
            setImageData(next);
        }

    }

    /**
     * Set while an upload or the order post is in flight; onClick checks it to ignore extra submit
     * taps, and each network callback clears it.
     */
    boolean isRequest = false;

    /**
     * 上传图片或语音文件
     */
    private void requestImageOrFile(List<File> files, String scene) {
        // Uploads every file in one multipart request, keyed file0, file1 and so on. The scene
        // header tells which step this is, and the success branch uses it to choose the next step.
        isRequest = true;
        showLoadingDialog(getString(R.string.loading_));
        Map<String, String> headers = HttpUtils.Instance().getHeaders();
        headers.put("uploadScene", scene);
        Map<String, File> fileMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            fileMap.put("file" + i, files.get(i));
        }
        OkHttpUtils.post()
                .tag(TAG)
                .files("files", fileMap)
                .url(ApiUtil.post_multi_file)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "finishRecord e:" + e.getMessage());
                        hideLoadingDialog();
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        isRequest = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Parsing errors anywhere in the response are caught below, which
                                // logs them and hides the loading dialog.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        hideLoadingDialog();
                                        return;
                                    }
                                    hideLoadingDialog();
                                    fail(JsonUtils.getFieldValue(response, "errorMsg"));
                                } else if (success == 1) {
                                    Log.e(TAG, "scene e:" + scene);
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    // The data field is a JSON array of server paths for the
                                    // uploaded files.
                                    List<String> imgList = JsonUtils.parseJsonToList(data, new TypeToken<List<String>>() {
                                    }.getType());
                                    if (imgList != null && imgList.size() > 0) {
                                        // After the image upload, the local paths in imgList are
                                        // replaced with the server paths; the chain then uploads
                                        // the pending recording if there is one, otherwise it
                                        // posts the order.
                                        if (scene.equals("workOrderImg")) {
                                            setImageData(imgList);
                                            if (voiceList.size() > 0) {   //继续传语音
                                                requestImageOrFile(voiceList, "workOrderAudio");
                                            } else {
                                                postData();
                                            }
                                        } else if (scene.equals("workOrderAudio")) {
                                            // Only the first returned path is kept, since
                                            // voiceList holds one recording at a time.
                                            voiceurl = imgList.get(0);    //保存服务器上的语音
                                            postData();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "finishRecord e:" + e.getMessage());
                                hideLoadingDialog();
                            }
                        }

                    }
                });

    }

    /**
     * 将上传的photofiles添加到数据集合中
     *
     * @param files
     */
    private void setImageData(List<String> files) {
        imgList.clear();
        imgList.addAll(files);
    }

    /**
     * Puts a newly picked photo in the next slot and moves "carmer" one slot right. From
     * [carmer,add,add] the first photo gives [p0,carmer,add], the second [p0,p1,carmer], and the
     * third [p0,p1,p2], which leaves no "carmer" cell to open the picker again.
     */
    private void setImageData(String path) {
        imgList.add(path);
        int p = 0;
        if (imgCount == 0) {
            imgCount = 1;
            repairList.set(1, "carmer");
        } else if (imgCount == 1) {
            imgCount = 2;
            p = 1;
            repairList.set(2, "carmer");
        } else if (imgCount == 2) {
            imgCount = 3;
            p = 2;
        }
        repairList.set(p, path);
        Adapter.notifyDataSetChanged();
    }

    /**
     * Returns the extra width of the voice bubble from the recording length in five bands. For
     * example, if the space left over (midwidth) is 600 px and the duration is 15, the result is
     * 600*2/6 + 10 = 210. Durations of 5 or less, and over 60, give 10.
     */
    private int getMagin() {

        int width = Tools.getScreenWidth(mContext);
        int cwidth = tvClear.getWidth() + DisplayUtil.dip2px(20);
        int twidth = tvTips.getWidth() + DisplayUtil.dip2px(20);
        if (mLayoutwidth == 0) mLayoutwidth = 55;
        // The space left for the bubble is the screen width minus the clear button, the tips
        // label, the voice layout and fixed dp gaps.
        int midwidth = width - (cwidth) - (twidth) - (mLayoutwidth + DisplayUtil.dip2px(15)) - DisplayUtil.dip2px(45);
        if (duration <= 5) {
            return 10;
        } else if (duration <= 10) {
            return (midwidth / 6) + 10;
        } else if (duration <= 20) {
            return (midwidth * 2 / 6) + 10;
        } else if (duration <= 40) {
            return (midwidth * 3 / 6) + 10;
        } else if (duration <= 60) {
            return (midwidth * 4 / 6) + 10;
        }
        return 10;
    }

    /**
     * Switches the voice area between two states: 0 shows the recorded clip with a length-scaled
     * bubble, and 1 shows the empty tip and restores the default button text.
     */
    private void VoiceUI(int s) {
        if (s == 0) {
            tvTime.setText(duration + "\"");
            tvnull.setVisibility(View.GONE);
            tvClear.setVisibility(View.VISIBLE);
            llVoice.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) tvTime.getLayoutParams();
            int magin = getMagin();
            ps.width = (DisplayUtil.dip2px(15)) + magin;
            tvTime.setLayoutParams(ps);
            // Stopping the animation resets the play icon to its first frame whenever a new clip
            // is shown.
            stopPlay();
        } else if (s == 1) {
            tvnull.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            tvSave.setText("按住 说话");
        }
    }


    @Override
    public void showList(File file, int duration) {
        Log.d(TAG, " finishRecord showList duration:" + duration);
        // Each finished recording replaces the one in voiceList, which is what the submit chain uploads.
        this.duration = duration;
        voiceList.clear();
        voiceList.add(file);
        // The button now offers to re-record, because a clip is held.
        tvSave.setText("按住 重录");
        VoiceUI(0);
    }

    @Override
    public void showNormalTipView() {
        VoiceUI(1);
        AudioMP3RecordManager.getInstance(mContext).deleteAudioFile();
        voiceurl = "";
        voiceList.clear();
        // The popup is built lazily here, which is why every other tip callback checks it for null
        // before using it.
        if (mRecordVoicePopWindow == null) {
            mRecordVoicePopWindow = new RecordVoicePopWindow(this).builder();
        }
        mRecordVoicePopWindow.show();

    }

    @Override
    public void showTimeOutTipView(int countdown) {
        if (mRecordVoicePopWindow != null)
            mRecordVoicePopWindow.showTimeOutTipView(countdown);
    }

    @Override
    public void showRecordingTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showRecordingTipView();
            tvSave.setText("按住 重录");
        }
    }

    @Override
    public void showRecordTooShortTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showRecordTooShortTipView();
            tvSave.setText("按住 说话");
        }

    }

    @Override
    public void showCancelTipView() {
        if (mRecordVoicePopWindow != null)
            mRecordVoicePopWindow.showCancelTipView();
    }

    @Override
    public void hideTipView() {
        if (mRecordVoicePopWindow != null)
            mRecordVoicePopWindow.dimiss();
    }

    @Override
    public void updateCurrentVolume(int volume) {
        if (mRecordVoicePopWindow != null)
            mRecordVoicePopWindow.updateCurrentVolume(volume);
    }

    @Override
    public void startPlayAnim(int position) {
        startPlay();
    }

    @Override
    public void stopPlayAnim() {
        stopPlay();
    }

    /**
     * Starts the icon's frame animation after a 50 ms post on the view; it relies on the image's
     * drawable being an AnimationDrawable, or the cast fails.
     */
    public void startPlay() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            }, 50);
        }
    }

    public void stopPlay() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0); //播放完成默认显示第一张图片
        }
    }
}
