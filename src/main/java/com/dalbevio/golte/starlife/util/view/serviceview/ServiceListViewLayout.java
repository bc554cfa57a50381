/*
 * Shows a service plan's details as three stacked lists inflated from one layout: package areas
 * with their item rows, add-on goods with price and duration, and a group list that takes the
 * place of the other two. Each list has its own backing list that its adapter is built on, and the
 * public setters refill that list in place and pass it back to the adapter. Tapping the delete
 * icon on an add-on posts its goods code on the default EventBus before removing the row, and the
 * add-on list is hidden once it is empty.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.DetailedBean;
import com.dalbevio.golte.starlife.util.entry.GoodsCraftVO;
import com.dalbevio.golte.starlife.util.entry.PlanDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 新的列表
 */

public class ServiceListViewLayout extends LinearLayout {
    private OnViewClickListener mClickListener;
    RecyclerView recyclerView;
    RecyclerView recyclerAdd;
    RecyclerView recyclerGroup;
    LinearLayout llGroup;
    Context mContext;
    /**
     * Backing lists for the three adapters; the setters clear and refill these same instances and
     * hand them back through setNewData rather than creating new lists.
     */
    List<DetailedBean> AddList;
    List<PlanDetailBean.GoodsPackageVos> mList;
    List<String>GroupList;
    BaseQuickAdapter<PlanDetailBean.GoodsPackageVos> adapter;
    BaseQuickAdapter<DetailedBean>adapterAdd;
    BaseQuickAdapter<String>adapterGroup;
    public ServiceListViewLayout(Context context) {
        super(context);
        mContext=context;
        initView(context);
    }

    public ServiceListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_list_view, this);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        recyclerAdd=(RecyclerView)findViewById(R.id.recycler_add);
        recyclerGroup=(RecyclerView)findViewById(R.id.recycler_group);
        llGroup=(LinearLayout)findViewById(R.id.ll_group);

        // Nested scrolling is switched off for the package and add-on lists so they scroll as part
        // of their parent; the group list keeps the default.
        recyclerAdd.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        mList=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter=new BaseQuickAdapter<PlanDetailBean.GoodsPackageVos>(mContext,R.layout.item_list_view,mList) {
            @Override
            public void convert(BaseViewHolder holder, PlanDetailBean.GoodsPackageVos planDetailBeans) {
                holder.setText(R.id.tv_name,planDetailBeans.areaName);
                LinearLayout ll=(LinearLayout) holder.getView(R.id.ll_addview);
                // Rows are recycled, so sub-views built for an earlier package are removed before
                // this package's item rows are added.
                ll.removeAllViews();

                List<PlanDetailBean.GoodsPackageVos.GoodsPackageDetailVos>VoList=planDetailBeans.goodsPackageInventoryDetails;

                int lenth=VoList.size();
                for(int b=0;b<VoList.size();b++){
                    ServiceSubListViewLayout subview=new ServiceSubListViewLayout(mContext);
                    ll.addView(subview);
                    subview.setData(VoList.get(b));
                    // Each sub-row's divider starts visible. It is hidden on every row but the
                    // last when there are several, and on all rows of the last package in mList.
                    // For example, with two packages of three rows each, only the third row of the
                    // first package shows a divider.
                    subview.getVline().setVisibility(View.VISIBLE);
                    if(lenth>1&&b<(VoList.size()-1)){
                        subview.getVline().setVisibility(View.GONE);
                    }
                    if((mList.size()-1)==mList.indexOf(planDetailBeans)){
                        subview.getVline().setVisibility(View.GONE);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        initAddRecycler();
        initGroupRecycler();

    }

    /**
     * Returns the first entry flagged select, or null when no entry is flagged or the list is
     * empty.
     */
    private GoodsCraftVO getSelect(List<GoodsCraftVO>Vo){
        for(GoodsCraftVO goodsCraftVO:Vo){
            if(goodsCraftVO.select){
                return goodsCraftVO;
            }
        }

        return null;
    }

    /**
     * Maps a unit code string to a display label; any code other than the four tested, including
     * an empty string, falls through to the last label, and a null code throws on equals.
     */
    private String getUnit(String  u){
        if(u.equals("2")){
            return "个";
        }else if(u.equals("4")){
            return "套";
        }else if(u.equals("5")){
            return "扇";
        }else if(u.equals("1")){
            return "平米";
        }else {
         return  "台";
        }

    }

    private void initAddRecycler() {
        AddList=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerAdd.setLayoutManager(manager);
        recyclerAdd.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext,15),0,0,0));
        adapterAdd=new BaseQuickAdapter<DetailedBean>(mContext,R.layout.item_plan_add,AddList) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, DetailedBean homeFitment) {
                baseViewHolder.setVisibility(R.id.iv_click,View.VISIBLE);
                baseViewHolder.setImageServiceUrlRound(R.id.iv_bg, homeFitment.attachUrl, DisplayUtil.dip2px(3));
                baseViewHolder.setText(R.id.tv_content,homeFitment.goodsTitle);

                // The quantity line is normally the sku name plus x1; when the selected unit is 平米
                // it shows the selected num followed by the goods' own unit.
                GoodsCraftVO  select=getSelect(homeFitment.goodsCraftVoList);
                String subcontent=select.skuName+"  x1";
                subcontent=select.unit.equals("平米")?select.skuName+" "+select.num+homeFitment.unit:subcontent;
                baseViewHolder.setText(R.id.tv_sub_content, subcontent);
                TextView view=(TextView) baseViewHolder.getView(R.id.tv_price);
                String price = select.basicPrice;
                // Duration and price come in as strings and are parsed. For 平米 items both are
                // multiplied by num: duration 45 and price 30.00 with num 2 give d = 90 and price
                // "60.0", the String.valueOf form of a double.
                int d = Integer.parseInt( select.duration);
                if (select.unit.equals("平米")){
                    d= (int) (d* Double.parseDouble(select.num));
                    price= String.valueOf(Double.parseDouble(price)*Double.parseDouble(select.num));
                }
                String timer = d+"分";
                // Durations above 60 switch to hours and minutes: 90 gives 1小时30分钟 and 120 gives
                // 2小时, while exactly 60 stays 60分.
                if (d>60){
                    int h = (int) Math.floor(d/60);
                    int m = d%60;
                    if (m>0)timer = h+"小时"+m+"分钟";
                    else timer = h+"小时";
                }
                // A trailing .00 is dropped, so 30.00 becomes 30, while a computed value such as
                // 60.0 keeps its decimal.
                if(!TextUtils.isEmpty(price)&&price.endsWith(".00")){
                    price=price.substring(0,price.length()-3);
                }
                String priceText="¥"+price+"/"+timer;
                // The large-font span runs from just after the ¥ to the first dot, so it covers
                // the integer part of the price. With no dot it ends after the price: ¥30/45分
                // gives len 3 and enlarges 30. The timer text holds no dot, so only a dot in the
                // price can match.
                int len=priceText.indexOf(".");
                if(len<=0) {
                    len=price.length()+1;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
                builder.setSpan(new AbsoluteSizeSpan(18,true), 1,len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //大号字体
                view.setText(builder);

            }
        };
        recyclerAdd.setAdapter(adapterAdd);
        // Only taps on the delete icon act. The goods code is posted before the row is removed,
        // the rows after it are rebound so their positions stay current, and the list is hidden
        // when nothing is left.
        adapterAdd.setOnItemClickListener((view, position) -> {
            if(R.id.iv_click==view.getId()){
                EventBus.getDefault().post(AddList.get(position).goodsCode);
                AddList.remove(position);
                adapterAdd.notifyItemRemoved(position);
                if(AddList.size()==0){
                    recyclerAdd.setVisibility(GONE);
                }else {
                    adapterAdd.notifyItemRangeChanged(position, AddList.size() - position);
                }
            }
        });
    }

    private void initGroupRecycler() {
        GroupList=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        recyclerGroup.setLayoutManager(manager);
        adapterGroup=new BaseQuickAdapter<String>(mContext,R.layout.item_group_list,GroupList) {
            @Override
            public void convert(BaseViewHolder holder, String s) {
                // The first entry gets the grey background and the others the normal one; indexOf
                // matches by equals, so a repeated string takes the background of its first
                // occurrence.
                int id=0;
                if(GroupList.indexOf(s)==0){
                    id=R.drawable.bg_group_grey_list;
                }else {
                    id=R.drawable.bg_group_list;
                }
                holder.setBackgroundDrable(R.id.item_content,mContext.getDrawable(id));
                holder.setBackgroundDrable(R.id.item_price,mContext.getDrawable(id));
                holder.setBackgroundDrable(R.id.item_norms,mContext.getDrawable(id));

            }
        };
        recyclerGroup.setAdapter(adapterGroup);

    }

    /**
     * Replaces the package rows with the contents of the given list; only its elements are copied
     * into mList, not the list itself.
     */
    public void setListData(List<PlanDetailBean.GoodsPackageVos> goodsPackageVos){
        mList.clear();
        adapter.removeAllData();
        mList.addAll(goodsPackageVos);
        adapter.setNewData(mList);
    }

    /**
     * Also makes the add-on list visible again, because removing its last row hides it.
     */
    public void setAddData(List<DetailedBean> detailedBeans) {
        AddList.clear();
        AddList.addAll(detailedBeans);
        recyclerAdd.setVisibility(VISIBLE);
        adapterAdd.setNewData(AddList);
    }

    /**
     * Hides the package and add-on lists and shows the group section. Three fixed entries are
     * appended without clearing first, so each call adds three more rows.
     */
    public void setRecyclerGroup(){
        recyclerAdd.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        llGroup.setVisibility(VISIBLE);

        GroupList.add("1");
        GroupList.add("2");
        GroupList.add("3");
        adapterGroup.setNewData(GroupList);

    }



    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnViewClickListener {
        void onViewClick();
    }
}
