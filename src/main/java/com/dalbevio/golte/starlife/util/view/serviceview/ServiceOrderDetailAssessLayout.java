/*
 * Shows a titled row of five star icons in a five-column grid, backed by a list of five booleans
 * where true means lit. setData lights the stars from a zero-based level, and taps relight them
 * unless the view was built with from equal to 1. getCheck reads the result back as a one-based
 * score.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderDetailAssessLayout extends LinearLayout {

    private TextView tvName;
    private RecyclerView recyclerView;
    private Context mContext;
    List<Boolean>list=new ArrayList<>();
    BaseQuickAdapter<Boolean> adapter;

    /**
     * When 1, taps are ignored and the stars are display only; the constructor that takes
     * attributes leaves it at 0.
     */
    int mFrom;

    public ServiceOrderDetailAssessLayout(Context context,int from) {
        super(context);
        mContext=context;
        mFrom=from;
        initView(context);
    }

    public ServiceOrderDetailAssessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_include_detail_assess, this);
        tvName=(TextView)findViewById(R.id.tv_sub_name);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);



        GridLayoutManager manager=new GridLayoutManager(mContext,5);
        recyclerView.setLayoutManager(manager);
        adapter=new BaseQuickAdapter<Boolean>(mContext,R.layout.item_layout_include_detail_assess,list) {
            @Override
            public void convert(BaseViewHolder holder, Boolean aBoolean) {
                if(aBoolean){
                    holder.setImage(R.id.iv_img,R.mipmap.icon_assess);
                }else {
                    holder.setImage(R.id.iv_img,R.mipmap.icon_assess_null);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mFrom==1){
                    return;
                }
                setCheck(position);
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Tapping a lit star keeps the stars up to it lit and turns off the rest; tapping an unlit
     * star lights every star up to it. The first star is always forced on, so at least one stays
     * lit. For example, [T,T,T,F,F] tapped at 1 becomes [T,T,F,F,F], and tapped at 3 becomes
     * [T,T,T,T,F]. The loop indexes 0 to 4, relying on setList having built five entries.
     */
    private void setCheck(int position){

        boolean check=list.get(position);
        for(int a=0;a<5;a++){
            if(check) {
                if (a <=position) {
                    list.set(a, check);
                } else {
                    list.set(a,!check);
                }
            }else {
                if (a <=position) {
                    list.set(a, !check);
                }
            }
            if(a==0){
                list.set(a,true);
            }
        }

    }

    public void setData(String name,int look){
        tvName.setText(name);
        setList(look);
        adapter.setNewData(list);
    }

    /**
     * Rebuilds exactly five entries with indices 0 through look lit, so look 2 lights three stars,
     * look 4 or more lights all five, and a negative look lights none.
     */
    private void setList(int look){
        if(list!=null&&list.size()>0){
            list.clear();
        }
        for(int a=0;a<5;a++){
            if(a<=look){
                list.add(true);
            }else {
                list.add(false);
            }
        }
    }

    /**
     * Returns the position of the last lit star plus one, so three lit stars give 3; when no star
     * is lit it returns 5.
     */
    public int getCheck(){
        for(int a=list.size()-1;a>=0;a--){
            if( list.get(a)){
                return a+1;
            }
        }
        return 5;
    }

}
