/*
 * Shows one row per house, with its full name and the member's name and phone, and sends clicks on
 * either button to a single listener. Click handlers are set once per holder in
 * onCreateViewHolder, not on each bind, and look up the row only when clicked. The caller owns the
 * list and tells the two buttons apart by the clicked view.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.ERPBean;

import java.util.List;

/**
 * Houses found in the property register for the user's phone. Each row asks "is this your house?"
 * with a decline (tv_cancel) and a confirm (tv_yes) button; both report the row's current
 * position.
 */
public class CertificationCheckHouseAdapter extends RecyclerView.Adapter<CertificationCheckHouseAdapter.ViewHolder> {
    private Context mContext;
    private List<ERPBean> mDataList;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CertificationCheckHouseAdapter(Context context, List<ERPBean> list) {
        this.mContext = context;
        // The caller's list is kept, not copied, so the caller changes it and then notifies this
        // adapter.
        this.mDataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_house_row, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        View.OnClickListener click = v -> {
            // The position is read at click time, so rows removed above this one are accounted for.
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a row, for example just after its
            // item was removed, so the click is dropped.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, position);
            }
        };
        holder.tvCancel.setOnClickListener(click);
        holder.tvYes.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ERPBean bean = mDataList.get(position);
        holder.tvHouse.setText(bean.getHouseFullName());
        // The string resource receives the member name and phone as its two format arguments.
        holder.tvMember.setText(mContext.getString(R.string.check_house_member, bean.getMemberName(), bean.getMemberPhone()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHouse;
        TextView tvMember;
        TextView tvCancel;
        TextView tvYes;

        ViewHolder(View itemView) {
            super(itemView);
            tvHouse = itemView.findViewById(R.id.tv_check_house_name);
            tvMember = itemView.findViewById(R.id.tv_check_house_member);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
            tvYes = itemView.findViewById(R.id.tv_yes);
        }
    }
}
