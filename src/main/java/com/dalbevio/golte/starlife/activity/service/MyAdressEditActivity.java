/*
 * Android screen that creates a new address record or edits an existing one, then saves it to the
 * server or deletes it. The "from" extra picks the mode: 0 means add, any other value means edit.
 * In edit mode, initData copies the passed AdressBean into the form and into mSaveBean. getData
 * fetches the area and house-type catalogue asynchronously, and setWheelViewData turns it into the
 * picker lists read by showWheelDialog. Address selection runs location() → initLocation() →
 * LocationListActivity, and its result comes back through onActivityResult. postSaveData validates
 * the form, fills mSaveBean and posts it as JSON. The field area is shared state: it holds a code,
 * then a name, then the item currently highlighted in whichever wheel is open.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.IMTypeBean;
import com.dalbevio.golte.starlife.util.entry.post.PostAdressBean;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements View.OnClickListener so that one onClick switch handles every clickable view that
 * initData registers with this.
 */
public class MyAdressEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.ll_women)
    LinearLayout llWomen;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_feman)
    ImageView ivFeman;
    @BindView(R.id.re_phone)
    RelativeLayout rePhone;
    @BindView(R.id.iv_defult)
    ImageView ivDefult;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.edit_adress)
    AppCompatEditText editTextAdress;
    @BindView(R.id.re_adress)
    RelativeLayout reAdress;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.edit_name)
    AppCompatEditText editTextname;
    @BindView(R.id.tv_read)
    TextView tvDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.re_area)
    RelativeLayout reArea;
    @BindView(R.id.re_layout)
    RelativeLayout relayout;
    @BindView(R.id.edit_number)
    AppCompatEditText editNumber;
    @BindView(R.id.edit_phone)
    ZpPhoneEditText editTextphone;
    @BindView(R.id.iv_delete_number)
    ImageView ivDeletNum;
    @BindView(R.id.tv_layout)
    TextView tvLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;

    /**
     * Used both as the log tag and as the OkHttp request tag for every call made here.
     */
    private static final String TAG = "MyAdressActivity";
    /**
     * Toggled by the iv_defult switch and sent as the record's default flag; a default save also
     * clears the cached "CityAdress".
     */
    private boolean isdefult = false;
    /**
     * 1 or 2, per the notes in onClick; setUI changes the radio icons only for these two values.
     */
    private int sex = 1;
    /**
     * Created lazily by showPopWindow and reused afterwards; any change to the phone text
     * dismisses it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Request body for the save call. setNullData sets it to null in add mode, and both onRestart
     * and postSaveData recreate it when it is null.
     */
    PostAdressBean mSaveBean;
    /**
     * Stays 0 in add mode; in edit mode it holds the record id that deleteData, postSaveData and
     * clearData use.
     */
    private int mId = 0;
    private int mFrom;
    /**
     * True only while a save request is in flight; onClick ignores further save taps until a
     * callback resets it.
     */
    boolean isRequest = false;
    /**
     * Coordinate string built as "lon,lat" in onActivityResult, or the stored coordinate in edit
     * mode; passed to LocationListActivity.
     */
    String coordinate;
    String mAreaCode;
    int size;
    /**
     * City name and code passed to LocationListActivity. They are refreshed by initLocation or
     * onActivityResult, and postSaveData falls back to the stored "Location" values when they are
     * empty.
     */
    String mcity;
    String mcitycode;
    /**
     * Full catalogue from the server; each entry has an area scope name and code plus its own list
     * of house types.
     */
    List<IMTypeBean> listSquare;
    /**
     * Area names in the same order as listSquare, so an index into one is an index into the other.
     */
    List<String> areaList;
    /**
     * Names and Type objects of the house types for the currently selected area, filled together.
     */
    List<String> typeList;
    List<IMTypeBean.Type> listType;
    /**
     * Indices into areaList and typeList. setWheelViewData sets them to -1 when a stored code is
     * not found, and showWheelDialog clamps -1 back to 0.
     */
    int selectPos = 0;
    int typePos = 0;
    /**
     * The bottom picker currently in use; showWheelDialog checks it so that a second picker cannot
     * open over a showing one.
     */
    SelectBottomDialog<String> dialog;
    /**
     * In edit mode it starts as the house area code. setWheelViewData replaces it with the
     * matching name, and each picker then overwrites it with the highlighted wheel item.
     */
    String area = "";


    /**
     * House type code from the edited record, matched against Type.areaHouseCode to restore the
     * layout selection.
     */
    private String houseType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initData, which registers listeners on them; getData then
        // loads the picker catalogue in the background.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_edit);
        ButterKnife.bind(this);
        initData();
        getData();
    }


    private void initData() {
        // The address field cannot be typed into; a tap reaches onClick, which starts the location
        // flow instead.
        editTextAdress.setCursorVisible(false);
        editTextAdress.setFocusable(false);
        editTextAdress.setFocusableInTouchMode(false);
        editTextAdress.setOnClickListener(this);
        ivback.setOnClickListener(this);
        llMan.setOnClickListener(this);
        llWomen.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivDefult.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        reAdress.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        reArea.setOnClickListener(this);
        relayout.setOnClickListener(this);
        ivDeletNum.setOnClickListener(this);
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("from", 0);
        // Shows the male option as selected, which matches the initial sex value of 1.
        ivMan.setImageResource(R.mipmap.icon_select);
        mSaveBean = new PostAdressBean();
        if (mFrom == 0) {
            tvTitle.setText(getString(R.string.tv_adress_text));
            size = getIntent().getIntExtra("size", 0);
            // The popup is anchored to rePhone with showAsDropDown. Posting it 300 ms later lets
            // onCreate return so the anchor view is attached to a window before the popup opens.
            new Handler().postDelayed(this::showPopWindow, 300);

        } else {
            tvTitle.setText(getString(R.string.tv_adress_edit));
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(getString(R.string.tv_delete));
            // Edit mode expects an AdressBean in the "data" extra.
            AdressBean mData = (AdressBean) intent.getSerializableExtra("data");
            // The stored codes, city and coordinate are copied into mSaveBean so that a save
            // without picking a new location keeps the original values.
            mSaveBean.setPhone(mData.getPhone());
            mSaveBean.setLinkman(mData.getLinkman());
            mSaveBean.setDefault(mData.isDefault());
            mSaveBean.setCity(mData.getCity());
            mSaveBean.setId(mData.getId());
            mcity = mData.getCity();
            mcitycode = mData.getSubRgCode();
            mSaveBean.setAddressCoordinate(mData.getAddressCoordinate());
            mSaveBean.setHouseMeasure(mData.getHouseArea());
            mSaveBean.setHouseType(mData.getHouseType());
            mSaveBean.setHouseNumber(mData.getHouseNumber());
            mSaveBean.setSex(mData.getSex());
            mSaveBean.setSubRgCode(mData.getSubRgCode());
            coordinate = mData.getAddressCoordinate();
            mAreaCode = mData.getAreaCode();
            editTextname.setText(mData.getLinkman());
            // Puts the cursor after the existing contact name.
            editTextname.setSelection(mData.getLinkman().length());
            sex = mData.getSex();
            mId = mData.getId();
            // sex must be assigned before setUI, because setUI reads it to choose the icons.
            setUI();
            isdefult = mData.isDefault();
            if (isdefult)
                ivDefult.setImageResource(R.mipmap.icon_notice_open);
            editTextphone.setText(mData.getPhone());
            editTextAdress.setText(mData.getAddress());
            if (!TextUtils.isEmpty(mData.getHouseNumber())) {
                editNumber.setText(mData.getHouseNumber());
            }
            if (!TextUtils.isEmpty(mData.getHouseAreaName())) {
                tvArea.setTextColor(getColor(R.color.text_222222));
                tvArea.setText(mData.getHouseAreaName());
                // The label shows the area name, but area keeps the code. setWheelViewData later
                // matches this code against getAreaScopeCode to find selectPos.
                area = mData.getHouseArea();
            }
            if (!TextUtils.isEmpty(mData.getHouseTypeName())) {
                tvLayout.setTextColor(getColor(R.color.text_222222));
                tvLayout.setText(mData.getHouseTypeName());
                // houseType keeps the code; setWheelViewData matches it against areaHouseCode to
                // find typePos.
                houseType = mData.getHouseType();
            }
        }


        // The phone clear icon appears only while the field has focus and contains text, and it
        // hides when focus leaves.
        editTextphone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (editTextphone.getPhoneText().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        });
        editTextphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the phone number dismisses the local-number suggestion popup.
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                s.toString().length();
            }
        });
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is moved only while it is visible, so that it follows the height
                // of the multi-line house number field.
                if (ivDeletNum.getVisibility() == View.VISIBLE) {
                    // Posted so that getLineCount reads the layout after the new text has been
                    // measured.
                    editNumber.post(() -> {
                        Log.e(TAG, "行数：" + editNumber.getLineCount());
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivDeletNum.getLayoutParams();  //取删除图标当前的布局参数
                        // 按输入框行数调整删除图标的上边距
                        if (editNumber.getLineCount() == 1) {
                            // Top margin by line count: one line gives 2 dp, two lines give 10 dp,
                            // three or more give 15 dp; a count of 0 leaves the margin as it was.
                            param.topMargin = DisplayUtil.dip2px(2);
                        } else if (editNumber.getLineCount() == 2) {
                            param.topMargin = DisplayUtil.dip2px(10);
                        } else if (editNumber.getLineCount() > 2) {
                            param.topMargin = DisplayUtil.dip2px(15);
                        }
                        ivDeletNum.setLayoutParams(param);
                    });


                }
            }
        });
        // Gaining focus shows or hides the icon based on the text. Losing focus does not change it
        // here; the address and picker branches of onClick hide it.
        editNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (editNumber.getText().toString().length() > 0) {
                    ivDeletNum.setVisibility(View.VISIBLE);
                    editNumber.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.e(TAG, "行数：" + editNumber.getLineCount());
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivDeletNum.getLayoutParams();  //取删除图标当前的布局参数
                            if (editNumber.getLineCount() == 1) {
                                param.topMargin = DisplayUtil.dip2px(2);
                            } else if (editNumber.getLineCount() == 2) {
                                param.topMargin = DisplayUtil.dip2px(10);
                            } else if (editNumber.getLineCount() > 2) {
                                param.topMargin = DisplayUtil.dip2px(15);
                            }
                            ivDeletNum.setLayoutParams(param);
                        }

                    });

                } else {
                    ivDeletNum.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Switches the two radio icons to match sex. Any value other than 1 or 2 leaves both icons as
     * they are.
     */
    private void setUI() {
        if (sex == 1) {
            ivMan.setImageResource(R.mipmap.icon_select);
            ivFeman.setImageResource(R.mipmap.icon_unselect);
        } else if (sex == 2) {
            ivMan.setImageResource(R.mipmap.icon_unselect);
            ivFeman.setImageResource(R.mipmap.icon_select);
        }
    }


    /**
     * GET request with the shared headers. On failure only a log entry is written, and listSquare
     * stays null, so showWheelDialog returns without opening.
     */
    private void getData() {
        OkHttpUtils.get().
                tag(TAG)
                .url(ApiUtil.get_areatype_list).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        // A missing or non-numeric "success" value throws here; the exception is
                        // caught below and reported to UMCrash.
                        int issuccess = Integer.parseInt(success);
                        if (issuccess == 0) {
                            String fieldValue = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(fieldValue);
                        } else if (issuccess == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                // "data" is parsed into IMTypeBean entries, and only a non-null
                                // list reaches setWheelViewData.
                                List<IMTypeBean> typeBeans = JsonUtils.parseJsonToList(data, new TypeToken<List<IMTypeBean>>() {
                                }.getType());
                                if (typeBeans != null) {
                                    setWheelViewData(typeBeans);

                                }
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("", "");
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the picker lists from the catalogue and, in edit mode, converts the stored area and
     * house-type codes into indices and display labels.
     */
    private void setWheelViewData(List<IMTypeBean> lists) {
        // The lists are created on first use and cleared on later calls, so the same instances are
        // kept across reloads.
        if (listSquare == null)
            listSquare = new ArrayList<>();
        if (areaList == null)
            areaList = new ArrayList<>();
        if (typeList == null)
            typeList = new ArrayList<>();
        if (listType == null)
            listType = new ArrayList<>();
        listSquare.clear();
        listSquare.addAll(lists);
        areaList.clear();
        typeList.clear();

        for (IMTypeBean areaList : lists) {
            this.areaList.add(areaList.getAreaScopeName());
        }
        // Without a stored area, the house types of the first area fill the second picker.
        List<IMTypeBean.Type> types = lists.get(0).sysHouseTypeMappingVos;
        // The code stored in area is looked up by getAreaScopeCode. For example, if it matches the
        // second entry, selectPos becomes 1, area becomes that entry's name, and that entry's
        // house types are used. With no match, selectPos stays at -1.
        if (!TextUtils.isEmpty(area)) {
            selectPos = -1;
            for (IMTypeBean areaList : listSquare) {
                if (areaList.getAreaScopeCode().equals(area)) {
                    selectPos = this.areaList.indexOf(areaList.getAreaScopeName());
                    area = areaList.getAreaScopeName();
                    types = lists.get(selectPos).sysHouseTypeMappingVos;
                    break;
                }
            }
        }
        for (IMTypeBean.Type string : types) {
            typeList.add(string.house);
            listType.add(string);
        }
        // The stored house-type code is matched by areaHouseCode and converted to its index in
        // typeList; with no match, typePos stays at -1.
        if (!TextUtils.isEmpty(houseType)) {
            typePos = -1;
            for (IMTypeBean.Type type : listType) {
                if (type.areaHouseCode.equals(houseType)) {
                    typePos = typeList.indexOf(type.house);
                    break;
                }
            }
        }

        // The labels are rewritten only when the area code was found, and the layout label only
        // when the house type was found as well.
        if (selectPos >= 0 && !TextUtils.isEmpty(area)) {
            tvArea.setTextColor(getColor(R.color.text_222222));
            tvArea.setText(this.areaList.get(selectPos));
            if (typePos >= 0) {
                tvLayout.setTextColor(getColor(R.color.text_222222));
                tvLayout.setText(typeList.get(typePos));
            }
        }


    }

    /**
     * Drops the pending request body; postSaveData creates a new one, so add mode starts without
     * values left from an earlier pick or save.
     */
    private void setNullData() {
        mSaveBean = null;
    }

    /**
     * 展示本机手机号
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_phone
                , null);
        TextView tvPhone = contentView.findViewById(R.id.tv_phone);
        String phone = SharedPreferencesUtil.getString(this, "phone");
        // Keeps the first three characters and everything from index 7 onward: "12345678901" is
        // shown as "123****8901".
        tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        tvPhone.setOnClickListener(view -> {
            String phone1 = SharedPreferencesUtil.getString(this, "phone");
            editTextphone.setText(phone1);
            // The cursor is placed two characters past the raw number's length, which requires the
            // displayed text to be at least that long.
            editTextphone.setSelection(phone1.length() + 2);
        });
        // Built only once, at 82 × 20 dp. The background drawable is set before showing, as
        // PopupWindow handles outside touches through it.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(contentView,
                    DisplayUtil.dip2px(82), DisplayUtil.dip2px(20));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Shown under rePhone with a 65 dp horizontal offset, and only if it is not already
            // visible.
            mPopupWindow.showAsDropDown(rePhone, DisplayUtil.dip2px(65), 0);
        }

    }

    /**
     * On return to this screen, rebuilds the address text from the parts that another screen
     * stored in SharedPreferences.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String city = SharedPreferencesUtil.getString(this, "city");
        String spartment = SharedPreferencesUtil.getString(this, "apartment");
        SharedPreferencesUtil.getString(this, "apartmentcode");
        String build = SharedPreferencesUtil.getString(this, "build");
        SharedPreferencesUtil.getString(this, "buildcode");
        String uits = SharedPreferencesUtil.getString(this, "units");
        SharedPreferencesUtil.getString(this, "unitscode");
        String room = SharedPreferencesUtil.getString(this, "room");
        SharedPreferencesUtil.getString(this, "roomcode");
        String citycode = SharedPreferencesUtil.getString(this, "citycode");
        // Apartment, building and room are all required, and the unit is optional. The parts are
        // joined with no separator, so "A", "1", "2" and "301" become "A12301".
        if (!TextUtils.isEmpty(spartment) && !TextUtils.isEmpty(build) && !TextUtils.isEmpty(room)) {
            StringBuilder address = new StringBuilder();
            address.append(spartment).append(build);
            if (!TextUtils.isEmpty(uits))
                address.append(uits);
            address.append(room);
            editTextAdress.setText(address.toString());
            if (null == mSaveBean) {
                mSaveBean = new PostAdressBean();
            }
            mSaveBean.setCity(city);
            // With no stored city code, the code saved under "Locationcode" is used.
            if (TextUtils.isEmpty(citycode))
                citycode = SharedPreferencesUtil.getString(this, "Locationcode");
            mSaveBean.setSubRgCode(citycode);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_man) {
            sex = 1;
            //1男，2女
            setUI();
        } else if (id == R.id.ll_women) {
            sex = 2;
            //1男，2女
            setUI();
        } else if (id == R.id.tv_save) {
            // Ignores the tap while an earlier save has not yet returned.
            if (isRequest)
                return;
            postSaveData();

        } else if (id == R.id.tv_read) {
            showDeleteDialog();
        } else if (id == R.id.re_adress || id == R.id.iv_more || id == R.id.edit_adress) {
            ivDelete.setVisibility(View.GONE);
            ivDeletNum.setVisibility(View.GONE);
            // In add mode the pending body is dropped before a location is picked.
            if (mFrom == 0)
                setNullData();
            location();
        } else if (id == R.id.iv_defult) {
            if (isdefult) {
                isdefult = false;
                ivDefult.setImageResource(R.mipmap.icon_notice_close);
            } else {
                isdefult = true;
                ivDefult.setImageResource(R.mipmap.icon_notice_open);
            }
        } else if (id == R.id.iv_delete) {
            editTextphone.setText("");
        } else if (id == R.id.iv_delete_number) {
            editNumber.setText("");
        }
        // A second if chain, separate from the one above; no id appears in both, so at most one
        // branch runs per click.
        if (id == R.id.re_area) {
            ivDelete.setVisibility(View.GONE);
            ivDeletNum.setVisibility(View.GONE);
            showWheelDialog(0);
        } else if (id == R.id.re_layout) {
            ivDelete.setVisibility(View.GONE);
            ivDeletNum.setVisibility(View.GONE);
            // The house-type picker opens only after an area has been chosen, which means the area
            // label differs from the area_text placeholder. Otherwise a prompt is shown.
            if (!TextUtils.isEmpty(tvArea.getText().toString()) && !getString(R.string.area_text).equals(tvArea.getText().toString())) {
                showWheelDialog(1);
            } else {
                fail("请先选择房屋面积");
            }

        }
    }

    /**
     * Request code 1000 must match the case in onActivityResult, which reads the returned address,
     * city and coordinates.
     */
    private void startLocationActivity() {
        Intent intent = new Intent(this, LocationListActivity.class);
        intent.putExtra("coordinate", coordinate);
        intent.putExtra("city", mcity);
        intent.putExtra("citycode", mcitycode);
        startActivityForResult(intent, 1000);
    }


    /**
     * Checks in order: the device location service, then the location permission, then whether a
     * city is already known. Only after these does it open the list.
     */
    private void location() {
        if (!NetWorkUtils.isLocServiceEnable(this)) {
            dialogShow(0);
            return;
        }
//app授权定位权限
        if (isPermissions(Permission.Group.LOCATION)) {
            // A stored "Location" value means the city is known, so the list opens at once;
            // otherwise a location fix is requested first.
            String Location = SharedPreferencesUtil.getString(this, "Location", "");
            if (!TextUtils.isEmpty(Location)) {
                startLocationActivity();
            } else {
                initLocation();
            }
        } else {
            HiPermissions(Permission.Group.LOCATION, new PermissionQuestListener() {
                @Override
                public void onGranted() {
                    // Right after permission is granted, a new location fix is always requested,
                    // whether or not a stored city exists.
                    initLocation();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    dialogShow(1);
                    Log.d("", "");
                }

                @Override
                public void onAlwaysDeniedData() {
                    dialogShow(1);
                    Log.d("", "");
                }
            });
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        AppSinceLocationUtil.getInstance().initLocation(this,
                (status, city, cityCode) -> {
                    if (status == 0) {
                        AppSinceLocationUtil.getInstance().onDestroyLocation();
                        mcity = city;
                        mcitycode = cityCode;
                        startLocationActivity();
                    } else if (status == 2) {
                        dialogShow(0);
                    }
                });
    }


    /**
     * Built on the first dialogShow call and reused afterwards. The kind given on that first call
     * fixes its message and button action.
     */
    private AlertDialog locationDialog;

    /**
     * kind:0 定位服务未开启，1 位置权限未开启
     **/
    private void dialogShow(int kind) {
        if (locationDialog != null) {
            if (!locationDialog.isShow()){
                locationDialog.show();
            }
        } else {
            String msg = getString(R.string.location_content);
            // Kind 1 replaces the default location-service message with a permission message.
            if (kind == 1) {
                msg = "请去设置页开启位置信息权限!";
            }
            locationDialog = new AlertDialog(MyAdressEditActivity.this).builder().setTitle("")
                    .setMsg_(msg)
                    .setPositiveButton("设置", view -> {
                        if (kind == 1) {
                            goSetting();
                        } else {
                            // Kind 0 opens the system location settings. If no activity handles
                            // that action, it falls back to this app's details page.
                            Intent locationIntent = new Intent();
                            locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(locationIntent);
                            } catch (ActivityNotFoundException ex) {
                                try {
                                    locationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    locationIntent.setData(uri);
                                    startActivity(locationIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Resets the stored "closeLocation" flag to false after the settings
                            // screen is opened.
                            SharedPreferencesUtil.setBoolean(MyAdressEditActivity.this, "closeLocation", false);
                        }

                    })
                    .setNegativeButton(getString(R.string.cancel), view -> {
                    });
            if (!locationDialog.isShow()){
                locationDialog.show();

            }

        }
    }

    /**
     * 0面积，1户型
     */
    private void showWheelDialog(int flag) {
        // The pickers have nothing to show until the area and type lists have arrived.
        if (listSquare == null || listSquare.isEmpty()) {
            return;
        }
        // -1 from a failed code lookup is clamped to 0, so the wheel starts on the first item.
        if (selectPos < 0) {
            selectPos = 0;
        }
        if (typePos < 0) {
            typePos = 0;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The anonymous subclass's convert wires the wheel, the confirm button and the cancel
        // button each time the dialog binds its layout.
        dialog = new SelectBottomDialog<String>(this, R.layout.view_wheelview,
                0.4) {

            @Override
            public void convert(BaseViewHolder holder, String item) {
                WheelView wheelview = holder.getView(R.id.wheelview);
                TextView tv_sure = holder.getView(R.id.tv_sure);
                TextView tv_cancel = holder.getView(R.id.tv_cancel);
                tv_cancel.setOnClickListener(view -> MyAdressEditActivity.this.dialog.dismiss());
                tv_sure.setOnClickListener(v -> {
                    MyAdressEditActivity.this.dialog.dismiss();
                    // Confirm uses area, which holds the item last highlighted by this wheel.
                    if (TextUtils.isEmpty(area)) {
                        return;
                    }
                    // After a new area is chosen, its house types replace typeList and listType.
                    // The previously chosen type name is kept if it exists in the new list;
                    // otherwise the layout label goes back to its placeholder.
                    if (flag == 0) {
                        tvArea.setText(area);
                        tvArea.setTextColor(getColor(R.color.text_222222));
                        selectPos = areaList.indexOf(area);
                        if (selectPos < 0) {
                            selectPos = 0;
                        }
                        String type = "";
                        if (typeList.size() > 0) {
                            // The old type name is read before the lists are cleared, so it can be
                            // looked up again in the new area's types.
                            type = typeList.get(typePos);
                            typeList.clear();
                            listType.clear();
                        }
                        List<IMTypeBean.Type> types = listSquare.get(selectPos).sysHouseTypeMappingVos;
                        for (IMTypeBean.Type string : types) {
                            typeList.add(string.house);
                            listType.add(string);
                        }
                        // With no earlier type list, there is nothing to carry over, so the label
                        // stays as it is.
                        if (TextUtils.isEmpty(type)) {
                            return;
                        }
                        boolean issize = false;//判断选择的项是否有效，无效修改户型为默认值
                        for (String s : typeList) {
                            if (type.equals(s)) {
                                typePos = typeList.indexOf(s);
                                issize = true;
                                break;
                            }
                        }
                        if (!issize) {
                            typePos = 0;
                            tvLayout.setText(getString(R.string.layout_text));
                            tvLayout.setTextColor(getColor(R.color.grey_D1D2D5));
                        }
                    } else {
                        // For the type picker, the chosen name becomes the layout label and
                        // typePos is taken from typeList.
                        tvLayout.setText(area);
                        tvLayout.setTextColor(getColor(R.color.text_222222));
                        typePos = typeList.indexOf(area);
                    }
                });

                wheelview.setOffset(2);
                if (flag == 0) {
                    wheelview.setItems(areaList);
                    int size1 = areaList.size();
                    if (selectPos >= 0 && selectPos < size1) {
                        wheelview.setSeletion(selectPos);
                        // Seeds area with the preselected item, so confirming without scrolling
                        // accepts the item that is shown.
                        area = areaList.get(selectPos);
                    }
                } else {
                    wheelview.setItems(typeList);
                    int size1 = typeList.size();
                    if (typePos >= 0 && typePos < size1) {
                        wheelview.setSeletion(typePos);
                        if (typeList.size() > 0)
                            area = typeList.get(typePos);
                    }
                }

                wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                        // Each scroll stop updates area, which is what the confirm button then
                        // applies.
                        area = item;
                    }
                });
            }
        };
        dialog.show();
    }


    /**
     * Asks for confirmation; only the positive button calls deleteData.
     */
    private void showDeleteDialog() {
        new AlertDialog(this).builder().setTitle(getString(R.string.dialog_hint))
                .setMsg_(getString(R.string.hint_delete)).setPositiveButton(getString(R.string.determine),
                view -> deleteData()).setNegativeButton(getString(R.string.cancel), view -> {
        }).show();
    }

    /**
     * Sends a GET to the delete endpoint with mId as the "id" query parameter.
     */
    private void deleteData() {
        String post = ApiUtil.get_delete_adress + "?id=" + mId;
        OkHttpUtils.get().
                tag(TAG)
                .url(post).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                fail(e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int issuccess = Integer.parseInt(success);
                        if (issuccess == 0) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            // An expired token shows the refresh dialog instead of the error
                            // message.
                            if ("token_expired".equals(errorCode)) {
                                AlertUtil.showRefreshDialog();
                                return;
                            }
                            String fieldValue = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(fieldValue);
                        } else if (issuccess == 1) {
                            // On success, the cached copies of this address are cleared before the
                            // screen closes.
                            fail(getString(R.string.tips_delete_success));
                            clearData();
                            finish();
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");

                    }
                }
            }
        });
    }

    /**
     * Converts the label shown for area (flag 0) or house type (flag 1) back to its code by name
     * lookup. Returns "" when the list is not loaded or no name matches.
     */
    private String getId(int flag) {
        String id = "";
        if (flag == 0) {
            if (listSquare != null && listSquare.size() > 0) {
                for (IMTypeBean areaList : listSquare) {
                    if (areaList.getAreaScopeName().equals(tvArea.getText().toString())) {
                        id = areaList.getAreaScopeCode();
                        break;
                    }
                }
            }
        } else if (flag == 1) {
            if (listType != null && listType.size() > 0) {
                for (IMTypeBean.Type areaList : listType) {
                    if (areaList.house.equals(tvLayout.getText().toString())) {
                        id = areaList.areaHouseCode;
                        break;
                    }
                }
            }
        }

        return id;
    }

    /**
     * Validates the fields in the order listed. Each check shows its own message and returns
     * before isRequest is set, so a rejected form sends nothing.
     */
    private void postSaveData() {
        if (TextUtils.isEmpty(editTextname.getText().toString())) {
            fail(getResources().getString(R.string.hint_two));
            return;
        }
        if (TextUtils.isEmpty(editTextphone.getPhoneText())) {
            fail(getResources().getString(R.string.tv_adress_phone));
            return;
        }

        if (!Tools.isMobileNO(editTextphone.getPhoneText())) {
            fail(getString(R.string.please_input_phone_error_hinr));
            return;
        }
        if (TextUtils.isEmpty(editTextAdress.getText().toString())) {
            fail(getResources().getString(R.string.tv_adress_));
            return;
        }

        String area = tvArea.getText().toString();
        if (TextUtils.isEmpty(area) || TextUtils.equals(area, getString(R.string.area_text))) {
            fail(getResources().getString(R.string.tv_area));
            return;
        }
        String type = tvLayout.getText().toString();
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, getString(R.string.layout_text))) {
            fail(getResources().getString(R.string.tv_type));
            return;
        }
        if (TextUtils.isEmpty(editNumber.getText().toString())) {
            fail(getString(R.string.tv_number));
            return;
        }
        // Set before the request, so that onClick rejects a second save tap.
        isRequest = true;
        if (mSaveBean == null) {
            mSaveBean = new PostAdressBean();
        }
        // Add mode always writes the looked-up codes. Edit mode replaces the codes from the intent
        // only when the area label resolves, so if the catalogue has not loaded, the original
        // codes are kept.
        if (mFrom == 0) {
            mSaveBean.setId(0);
            mSaveBean.setHouseMeasure(getId(0));
            mSaveBean.setHouseType(getId(1));
        } else {
            mSaveBean.setId(mId);
            if (!TextUtils.isEmpty(getId(0))) {
                mSaveBean.setHouseMeasure(getId(0));
                mSaveBean.setHouseType(getId(1));
            }
        }
        if (!TextUtils.isEmpty(mAreaCode))
            mSaveBean.setAreaCode(mAreaCode);
        if (!TextUtils.isEmpty(coordinate))
            mSaveBean.setAddressCoordinate(coordinate);
        mSaveBean.setSex(sex);
        mSaveBean.setDefault(isdefult);
        // Making this address the default clears the cached "CityAdress".
        if (isdefult) {
            SharedPreferencesUtil.setString(this, "CityAdress", "");
        }
        mSaveBean.setLinkman(editTextname.getText().toString());
        mSaveBean.setPhone(editTextphone.getPhoneText());
        mSaveBean.setHouseNumber(editNumber.getText().toString());
        mSaveBean.setAddress(editTextAdress.getText().toString());
        // Falls back to the stored "Location" city and "Locationcode" code when no city has been
        // chosen on this screen.
        if(TextUtils.isEmpty(mcity)){
            mcity = SharedPreferencesUtil.getString(this, "Location");
        }
        mSaveBean.setCity(mcity);
        if(TextUtils.isEmpty(mcitycode)){
            mcitycode = SharedPreferencesUtil.getString(this, "Locationcode");
        }
        mSaveBean.setSubRgCode(mcitycode);
        mSaveBean.setAddressCoordinate(coordinate);
        // The whole mSaveBean is serialized with Gson and posted as a JSON string.
        String content = new Gson().toJson(mSaveBean);
        Log.e(TAG, "content=" + content);
        OkHttpUtils.postString().tag(TAG)
                .url(ApiUtil.post_save_adress)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Reset first, so that later saves are possible on any response, including
                        // one that fails to parse.
                        isRequest = false;
                        if (mFrom == 0) {
                            setNullData();
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String issuccess = JsonUtils.getFieldValue(response, "success");
                                int success = Integer.parseInt(issuccess);
                                if (success == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String fieldValue = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(fieldValue);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    // Success requires a non-empty "data" field. A toast is shown
                                    // only in add mode, and then the cached copies are cleared and
                                    // the screen closes.
                                    if (!TextUtils.isEmpty(data)) {
                                        if (mFrom == 0) {
                                            fail("新增成功");
                                        }
                                        clearData();
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }

    /*清除缓存中与当前地址相同的默认地址*/
    private void clearData() {
        // Each cached address, "CityAdress" and "changecityadress", is cleared only when its id
        // equals mId.
        String data = SharedPreferencesUtil.getString(this, "CityAdress");
        String cross = SharedPreferencesUtil.getString(this, "changecityadress");
        if (!TextUtils.isEmpty(data)) {
            AdressBean adressBean = JsonUtils.parseJsonToBean(data, AdressBean.class);
            if (adressBean.getId() == mId) {
                SharedPreferencesUtil.setString(this, "CityAdress", "");
            }
        }
        if (!TextUtils.isEmpty(cross)) {
            AdressBean adressBean = JsonUtils.parseJsonToBean(cross, AdressBean.class);
            if (adressBean.getId() == mId) {
                SharedPreferencesUtil.setString(this, "changecityadress", "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request 1000 returns the address text, city, city code and coordinates from
                    // LocationListActivity.
                    String fieldValue = data.getStringExtra("adress");
                    editTextAdress.setText(fieldValue);
                    mcity = data.getStringExtra("city");
                    mcitycode = data.getStringExtra("citycode");
                    // Missing coordinates default to 0. Longitude comes first: lat 31.2 and lon
                    // 121.5 give "121.5,31.2".
                    Double lat = data.getDoubleExtra("lat", 0);
                    Double lon = data.getDoubleExtra("lon", 0);
                    coordinate = lon + "," + lat;
                    break;
            }
        }

    }

}
