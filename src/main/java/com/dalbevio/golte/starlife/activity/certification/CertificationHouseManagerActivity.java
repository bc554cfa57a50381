/*
 * Lets the user delete certified houses taken from the "authlist" intent extra. If the current
 * house is being deleted, the user must first pick a replacement. In delete mode (isDelete 1),
 * tapping a row's check icon toggles that house in listIds, and the header button asks for
 * confirmation. If a ticked house is the current one and not every house is ticked, setUI switches
 * to select mode (isDelete 2): it removes that house from listData and has the user pick a new
 * current house. That pick is checked with the server before the delete is posted; in every other
 * case the delete is posted right away. A successful delete shows a tip and finishes the screen.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.CertificationAdapter;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的房屋管理页面（删除/切换房屋）
 */

public class CertificationHouseManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CertificationHouseManagerActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_read)
    TextView tvManager;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    private List<HouseDataBean> listData;
    private CertificationAdapter adapter;
    private Context mContext;
    /**
     * Index in listData of the current house. setposition() sets it, and in select mode each tap
     * updates it 100 ms after the tap.
     */
    private int preSelectPos;

    /**
     * Only setUI changes this, and only from 1 to 2.
     */
    private int isDelete = 1;//1:删除状态，2:选择状态
    /**
     * Houses ticked for deletion, in the order they were ticked. postDelete joins their ids.
     */
    private List<HouseDataBean> listIds;
    /**
     * Matches listData by index and holds whether each row is ticked. setposition() fills it with
     * false.
     */
    private List<Boolean> ListCheck;
    private Dialog bottomDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_change_house);
        // Must run before initView, because initView uses the bound views.
        ButterKnife.bind(this);
        mContext = this;

        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.my_house));
        ivBack.setOnClickListener(this);


        tvManager.setVisibility(View.VISIBLE);
        tvManager.setText(R.string.tv_delete);
        tvManager.setOnClickListener(this);

        tvManager.setTextColor(getResources().getColor(R.color.color_FF7D41));
    }


    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        listData = new ArrayList<>();
        ListCheck = new ArrayList<>();
        listIds = new ArrayList<>();
        // This replaces the empty list created above. The caller must supply "authlist", because
        // setposition iterates it right away.
        listData = (List<HouseDataBean>) getIntent().getSerializableExtra("authlist");

        // Runs before the adapter is built, so that ListCheck has one entry per row for the click
        // handler's get(position).
        setposition();
        adapter = new CertificationAdapter(this, listData, 1);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CertificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the check icon do anything; taps on other views in a row are
                // ignored.
                if (view.getId() == R.id.iv_check_delete) {
                    if (isDelete == 1) {
                        // Toggles the tick. For example, tapping row 2 once adds listData[2] to
                        // listIds and sets ListCheck[2] to true; tapping it again removes that
                        // bean from listIds and clears the flag.
                        if (!ListCheck.get(position)) {
                            listIds.add(listData.get(position));
                            ListCheck.set(position, true);
                            adapter.changeCheck(true, position);

                        } else {
                            ListCheck.set(position, false);
                            // The same bean object was added on the earlier tap, so indexOf finds
                            // it.
                            listIds.remove(listIds.indexOf(listData.get(position)));
                            adapter.changeCheck(false, position);
                        }
                    } else {
                        // Select mode: moves the selected flag from the previous current house to
                        // the tapped one.
                        listData.get(preSelectPos).setSelect(false);
                        listData.get(position).setSelect(true);
                        adapter.setIsDelete(2);
                        // The new index reaches preSelectPos only after a 100 ms delay.
                        setposition(position);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

    }

    private void setposition() {
        // Fills ListCheck only on the first call. The later call from setUI keeps the existing
        // flags and length.
        if (ListCheck.size() == 0 && listData.size() > 0) {
            for (HouseDataBean data : listData) {
                ListCheck.add(false);
            }
        }
        // Clears each row's tag and records the index of the selected house. If more than one is
        // flagged, the last one in the loop wins; if none is, preSelectPos keeps its old value.
        for (HouseDataBean data : listData) {
            data.setShowTag("");
            if (data.isSelect()) {
                preSelectPos = listData.indexOf(data);
            }
        }
    }


    private void setposition(int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the UI thread, so this runs there too, in step with
                // the click handlers.
                preSelectPos = position;
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_read:
                // This check applies in both modes. In select mode the ticked houses are still in
                // listIds, so the confirm press goes on to postCheck.
                if (listIds.size() == 0) {
                    fail("请选择要删除的房屋！");
                    return;
                }
                // Delete mode asks for confirmation; select mode checks the new current house with
                // the server before deleting.
                if (isDelete == 1)
                    showDialog();
                else
                    postCheck();


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode the back key does nothing, so the user must finish the choice; setUI also
        // hides the back icon.
        if (isDelete == 2) {
            return;
        }
        super.onBackPressed();
    }

    //校验当前选中的房屋，成功后再提交删除
    private void postCheck() {
        JSONObject JsonHouse = new JSONObject();
        try {
            // Both values come from the row chosen in select mode, read through preSelectPos into
            // the shortened listData.
            JsonHouse.put("houseCode", listData.get(preSelectPos).getHouseCode());
            JsonHouse.put("applyId", listData.get(preSelectPos).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetCertificationHouseListUtil.getInstance().postCheck(TAG, JsonHouse.toString());
        // The callback is set on the same singleton right after the request is sent. Only a
        // success value of 1 goes on to postDelete; an empty response stops without a message.
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String uerInfo) {
                if (TextUtils.isEmpty(uerInfo)) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the field value is not numeric.
                int success = Integer.parseInt(JsonUtils.getFieldValue(uerInfo, "success"));
                if (success == 1) {
                    postDelete();
                }
            }
        });
    }

    /**
     * Decides whether a replacement current house is needed. For example, with three houses where
     * house 0 is current: ticking only house 0 gives true, ticking all three gives false (nothing
     * would remain), and ticking only house 1 gives false.
     */
    private boolean setChange() {
        if (listIds.size() == listData.size()) {
            return false;
        }
        for (HouseDataBean data : listIds) {
            if (data.isSelect())
                return true;
        }
        return false;
    }

    private void setUI() {
        isDelete = 2;
        tvManager.setText(getString(R.string.determine));
        tvTitle.setText("切换房屋");
        ivBack.setVisibility(View.GONE);
        tvTag.setVisibility(View.VISIBLE);
        // Removes the current house from listData so it cannot be picked again. setposition then
        // rescans for a selected house, while ListCheck keeps its original length.
        listData.remove(preSelectPos);
        setposition();
        adapter.setIsDelete(2);
    }

    private void showDialog() {
        AlertDialog callDialog = new AlertDialog(this).builder().setTitle("").setMsg_("确认删除此房屋？").setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked current house with others remaining leads to select mode; any other
                // case deletes at once.
                if (setChange())
                    setUI();
                else
                    postDelete();
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        callDialog.show();
    }

    private void postDelete() {
        // Builds a comma-separated id list, with commas only between entries. For example, ids 5,
        // 9 and 12 give "5,9,12".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listIds.size(); i++) {
            if (i < listIds.size() - 1) {
                stringBuilder.append(listIds.get(i).getId());
                stringBuilder.append(",");
            } else {
                stringBuilder.append(listIds.get(i).getId());
            }
        }
        GetCertificationHouseListUtil.getInstance().postDelete(this, TAG, stringBuilder.toString());
        // Only a success value of 1 reaches setDeleteData. An empty response or any other value
        // leaves the screen open.
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String uerInfo) {
                if (TextUtils.isEmpty(uerInfo)) {
                    return;
                }
                int success = Integer.parseInt(JsonUtils.getFieldValue(uerInfo, "success"));
                if (success == 1) {
                    setDeleteData();
                }
            }
        });

    }

    private void setDeleteData() {
        // Compares against listData as it stands now, which is one shorter if select mode removed
        // the current house.
        if (listIds.size() == listData.size()) {
            SharedPreferencesUtil.setInt(mContext, "auth", 0);    //所有房屋均已删除
        }
        // fail is used here to show the success tip before the screen closes.
        fail(getString(R.string.tips_delete_success));
        finish();
    }

}
