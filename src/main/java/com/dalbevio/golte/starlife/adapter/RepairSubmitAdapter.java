/*
 * Binds a list of strings to photo cells. One marker value draws the add tile, another draws a
 * blank placeholder, and any other value is loaded as an image with a delete icon. Click handlers
 * are attached once per holder and resolve the position at click time. The caller owns the list,
 * so adding or removing a photo means changing that list and notifying the adapter.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;

import java.util.List;

/**
 * Photo grid of the repair form. "carmer" is the add-photo tile, "add" an empty filler, anything
 * else a local image path shown with a delete icon. Clicks report the tile (ll_layout) or the
 * delete icon (iv_delete) with the row position.
 */
public class RepairSubmitAdapter extends RecyclerView.Adapter<RepairSubmitAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public RepairSubmitAdapter(Context context, List<String> items) {
        this.mContext = context;
        this.mDataList = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_repair_photo_cell, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // One listener serves both the whole cell and the delete icon; the caller tells them apart
        // by the view it receives.
        View.OnClickListener click = v -> {
            int position = holder.getAdapterPosition();
            // Skips clicks that arrive when the holder no longer maps to a row.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.ivDelete.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = mDataList.get(position);
        if ("carmer".equals(item)) {
            // Visibility is set on every branch that shows the cell, because a recycled holder may
            // still be invisible from an "add" bind.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        } else if ("add".equals(item)) {
            // INVISIBLE, not GONE, so the placeholder still takes its grid slot; its children keep
            // whatever state they last had.
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            // Glide loads the string as a path or URL and shows servce_icon_error if loading
            // fails.
            Glide.with(mContext).load(item).error(R.mipmap.servce_icon_error).into(holder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        ImageView ivDelete;
        TextView tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_repair_photo);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvAdd = itemView.findViewById(R.id.tv_repair_add);
        }
    }
}
