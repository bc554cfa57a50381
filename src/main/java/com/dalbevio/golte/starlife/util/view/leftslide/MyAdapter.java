/*
 * Binds HouseDataBean items to RecyclerView rows that all share one layout, delegating per-row
 * filling to a subclass's convert. Every row's holder is built from mLayoutId, and binding passes
 * that holder with the bean at the same position to convert. The backing list is shared by
 * reference, and the reset, clear and append methods all mutate it.
 */
package com.dalbevio.golte.starlife.util.view.leftslide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;

import java.util.List;

public abstract class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    protected int mLayoutId;
    /**
     * Kept by reference, so the caller's list and this adapter see the same additions and
     * removals.
     */
    private List<HouseDataBean> mDatas;
    private LayoutInflater mLiLayoutInflater;

    public MyAdapter(Context context, int layoutId, List<HouseDataBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = context;
        this.mLayoutId = layoutId;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // viewType is ignored, so every row is inflated from the same mLayoutId.
       return BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BaseViewHolder instances.
        convert((BaseViewHolder) holder,  mDatas.get(position));
    }

    public abstract void convert(BaseViewHolder baseViewHolder, HouseDataBean data);


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 添加 get 方法
    public List<HouseDataBean> getData() {
        // Returns the live list, not a copy, so changes made through it reach the adapter
        // directly.
        return mDatas;
    }


    // 设置新的列表
    public void setNewData(List<HouseDataBean> newDatas){
        // Swaps in the caller's list object and redraws every row at once.
        this.mDatas = newDatas;
        this.notifyDataSetChanged();
    }

    /**
     * 删除所有房间
     */
    public void removeAllData(){
        // Empties the shared list in place without any notify call, so rows already on screen stay
        // until a later notify.
        this.mDatas.clear();
    }

    public void notifyDataChangedAfterLoadMore(List<HouseDataBean> data){
        // Appends to the end of the current list, so earlier rows keep their positions, then
        // redraws the whole list.
        mDatas.addAll(data );
        notifyDataSetChanged();
    }
}
