/*
 * Shows a paged list in a RecyclerView with an optional header row above the items and an optional
 * footer row below them that shows loading progress or an end-of-list message. Two flags,
 * hasHeader and hasFooter, shift every index. getItemCount adds one row for each flag,
 * getItemViewType marks position 0 as the header and the last row as the footer, and binding and
 * clicks subtract one from the position when a header is present to reach the data index. Callers
 * add or remove the footer around each page load and pass the grown list to
 * notifyDataChangedAfterLoadMore; under a GridLayoutManager the footer spans the full width.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickPageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; FOOT_ITEM is public so outside code can recognise the footer row.
     */
    public static final int FOOT_ITEM = 2;
    private static final int NORMAL_ITEM = 1;
    private static final int HEADER_ITEM = 0;
    private final String TAG = "BaseQuickPageAdapter";
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;
    /**
     * Set through addFooter once no further pages are expected; it switches the footer from the
     * loading text to the no-more text when enough items are loaded.
     */
    private boolean hasNoMore;
    private boolean hasNoHeader;
    private boolean hasFooter = false;
    private boolean hasHeader = false;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public BaseQuickPageAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = (datas == null) ? new ArrayList<T>() : datas;
    }

    /**
     * The flag is set before notifying, so getItemCount already counts the new row and
     * getItemCount() - 1 is its index; for example, 10 items with no header give 11 rows and the
     * footer is inserted at 10. The notifyItemChanged that follows rebinds the last row on every
     * call, so calling again with a new hasNoMore updates an existing footer.
     */
    public void addFooter(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
        if (!hasFooter) {
            hasFooter = true;
            notifyItemInserted(getItemCount() - 1);
        }
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Only the first call records the flag and inserts row 0; later calls do nothing until
     * removeHeaderView clears hasHeader.
     */
    public void addheader(boolean hasNoMore) {
        if (!hasHeader) {
            hasHeader = true;
            hasNoHeader = hasNoMore;
            notifyItemInserted(0);
        }
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public boolean HasNoMoreFooter() {
        return hasNoMore;
    }

    public void removeFootView() {
        if (hasFooter) {
            hasFooter = false;
            hasNoMore = false;
            // hasFooter is cleared first, so getItemCount() now equals the footer's old index;
            // with 10 items and no header the footer sat at 10 and the count drops to 10.
            notifyItemRemoved(getItemCount());
        }

    }

    public void removeHeaderView() {
        if (hasHeader) {
            hasHeader = false;
            hasNoHeader = false;
            notifyItemRemoved(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager g = (GridLayoutManager) manager;
            g.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the footer takes the full span count; header and data rows take one
                    // column each.
                    return FOOT_ITEM == getItemViewType(position) ? g.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so with both extra rows and no data the header takes
        // position 0 and the footer position 1.
        if (hasHeader && position == 0) {
            Log.d("String", "haeader getItemViewType:" + position);
            return HEADER_ITEM;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return FOOT_ITEM;
        }
        return NORMAL_ITEM;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
        if (viewType == FOOT_ITEM) {
            // Header and footer rows use their own layouts and holder classes, which
            // onBindViewHolder relies on when it casts by view type.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == HEADER_ITEM) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(headerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == HEADER_ITEM) {
            Log.d("String", " onBindViewHolder:pos:" + position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            headerViewHolder.mTvNoMore.setVisibility(View.VISIBLE);
            if (hasNoHeader) {

            }
        } else if (type == FOOT_ITEM) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // With hasNoMore set, the end message shows only when at least 10 items are loaded; a
            // shorter list hides both the progress bar and the text, leaving a blank footer row.
            if (hasNoMore) {
                if (mDatas.size() >= 10) {
                    footerViewHolder.mProgressBar.setVisibility(hasNoMore ? View.GONE : View.VISIBLE);
                    footerViewHolder.mTvNoMore.setVisibility(hasNoMore ? View.VISIBLE : View.GONE);
                    footerViewHolder.mTvNoMore.setText(mContext.getString(R.string.no_more_text));
                } else {
                    footerViewHolder.mProgressBar.setVisibility(View.GONE);
                    footerViewHolder.mTvNoMore.setVisibility(View.GONE);
                }
            } else {
                // While more pages may come, the footer shows the progress bar together with the
                // loading text.
                footerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                footerViewHolder.mTvNoMore.setVisibility(View.VISIBLE);
                footerViewHolder.mTvNoMore.setText(mContext.getString(R.string.loading_tost));
            }
        } else {
            // Skips past the header row: with a header, position 3 reads mDatas.get(2).
            T item = (hasHeader ? mDatas.get(position - 1) : mDatas.get(position));
            BaseViewHolder baseHolder = ((BaseViewHolder) holder);
            convert(baseHolder, item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) return;
                    // Reads the position at click time, so a row that moved after binding still
                    // reports its current index. NO_POSITION means the holder is being removed or
                    // is not laid out yet, and the click is then ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                }
            });

            // These child clicks report the data index too.
            TextView tvRetry = baseHolder.getView(R.id.tv_retry_service);
            TextView tvCancel = baseHolder.getView(R.id.tv_cancel_service);

            if (tvRetry != null) {
                tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener == null) return;
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                    }
                });
            }

            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener == null) return;
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                    }
                });
            }


            ImageView ivClick = baseHolder.getView(R.id.iv_click);
            if (ivClick != null) {
                ivClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener == null) return;
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                    }
                });
            }

            TextView tvClick = baseHolder.getView(R.id.tv_click);
            if (tvClick != null) {
                tvClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener == null) return;
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                    }
                });
            }

            TextView tvClick_ = baseHolder.getView(R.id.tv_click_);
            if (tvClick_ != null) {
                tvClick_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener == null) return;
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mItemClickListener.onItemClick(v, hasHeader ? pos - 1 : pos);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each extra row adds one: 10 items give 10 rows with neither header nor footer, 11 with
        // one of them and 12 with both.
        if (hasHeader && hasFooter) {
            Log.d("String", "hasHeader hasFooter getItemCount:" + (mDatas.size() + 2));
            return (mDatas != null) ? mDatas.size() + 2 : 0;
        } else if (!hasHeader && !hasFooter) {
            return (mDatas != null) ? mDatas.size() : 0;
        } else {
            return (mDatas != null) ? mDatas.size() + 1 : 0;
        }
    }

    public abstract void convert(BaseViewHolder holder, T t);

    public List<T> getData() {
        return mDatas;
    }

    /**
     * Behaves the same as setNewData.
     */
    public void setNewData2(List<T> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference and redraws; the header and footer flags are untouched,
     * so those rows stay.
     */
    public void setNewData(List<T> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which also empties the caller's list when it was passed in by
     * reference, then drops the footer; a header, if present, remains.
     */
    public void removeAllData() {
        mDatas.clear();
        notifyDataSetChanged();
        removeFootView();
    }

    /**
     * Callers pass the whole accumulated list (already extended with the new page), so it replaces
     * the data and every row is redrawn.
     */
    public void notifyDataChangedAfterLoadMore(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTvNoMore;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // Both the header and the footer layouts must contain views with the ids progress and
            // tv_no_more, because onBindViewHolder uses these fields without null checks.
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            mTvNoMore = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTvNoMore;

        FooterViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            mTvNoMore = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }
}
