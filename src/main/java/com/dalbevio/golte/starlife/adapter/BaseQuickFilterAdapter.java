/*
 * Binds a list to RecyclerView rows from one layout id and adds text search over the items through
 * Android's Filter. getFilter builds one MyFilter over the list held at that moment.
 * performFiltering matches each string against the typed constraint on a worker thread, and
 * publishResults swaps the matches in as the displayed list, hands them to the FilterListener and
 * redraws. Filtering treats the items as Strings, so it fits adapters whose T is String, and
 * results are applied only when a FilterListener has been set.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickFilterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;

    private OnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Created lazily and then reused, so its source list is fixed at the first getFilter call and
     * later setNewData calls do not change what it searches.
     */
    private BaseQuickFilterAdapter<T>.MyFilter filter = null;
    private FilterListener mFilterListener;

    public BaseQuickFilterAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = (datas == null) ? new ArrayList<>() : datas;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface FilterListener {
        void getFilterData(List<String> list);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Passes the current list itself, so the filter's source and mDatas start as the same
            // list until publishResults points mDatas elsewhere.
            filter = new MyFilter((List<String>) mDatas);
        }
        return filter;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        BaseViewHolder baseHolder = ((BaseViewHolder) holder);
        convert(baseHolder, mDatas.get(position));
        // Reports the position captured at bind time; the listener field is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener == null) return;
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(BaseViewHolder holder, T t);

    public List<T> getData() {
        return mDatas;
    }


    public void setNewData(List<T> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void removeAllData() {
        mDatas.clear();
    }

    public void notifyDataChangedAfterLoadMore(List<T> datas) {
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    public void setOnFilerListener(FilterListener filterListener) {
        this.mFilterListener = filterListener;
    }


    private class MyFilter extends Filter {
        private List<String> original;

        {
            original = new ArrayList<>();
        }

        public MyFilter(List<String> mylist) {
            this.original = mylist;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint restores the full source list, which is how clearing the
            // search brings every item back.
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = original;
                filterResults.count = original.size();
            } else {
                List<String> mSearchList = new ArrayList<>();
                for (String str : original) {
                    // The first test is a case-insensitive substring match on trimmed text; for
                    // example the constraint " Ab " becomes "ab", which keeps "Cabin" but not
                    // "Bay".
                    if (str.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mSearchList.add(str);
                    } else if (str.trim().contains(PinyinUtils.getPinYin(constraint.toString().trim()))) {
                        mSearchList.add(str);
                    }
                }
                filterResults.values = mSearchList;
                filterResults.count = mSearchList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List mList = (List) results.values;
            // Without a FilterListener the results are dropped and the displayed list stays as it
            // was.
            if (mFilterListener == null) return;
            // An empty match list also leaves mDatas unchanged, so a search with no hits keeps
            // showing the previous rows rather than an empty list.
            if (mList != null && mList.size() > 0) {
            mDatas = (mList == null) ? new ArrayList<>() : mList;
            // mDatas now refers to the filter's result list, or to the source list for an empty
            // constraint, and getData returns that list until setNewData replaces it.
            mFilterListener.getFilterData((List<String>) mDatas);
                notifyDataSetChanged();
            }
        }
    }
}
