/*
 * Shows a service catalogue screen with a vertical list of category tags and a three-column grid
 * of service cells. Both lists are filled from fixed in-code string lists through anonymous
 * BaseQuickAdapter subclasses. onCreate inflates the layout, binds the annotated views, then runs
 * initView and initData, and both of those use the bound fields. Tapping a grid cell opens
 * ServiceDetailActivity, and the activity itself listens for the back icon, which closes the
 * screen.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllServiceActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler)
    RecyclerView recyclerTag;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private List<String> list;
    private BaseQuickAdapter<String> adapter;
    private BaseQuickAdapter<String> adapterTag;
    private List<String> listTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because the binding looks up each
        // annotated id in the window's view tree.
        setContentView(R.layout.activity_all_service);

        ButterKnife.bind(this);

        // initView and initData both dereference fields filled by bind, so they must run after it.
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("全部服务");
        ivback.setOnClickListener(this);
    }

    private void initData() {

        listTag = new ArrayList<>();
        listTag.add("到家服务");
        listTag.add("食品生鲜");
        listTag.add("日常百货");

        // The tag column is a plain vertical list, one tag per row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTag.setLayoutManager(manager);

        adapterTag = new BaseQuickAdapter<String>(this, R.layout.item_service_tag, listTag) {
            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv_tag_name, s);

                // convert runs every time a row is bound, including when a recycled row is reused.
                // The else branch resets the divider line and background so a reused row does not
                // keep the highlighted look.
                if (s.equals("到家服务")) {
                    holder.setTextColor(R.id.tv_tag_name, R.color.color_FF7D41);
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                    holder.setBackgroundResources(R.id.ll_bg, R.color.white);
                } else {
                    holder.setVisibility(R.id.v_line, View.GONE);
                    holder.setBackgroundResources(R.id.ll_bg, R.color.grey_F8F8F8);
                }
            }
        };

        recyclerTag.setAdapter(adapterTag);
        adapterTag.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // With three columns, the four entries below lay out as one full row of three and a second
        // row holding one cell.
        GridLayoutManager grid = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(grid);

        // Repeated names are kept as separate entries, so each one gets its own cell.
        list = new ArrayList<>();
        list.add("日常保洁");
        list.add("大扫除");
        list.add("日常保洁");
        list.add("大扫除");

        adapter = new BaseQuickAdapter<String>(this, R.layout.item_all_service, list) {
            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv_name, s);
                // Every cell gets the same image string, whatever its name.
                holder.setImageUrl(R.id.item_icon, "2131558505");
            }
        };
        recyclerView.setAdapter(adapter);
        // The click position is not used, so every cell opens the same detail screen with no
        // extras.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AllServiceActivity.this, ServiceDetailActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {

        // The only view this activity registers itself on is the back icon, which initView sets
        // up; the id check picks it out.
        int id = v.getId();
        //关闭页面
        if (id == R.id.iv_back) {
            finish();

        }

    }
}
