/*
 * Binds a list of items of type T to a RecyclerView, inflating one layout for every row and
 * leaving the filling of each row to a subclass's convert. Each created BaseViewHolder is
 * registered with an optional countdown center, so the row can react to its notifications. On
 * bind, the row and up to three optional child views forward clicks to one shared item-click
 * listener. Long clicks on the row go to a separate listener.
 */
package com.dalbevio.golte.starlife.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.countdown.ICountDownCenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuick2Adapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int mLayoutId;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewLongItemClickListener mItemLongClickListenter;

    private ICountDownCenter countDownCenter ;


    /**
     * The given list is kept by reference, not copied, so the caller's later changes show up here.
     * A null list becomes an empty one so getItemCount works. countDownCenter may be null, which
     * turns off the countdown wiring.
     */
    public BaseQuick2Adapter(Context context, int layoutId, List<T> datas,ICountDownCenter countDownCenter) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        this.countDownCenter = countDownCenter ;
    }

    public abstract void convert(BaseViewHolder helper, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder comes from mLayoutId, so viewType is ignored.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
        if (countDownCenter != null) {
            // Each new holder becomes an observer, and startCountdown is called once per created
            // holder rather than once per adapter.
            countDownCenter.addObserver(holder);
            countDownCenter.startCountdown();
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder holder1 = (BaseViewHolder) holder;
        // convert fills the row before the listeners are attached, and the listeners below capture
        // this bind-time position.
        convert(holder1, mDatas.get(position));
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                if (mItemClickListener == null) {
                    return;

                }
                mItemClickListener.onItemClick(view, position);

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListenter == null) {
                    // Returning false when no listener is set lets the long press fall through to
                    // default handling; true consumes it.
                    return false;
                }
                mItemLongClickListenter.onItemLongClick(position);
                return true;
            }
        });

        // getView returns null when the layout lacks the id, so these three views are wired only
        // in layouts that contain them. Each passes its own view, which lets the listener tell
        // which one was clicked.
        ImageView iv_click = holder1.getView(R.id.iv_click);
        if (iv_click != null) {
            iv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    mItemClickListener.onItemClick(view,position);
                }
            });
        }

        RelativeLayout re_click = holder1.getView(R.id.re_click);
        if (re_click != null) {
            re_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    mItemClickListener.onItemClick(view,position);
                }
            });
        }

        TextView tv_click = holder1.getView(R.id.tv_click);
        if (tv_click != null) {
            tv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    mItemClickListener.onItemClick(view,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //获取当前数据
    public List<T> getData() {
        return mDatas;
    }

    public void setNewData(List<T> data) {
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    //移除全部数据
    public void removeAllData() {
        // The list is cleared in place without a notify call, so the caller's original list is
        // emptied too and the RecyclerView is not told.
        mDatas.clear();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data) {
        // New items are appended to the current list. A null argument throws NullPointerException
        // from addAll.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListenter(OnRecyclerViewLongItemClickListener itemLongClickListenter) {
        this.mItemLongClickListenter = itemLongClickListenter;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onItemLongClick(int postion);
    }

}
