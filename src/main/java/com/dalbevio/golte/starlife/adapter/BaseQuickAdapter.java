/*
 * Binds a list of items to RecyclerView rows that all inflate from one layout id, and leaves
 * drawing each row to the subclass's convert. Each bind calls convert with the item at that
 * position. It then wires the row and any child views with the ids iv_click, iv_click_, re_click
 * or tv_click to the one item-click listener, while long presses on the row go to a separate
 * listener. The list is shared state: setNewData and notifyDataChangedAfterLoadMore change it and
 * redraw every row. Listeners can be set at any time because the callbacks read the fields at
 * click time.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;

    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewLongItemClickListener mItemLongClickListenter;

    public BaseQuickAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        // A null list becomes an empty one so getItemCount and onBindViewHolder can call size and
        // get without checks; a non-null list is kept by reference, so the caller and getData see
        // the same list.
        mDatas = (datas == null) ? new ArrayList<T>() : datas;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onItemLongClick(int position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates mLayoutId, so viewType is ignored and all holders are
        // interchangeable.
        return BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates BaseViewHolder instances.
        BaseViewHolder baseHolder = ((BaseViewHolder) holder);
        convert(baseHolder, mDatas.get(position));

        // The position passed on is the one captured at bind time, while the listener field is
        // read at click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener == null) return;
                mItemClickListener.onItemClick(v, position);
            }
        });

        // Returning true only when a listener exists consumes the long press; with no listener,
        // false reports it as unhandled to the view.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListenter == null) return false;
                mItemLongClickListenter.onItemLongClick(position);
                return true;
            }
        });

        // getView returns null when the row layout has no view with this id, so each optional
        // click target is wired only where the layout provides it; the clicked child view is
        // passed on so the listener can tell which target was hit.
        ImageView ivClick = baseHolder.getView(R.id.iv_click);
        if (ivClick != null) {
            ivClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) return;
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }

        ImageView ivClick_ = baseHolder.getView(R.id.iv_click_);
        if (ivClick_ != null) {
            ivClick_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) return;
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }

        RelativeLayout reClick = baseHolder.getView(R.id.re_click);
        if (reClick != null) {
            reClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) return;
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }

        TextView tvClick = baseHolder.getView(R.id.tv_click);
        if (tvClick != null) {
            tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) return;
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(BaseViewHolder holder, T t);

    public List<T> getData() {
        return mDatas;
    }


    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setNewData(List<T> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void removeAllData() {
        // Clears the list in place without notifying the RecyclerView, so a notify call has to
        // follow before the next layout pass.
        mDatas.clear();
    }

    public void notifyDataChangedAfterLoadMore(List<T> datas) {
        // Appends to the existing list, so callers pass only the new page; the whole list is then
        // redrawn.
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }


    public void setOnItemLongClickListenter(OnRecyclerViewLongItemClickListener listenter) {
        this.mItemLongClickListenter = listenter;
    }
}
