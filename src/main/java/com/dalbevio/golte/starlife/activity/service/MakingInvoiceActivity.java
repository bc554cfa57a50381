/*
 * Lets the user fill in and submit an invoice request for one order, with a personal tab (type 1)
 * and a company tab (type 2). onCreate reads the order number and an InvoiceCoBean from the intent
 * and calls getHistory, whose reply fills the form through setData, or through setCData on the
 * first empty type 1 reply. Tab clicks change mcurrent, redraw the layout with setUI and swap the
 * title and email between the cached history beans. mcurrent is shared state that decides which
 * fields are shown, checked and sent. The confirm button opens a dialog whose positive button runs
 * postInvoice, which validates the form, posts it as JSON and opens InvoiceResultActivity.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.InvoiceBean;
import com.dalbevio.golte.starlife.util.entry.InvoiceCoBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 开具发票
 */

public class MakingInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "MakingInvoiceActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_perso)
    TextView tvPerson;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.ll_personphone)
    RelativeLayout llPerPhone;
    @BindView(R.id.ll_comadress)
    LinearLayout llComAdress;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.edit_look)
    AppCompatEditText editTextLook;
    @BindView(R.id.edit_phone)
    AppCompatEditText editTextPhoneP;
    @BindView(R.id.edit_adress)
    AppCompatEditText editAdress;
    @BindView(R.id.edit_taxid)
    AppCompatEditText editTaxId;
    @BindView(R.id.edit_bank)
    AppCompatEditText editBank;
    @BindView(R.id.edit_bankId)
    AppCompatEditText eidtId;
    @BindView(R.id.edit_phone_)
    AppCompatEditText editPhoneC;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.editemail)
    AppCompatEditText editEmail;
    @BindView(R.id.tv_email_tag)
    TextView tvEmailTag;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Selected tab: 1 is personal, 2 is company. It starts at 1, so the first history request asks
     * for type 1. setUI, getHistory, postInvoice and the posted machineHeadType all read it.
     */
    int mcurrent = 1;
    /**
     * Becomes true after the first empty history reply. Because of this flag, setCData pre-fills
     * from the order only once; later empty replies clear the title and email instead.
     */
    boolean isHistroy = false;
    /**
     * Read from the intent extra "order" and copied unchanged into every posted bean.
     */
    String orderNo;
    /**
     * History cached per tab. mBean holds the type 1 reply and mBeanC the type 2 reply. Each stays
     * null until a non-empty history response for that type arrives.
     */
    InvoiceBean mBean;//个人
    InvoiceBean mBeanC;//公司
    /**
     * Order data from the intent extra "data": receiver name and mobile, goods title and payment
     * amount. It must be present, because the tab handlers, setData, setCData and the stale-reply
     * path read its fields directly.
     */
    InvoiceCoBean mbb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_making_invoice);
        // Binding must come before the listener setup below, because every view field is null
        // until ButterKnife fills it.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.making_text));
        ivBack.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvPerson.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        Intent it = getIntent();
        orderNo = it.getStringExtra("order");
        // mbb is read before getHistory starts, because the reply handler already uses it.
        mbb = (InvoiceCoBean) it.getSerializableExtra("data");
        getHistory();
        // Re-checks the trimmed email after every edit. An invalid address shows the warning tag
        // and turns the text red; a valid one hides the tag but keeps its space (INVISIBLE, not
        // GONE).
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Tools.isEmail(editEmail.getText().toString().trim())) {
                    tvEmailTag.setVisibility(View.VISIBLE);
                    editEmail.setTextColor(getColor(R.color.color_FF2121));
                } else {
                    tvEmailTag.setVisibility(View.INVISIBLE);
                    editEmail.setTextColor(getColor(R.color.text_222222));
                }
            }
        });
    }

    /**
     * Highlights the selected tab and shows only that tab's rows: the personal phone row for 1,
     * the company address and bank rows for 2.
     */
    private void setUI() {
        tvPerson.setTextColor(getColor(mcurrent == 1 ? R.color.color_FF7D41 : R.color.text_222222));
        tvPerson.setBackground(getDrawable(mcurrent == 1 ? R.drawable.shape_bg_once_dialog : R.drawable.bg_f5f5f5_3));

        tvCompany.setTextColor(getColor(mcurrent == 2 ? R.color.color_FF7D41 : R.color.text_222222));
        tvCompany.setBackground(getDrawable(mcurrent == 2 ? R.drawable.shape_bg_once_dialog : R.drawable.bg_f5f5f5_3));

        llPerPhone.setVisibility(mcurrent == 1 ? View.VISIBLE : View.GONE);
        llComAdress.setVisibility(mcurrent == 2 ? View.VISIBLE : View.GONE);
        llBank.setVisibility(mcurrent == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // With no type 1 history, the title falls back to the order's receiver name and the
            // email is cleared. With history whose own machineHeadType is 2, the title and email
            // are cleared only if they still equal that bean's values, so user edits survive.
            // Otherwise the bean's heading and email are loaded.
            case R.id.tv_perso://个人
                mcurrent = 1;
                setUI();
                if (mBean == null) {
                    editTextLook.setText(mbb.receiverName);
                    editTextLook.setSelection(mbb.receiverName.length());
                    editEmail.setText("");
                } else {
                    String title = editTextLook.getText().toString();
                    if (mBean.machineHeadType == 2) {
                        if (TextUtils.equals(title, mBean.invoiceHeading)) {
                            editTextLook.setText("");
                        }
                        if (TextUtils.equals(mBean.buyerEmail, editEmail.getText().toString())) {
                            editEmail.setText("");
                        }
                    } else {
                        editTextLook.setText(mBean.invoiceHeading);
                        editTextLook.setSelection(mBean.invoiceHeading.length());
                        editEmail.setText(mBean.buyerEmail);
                    }
                }
                break;
            // mcurrent is set before getHistory, so a missing company history is requested as type
            // 2. A cached bean follows the same keep-or-replace rules as the personal tab, with
            // the types swapped.
            case R.id.tv_company://公司
                mcurrent = 2;
                setUI();
                if (mBeanC == null) {
                    getHistory();
                } else {
                    String title = editTextLook.getText().toString();
                    if (mBeanC.machineHeadType == 1) {
                        if (TextUtils.equals(title, mBeanC.invoiceHeading)) {
                            editTextLook.setText("");
                        }
                        if (TextUtils.equals(mBeanC.buyerEmail, editEmail.getText().toString())) {
                            editEmail.setText("");
                        }
                    } else {
                        editTextLook.setText(mBeanC.invoiceHeading);
                        editTextLook.setSelection(mBeanC.invoiceHeading.length());
                        editEmail.setText(mBeanC.buyerEmail);
                    }
                }
                break;
            case R.id.tv_sure://确定
                showDialog();
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms; the negative handler is empty.
     */
    private void showDialog() {
        new AlertDialog(MakingInvoiceActivity.this).builder().setTitle("").setMsg_("确定要申请此次发票吗？").setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postInvoice();
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    private void getHistory() {
        // The current type goes in the query string. A reply that arrives after the tab changed is
        // cached under the type it was asked for and fills only that type's hidden fields.
        String url = ApiUtil.get_invocieinfo + "?machineHeadType=" + mcurrent;
        // Captures the type requested so the reply can be compared with the tab that is current
        // when it arrives.
        final int type = mcurrent;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if (!TextUtils.isEmpty(response)) {
                    // The "success" field must parse as an integer, because Integer.parseInt
                    // throws on a missing or non-numeric value.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (success == 0) {
                        String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                        // An expired token shows the refresh dialog and stops. Any other success 0
                        // reply is ignored here without a message.
                        if ("token_expired".equals(errorCode)) {
                            AlertUtil.showRefreshDialog();
                            return;
                        }
                    }
                    if (success == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        // Besides caching, this path refreshes the goods title and sum from the
                        // order, leaves the shared title and email untouched, and for an empty
                        // type 1 reply falls back to the order's receiver mobile.
                        if (type != mcurrent) {
                            tvContent.setText(mbb.goodsTitle);
                            if (!TextUtils.isEmpty(mbb.paymentAmount)) {
                                tvSum.setText("¥" + mbb.paymentAmount);
                            }
                            if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {
                                InvoiceBean stale = JsonUtils.parseJsonToBean(data, InvoiceBean.class);
                                if (type == 1) {
                                    mBean = stale;
                                    if (stale != null) {
                                        editTextPhoneP.setText(stale.buyerPhone);
                                    }
                                } else {
                                    mBeanC = stale;
                                    if (stale != null) {
                                        editAdress.setText(stale.companyAddress);
                                        editTaxId.setText(stale.sellerTaxNo);
                                        editBank.setText(stale.bankAddress);
                                        eidtId.setText(stale.bankCardNumber);
                                        editPhoneC.setText(stale.buyerPhone);
                                    }
                                }
                            } else if (type == 1) {
                                editTextPhoneP.setText(mbb.receiverMobile);
                            }
                            return;
                        }
                        // The data field can come back as the literal text "null", which counts as
                        // no history.
                        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
                            // Only the first empty type 1 reply pre-fills from the order. Any
                            // later empty reply, or an empty type 2 reply, clears the title and
                            // email.
                            if (mcurrent == 1 && !isHistroy) {
                                setCData();
                            } else {
                                editTextLook.setText("");
                                editEmail.setText("");
                            }
                            isHistroy = true;
                        } else {
                            InvoiceBean bean = JsonUtils.parseJsonToBean(data, InvoiceBean.class);
                            setData(bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null bean is a no-op. The bean is cached under the current tab, and the title is filled
     * only when the bean's machineHeadType matches that tab.
     */
    private void setData(InvoiceBean bean) {
        if (bean == null) {
            return;
        }
        if (mcurrent == 1) {
            mBean = bean;
            if (bean.machineHeadType == 1) {
                editTextLook.setText(bean.invoiceHeading);
                editTextLook.setSelection(bean.invoiceHeading.length());
            }
        } else {
            mBeanC = bean;
            if (bean.machineHeadType == 2) {
                editTextLook.setText(bean.invoiceHeading);
                editTextLook.setSelection(bean.invoiceHeading.length());
            }
        }
        tvContent.setText(bean.goodsTitle);
        // Rounded half up to two places, so 12.345 shows as ¥12.35. This only lasts when the order
        // has no payment amount, because the lines below overwrite the content and sum with the
        // order values.
        if (bean.invoiceAmountGross != null) {
            tvSum.setText("¥" + bean.invoiceAmountGross.setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        editEmail.setText(bean.buyerEmail);
        if (mcurrent == 1) {
            editTextPhoneP.setText(bean.buyerPhone);
        } else if (mcurrent == 2) {
            editAdress.setText(bean.companyAddress);
            editTaxId.setText(bean.sellerTaxNo);
            editBank.setText(bean.bankAddress);
            eidtId.setText(bean.bankCardNumber);
            editPhoneC.setText(bean.buyerPhone);
        }
        tvContent.setText(mbb.goodsTitle);
        if (!TextUtils.isEmpty(mbb.paymentAmount)) {
            tvSum.setText("¥" + mbb.paymentAmount);
        }
    }

    /**
     * Pre-fills the form from the order alone. The selection is placed at the end of the name so
     * typing continues after it.
     */
    private void setCData() {
        editTextLook.setText(mbb.receiverName);
        editTextLook.setSelection(mbb.receiverName.length());
        tvContent.setText(mbb.goodsTitle);
        if (!TextUtils.isEmpty(mbb.paymentAmount)) {
            tvSum.setText("¥" + mbb.paymentAmount);
        }
        editTextPhoneP.setText(mbb.receiverMobile);
    }

    /**
     * Checks run in order and stop at the first failure: a non-empty title, a valid email, then a
     * phone for the current tab that may be empty but otherwise must pass isMobileNO, and for a
     * company a non-empty tax id.
     */
    private void postInvoice() {
        if (TextUtils.isEmpty(editTextLook.getText().toString())) {
            fail("请输入发票抬头");
            return;
        }
        String email = editEmail.getText().toString().trim();
        if (!Tools.isEmail(email)) {
            fail("请输入用于接收发票的有效邮箱");
            return;
        }
        if (mcurrent == 1) {
            if (!TextUtils.isEmpty(editTextPhoneP.getText().toString()) && !Tools.isMobileNO(editTextPhoneP.getText().toString())) {
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }
        } else {
            if (!TextUtils.isEmpty(editPhoneC.getText().toString()) && !Tools.isMobileNO(editPhoneC.getText().toString())) {
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }
            if (TextUtils.isEmpty(editTaxId.getText().toString())) {
                fail("请输入税号");
                return;
            }
        }
        InvoiceBean bean = new InvoiceBean();
        bean.goodsTitle = tvContent.getText().toString();
        bean.invoiceHeading = editTextLook.getText().toString();
        // The amount is taken from the shown sum after dropping its first character, the "¥"
        // prefix, so "¥12.35" gives 12.35. The text must therefore be exactly one prefix character
        // followed by a number.
        bean.invoiceAmountGross = BigDecimal.valueOf(Double.parseDouble(tvSum.getText().toString().substring(1)));
        bean.buyerEmail = email;
        // Always sent as invoice type 1. machineHeadType carries the personal or company choice.
        bean.invoiceType = 1;
        bean.machineHeadType = mcurrent;
        bean.orderNo = orderNo;
        // Optional fields are assigned only when non-empty, so blank inputs are left unset on the
        // bean rather than sent as empty strings.
        if (mcurrent == 1) {
            //个人
            if (!TextUtils.isEmpty(editTextPhoneP.getText().toString()))
                bean.buyerPhone = editTextPhoneP.getText().toString();
        } else {
            //公司
            if (!TextUtils.isEmpty(editPhoneC.getText().toString()))
                bean.buyerPhone = editPhoneC.getText().toString();
            bean.sellerTaxNo = editTaxId.getText().toString();//税号
            if (!TextUtils.isEmpty(editAdress.getText().toString()))
                bean.companyAddress = editAdress.getText().toString();//注册地址
            if (!TextUtils.isEmpty(editBank.getText().toString()))
                bean.bankAddress = editBank.getText().toString();//开户银行
            if (!TextUtils.isEmpty(eidtId.getText().toString()))
                bean.bankCardNumber = eidtId.getText().toString();//银行账号
            if (!TextUtils.isEmpty(editPhoneC.getText().toString()))
                bean.buyerPhone = editPhoneC.getText().toString();
        }
        // The bean is serialized with Gson and posted as a UTF-8 JSON body with the shared request
        // headers.
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_editinvoice)
                .content(new Gson().toJson(bean))
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A transport error shows a retry message and opens no result screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        fail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            // A server-side failure shows errorMsg and still opens the result
                            // screen with flag 1. An expired token shows only the refresh dialog.
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                                String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(msg);
                                startResult(1);
                            }
                            if (success == 1) {
                                startResult(0);
                            }
                        }
                    }
                });

    }

    /**
     * The flag is 0 for success and 1 for failure. This activity is not finished here, so it stays
     * on the back stack under the result screen.
     */
    private void startResult(int i) {
        Intent mint = new Intent(this, InvoiceResultActivity.class);
        mint.putExtra("flag", i);
        startActivity(mint);
    }
}
