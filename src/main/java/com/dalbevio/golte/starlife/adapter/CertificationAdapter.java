/*
 * Lists HouseDataBean houses and styles each row by its status (1 to 4); status-2 rows are further
 * shaped by the adapter-wide isDelete mode. Any mode other than 1 or 2 lets a status-2 row expand.
 * The caller builds CertificationHouseViewLayout children and passes them to setIsOpen. That call
 * stores them per position in mLayouts, marks the bean open and rebinds the row, which moves the
 * children into its container. Mode 1 draws a per-row check from mChecks, which changeCheck
 * updates, while mode 2 draws the check from the bean's isSelect. Every clickable part reports the
 * bound position to one OnItemClickListener, and setNewData clears the mode, checks and flag.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.view.CertificationHouseViewLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class CertificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HouseDataBean> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CONTENT = 2;
    /**
     * Display mode for status-2 rows: 1 and 2 show the check icon, and any other value shows the
     * expandable view. setIsDelete redraws every row, and setNewData resets the mode to 0.
     */
    private int isDelete;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Child views of each open row, keyed by adapter position; stays null until setIsOpen creates
     * it.
     */
    private Map<Integer, List<CertificationHouseViewLayout>> mLayouts;
    /**
     * Set by changeCheck and cleared when the last position binds or on setNewData. While true, a
     * status-2 row bound outside modes 1 and 2 gets the select background.
     */
    private boolean isCheck = false;
    /**
     * Check state of each row in mode 1, keyed by adapter position.
     */
    private Map<Integer, Boolean> mChecks = new HashMap<>();

    /**
     * Updates mLayouts only, without changing the bean's open flag or refreshing the row. mLayouts
     * must already exist, and only setIsOpen creates it, so calling this first throws
     * NullPointerException.
     */
    public void setOpen(boolean isOpen, List<CertificationHouseViewLayout> views, int position) {
        if (isOpen) {
            this.mLayouts.put(position, views);
        } else {
            this.mLayouts.remove(position);
        }
    }

    /**
     * Stores or drops the children for this position, sets the bean's open flag and asks for a
     * rebind of that row. The two-argument onBindViewHolder ignores the "open" payload, so the row
     * is fully rebound, and setContentData then reads mLayouts to fill it.
     */
    public void setIsOpen(boolean isOpen, List<CertificationHouseViewLayout> views, int position) {
        if (mLayouts == null) {
            mLayouts = new HashMap<>();
        }
        if (isOpen) {
            this.mLayouts.put(position, views);
        } else {
            this.mLayouts.remove(position);
        }
        mDataList.get(position).setOpen(isOpen);
        notifyItemChanged(position, "open");
    }

    /**
     * isCheck is a single flag for the whole adapter, and the row's own state is kept in mChecks.
     * Only the given row is refreshed, and the flag is cleared again when the last position binds.
     */
    public void changeCheck(boolean isCheck, int position) {
        this.isCheck = isCheck;
        // The per-row map outlives the shared flag, so rows bound later in mode 1 still show their
        // own state.
        mChecks.put(position, isCheck);
        notifyItemChanged(position);
    }

    public void setIsDelete(int isDelete) {
        // Changing the mode affects every status-2 row, so all rows are rebound.
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    /**
     * mLayouts is not created here; setIsOpen creates it on first use.
     */
    public CertificationAdapter(Context context, List<HouseDataBean> mData, int isDelete) {
        this.mContext = context;
        this.mDataList = mData;
        mInflater = LayoutInflater.from(context);
        this.isDelete = isDelete;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both known types and the fallback inflate item_house, and every position reports
        // TYPE_CONTENT.
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mInflater.inflate(R.layout.item_header, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_house, parent, false));
        }
        return new ContentViewHolder(mInflater.inflate(R.layout.item_house, parent, false));
    }

    @NonNull
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).setHeadData(mDataList.get(position));
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = ((ContentViewHolder) holder);
            viewHolder.setContentData(mContext, mDataList.get(position), position);
            // Listeners are attached only when one is registered at bind time. Each one captures
            // this bind's position, and five different views report through the same onItemClick,
            // told apart by the view passed.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onItemLongClick(position);
                        // Returning true consumes the long press, so no click is also delivered
                        // for it.
                        return true;
                    }
                });
                viewHolder.ivSlide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
                viewHolder.ivCheckdDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });


                viewHolder.llTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
                viewHolder.llAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
            // The shared flag is cleared once the last position binds. With five rows,
            // changeCheck(true, 4) rebinds row 4 and clears the flag in the same pass.
            // changeCheck(true, 2) leaves it set until row 4 is bound later, for example when
            // scrolled into view.
            if (position == mDataList.size() - 1) {
                isCheck = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadTileTv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mHeadTileTv = itemView.findViewById(R.id.tv_no_more);
        }

        public void setHeadData(HouseDataBean dataBean) {
            mHeadTileTv.setText("加载中");
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mContentTv;
        ImageView ivSlide;
        ImageView ivCheckdDelete;
        TextView tvType;
        LinearLayout lladdView;
        ImageView ivTag;
        TextView tvTag;
        TextView tvSubCount;
        TextView tvStatus;
        TextView tvCurrent;
        LinearLayout reBg;
        TextView tvCount;
        LinearLayout llTag;
        LinearLayout llAdd;
        private View VLine;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mContentTv = itemView.findViewById(R.id.tv_content);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTag = itemView.findViewById(R.id.tv_tag);
            ivTag = itemView.findViewById(R.id.iv_tag);
            ivCheckdDelete = itemView.findViewById(R.id.iv_check_delete);
            reBg = itemView.findViewById(R.id.re_bg);
            ivSlide = itemView.findViewById(R.id.iv_slide);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvType = itemView.findViewById(R.id.tv_type);
            lladdView = itemView.findViewById(R.id.ll_addview);
            VLine = itemView.findViewById(R.id.v_line);
            tvSubCount = itemView.findViewById(R.id.tv_sub_name);
            llTag = itemView.findViewById(R.id.ll_tag);
            tvCurrent = itemView.findViewById(R.id.tv_current);
            llAdd = itemView.findViewById(R.id.ll_add);
        }

        /**
         * Resets tvCurrent and the two name texts, then styles the row by status. Status 2 is a
         * usable house, with identity badge, member count, switch tag and the mode-dependent part.
         * Statuses 1, 3 and 4 share one compact layout that differs in colour, tag text, icon and
         * background. A status outside 1 to 4 gets only the name texts.
         */
        public void setContentData(Context context, HouseDataBean dataBean, int position) {

            int status = dataBean.getStatus();
            tvCurrent.setVisibility(View.GONE);
            mContentTv.setText(dataBean.getCommunityName());
            tvSubCount.setText(dataBean.getCommunityInsideName());
            if (status == 2) {
                mContentTv.setTextColor(mContext.getColor(R.color.text_222222));
                mContentTv.setTextSize(COMPLEX_UNIT_SP, 16);
                tvSubCount.setTextColor(mContext.getColor(R.color.grey_47474C));
                tvSubCount.setTextSize(COMPLEX_UNIT_SP, 13);
                ivSlide.setVisibility(View.VISIBLE);
                List<HouseDataBean.HouseMember> houseMembers = dataBean.getHouseMembers();
                // The member count is shown only when the list is non-null and non-empty, and is
                // formatted into the house_count string.
                if (houseMembers != null && houseMembers.size() > 0) {
                    int remberSize = houseMembers.size();
                    tvCount.setVisibility(View.VISIBLE);
                    String content = mContext.getResources().getString(R.string.house_count, remberSize);
                    tvCount.setText(content);
                } else {
                    tvCount.setVisibility(View.GONE);
                }

                tvType.setVisibility(View.VISIBLE);
                // The add area starts hidden and is shown again only for the "owner" auth type.
                // Modes 1 and 2, and a closed row in other modes, hide it further down.
                llAdd.setVisibility(View.GONE);
                // An auth type other than the three listed leaves tvType's text and background as
                // a recycled row left them.
                if ("owner".equals(dataBean.getAuthType())) {
                    tvType.setText("业主");
                    tvType.setBackgroundResource(R.drawable.bg_identity_owner);
                    llAdd.setVisibility(View.VISIBLE);
                } else if ("ownerRelation".equals(dataBean.getAuthType())) {
                    tvType.setText("亲属");
                    tvType.setBackgroundResource(R.drawable.bg_identity_relation);
                } else if ("tenant".equals(dataBean.getAuthType())) {
                    tvType.setText("租客");
                    tvType.setBackgroundResource(R.drawable.bg_identity_tenant);
                }


                if (!TextUtils.isEmpty(dataBean.getShowTag())) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(dataBean.getShowTag());
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

                // The switch tag is offered only on houses that are not the selected one.
                // INVISIBLE keeps its space in the layout, unlike GONE.
                if (!dataBean.isSelect()) {
                    llTag.setVisibility(View.VISIBLE);
                    tvTag.setText("切换为此房屋");
                    tvTag.setTextColor(mContext.getColor(R.color.color_FF7D41));
                    ivTag.setImageResource(R.mipmap.icon_house_change);
                } else {
                    llTag.setVisibility(View.INVISIBLE);
                }
                if (dataBean.isSelect()) {
                    reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_house_select));
                } else {
                    reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_house_select));
                }
                // Mode 1 shows each row's own check state and hides all expand and
                // member views.
                if (isDelete == 1) {
                    tvStatus.setVisibility(View.GONE);
                    ivCheckdDelete.setVisibility(View.VISIBLE);
                    ivCheckdDelete.setImageResource(R.mipmap.icon_unselect);
                    // Boolean.TRUE.equals treats a position with no entry in mChecks as unchecked,
                    // without unboxing a null.
                    if (Boolean.TRUE.equals(mChecks.get(position))) {
                        ivCheckdDelete.setImageResource(R.mipmap.icon_select);
                    } else {
                        ivCheckdDelete.setImageResource(R.mipmap.icon_unselect);
                    }
                    // In mode 1 the selected house is marked with tvCurrent, the only place it is
                    // made visible.
                    if (dataBean.isSelect()) {
                        tvCurrent.setVisibility(View.VISIBLE);
                    } else {
                        tvCurrent.setVisibility(View.GONE);
                    }
                    lladdView.setVisibility(View.GONE);
                    llAdd.setVisibility(View.GONE);
                    VLine.setVisibility(View.GONE);
                    ivSlide.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    llTag.setVisibility(View.GONE);
                } else if (isDelete == 2) {
                    ivCheckdDelete.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                    if (dataBean.isSelect()) {
                        ivCheckdDelete.setImageResource(R.mipmap.icon_select);
                    } else {
                        ivCheckdDelete.setImageResource(R.mipmap.icon_unselect);
                    }
                    llTag.setVisibility(View.GONE);
                    lladdView.setVisibility(View.GONE);
                    llAdd.setVisibility(View.GONE);
                    VLine.setVisibility(View.GONE);
                    ivSlide.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                } else {
                    ivCheckdDelete.setVisibility(View.GONE);
                    if (isCheck) {
                        reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_house_select));
                    }
                    ivSlide.setImageResource(R.mipmap.icon_down_item);
                    // An open row needs children stored by setIsOpen for its position. If none are
                    // stored, binding stops here before the container, add area, divider and arrow
                    // are set for the open state.
                    if (dataBean.isOpen()) {
                        List<CertificationHouseViewLayout> children1 = mLayouts.get(position);
                        if(children1==null){
                            return;
                        }
                        lladdView.setVisibility(View.VISIBLE);
                        if ("owner".equals(dataBean.getAuthType())) {
                            llAdd.setVisibility(View.VISIBLE);
                        }
                        VLine.setVisibility(View.VISIBLE);
                        ivSlide.setImageResource(R.mipmap.icon_top_item);
                        lladdView.removeAllViews();
                        // A view can have only one parent, and addView throws
                        // IllegalStateException otherwise. Each stored child is therefore detached
                        // from the row it was last shown in before being added here, which lets
                        // the same child views follow their position across recycled holders.
                        for (int c = 0; c < children1.size(); c++) {
                            CertificationHouseViewLayout layout = children1.get(c);
                            ViewGroup parent = (ViewGroup) layout.getParent();
                            if (parent != null) {
                                int count = parent.getChildCount();
                                if (count > 0) {
                                    parent.removeAllViews();
                                }
                            }
                            lladdView.addView(layout);
                        }
                    } else {
                        lladdView.setVisibility(View.GONE);
                        llAdd.setVisibility(View.GONE);
                        VLine.setVisibility(View.GONE);
                        ivSlide.setImageResource(R.mipmap.icon_down_item);
                    }
                }
            } else if (status == 1) {
                mContentTv.setTextColor(mContext.getColor(R.color.red_996130));
                mContentTv.setTextSize(COMPLEX_UNIT_SP, 15);
                tvSubCount.setTextColor(mContext.getColor(R.color.red_996130));
                tvSubCount.setTextSize(COMPLEX_UNIT_SP, 12);
                VLine.setVisibility(View.GONE);
                lladdView.setVisibility(View.GONE);
                llAdd.setVisibility(View.GONE);
                reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_hosue_auth));
                tvType.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                ivCheckdDelete.setVisibility(View.GONE);
                tvTag.setTextColor(mContext.getColor(R.color.red_996130));
                tvTag.setText(mContext.getResources().getString(R.string.please_identity_));
                ivTag.setImageResource(R.mipmap.icon_auth_);
                tvStatus.setVisibility(View.GONE);
                ivSlide.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
            } else if (status == 3) {
                mContentTv.setTextColor(mContext.getColor(R.color.red_A24747));
                mContentTv.setTextSize(COMPLEX_UNIT_SP, 15);
                tvSubCount.setTextColor(mContext.getColor(R.color.red_A24747));
                tvSubCount.setTextSize(COMPLEX_UNIT_SP, 12);
                VLine.setVisibility(View.GONE);
                lladdView.setVisibility(View.GONE);
                llAdd.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                ivSlide.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                ivCheckdDelete.setVisibility(View.GONE);
                tvTag.setTextColor(mContext.getColor(R.color.red_A24747));
                tvTag.setText(mContext.getResources().getString(R.string.please_identity_none));
                ivTag.setImageResource(R.mipmap.icon_auth_fail);
                reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_hosue_fail));
            } else if (status == 4) {
                mContentTv.setTextColor(mContext.getColor(R.color.color_76523E));
                mContentTv.setTextSize(COMPLEX_UNIT_SP, 15);
                tvSubCount.setTextColor(mContext.getColor(R.color.color_76523E));
                tvSubCount.setTextSize(COMPLEX_UNIT_SP, 12);
                VLine.setVisibility(View.GONE);
                lladdView.setVisibility(View.GONE);
                llAdd.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                ivSlide.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                ivCheckdDelete.setVisibility(View.GONE);
                tvTag.setTextColor(mContext.getColor(R.color.color_76523E));
                tvTag.setText(mContext.getResources().getString(R.string.lose_));
                ivTag.setImageResource(R.mipmap.icon_auth_lose);
                reBg.setBackground(mContext.getDrawable(R.drawable.bg_item_hosue_lose));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type is reported for every position, so each row binds through
        // ContentViewHolder.
        return TYPE_CONTENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Fired by a long press anywhere on the row's item view, with the position captured at
         * bind time.
         */
        void onItemLongClick(int position);
    }

    /**
     * Besides replacing the list, this returns to the default mode and forgets all per-row checks.
     * The old positions would not match the new data, and every row is then rebound. mLayouts is
     * left as it is.
     */
    public void setNewData(List<HouseDataBean> dataList) {
        this.mDataList = dataList;
        isCheck = false;
        mChecks.clear();
        isDelete = 0;
        notifyDataSetChanged();
    }


}
