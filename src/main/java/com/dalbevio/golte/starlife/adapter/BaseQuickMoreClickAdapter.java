/*
 * Base RecyclerView adapter for lists where every row uses one layout. Subclasses fill each row in
 * convert, and a tap on a whole row reports its view and position to an optional listener. The
 * data list is held by reference: getData returns it, setNewData replaces it, and
 * notifyDataChangedAfterLoadMore appends to it.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickMoreClickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public BaseQuickMoreClickAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        mDatas = (datas == null) ? new ArrayList<T>() : datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is inflated from mLayoutId.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseViewHolder helper = (BaseViewHolder) holder;
        T item = mDatas.get(position);
        convert(helper, item);


        // Each bind sets a new listener on the row view, replacing the one left from that view's
        // previous bind. The listener captures the position passed to this bind.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after rows
                // were bound still receives their clicks.
                if (mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    public void setNewData(List<T> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    public void removeAllData() {
        // The view is not refreshed here. It catches up on the next setNewData or
        // notifyDataChangedAfterLoadMore call, both of which notify.
        this.mDatas.clear();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data) {
        // Appends to the current list, so 10 shown items plus a page of 10 gives 20 rows after the
        // refresh.
        this.mDatas.addAll(data);
        notifyDataSetChanged();
    }


    public abstract void convert(BaseViewHolder holder, T t);

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
