/*
 * Shows three paged lists of life activities (recommended, hot, recent) in a ViewPager with a row
 * of three clickable tab headers, and loads each list page by page from one POST endpoint. Each
 * tab keeps its own data list, adapter and page counter. postData sends a request, and its
 * callback sets currentType to the requested type before calling updateRecyclerData, which uses
 * that type to pick the list, counter and adapter to update. The shared isRequest flag keeps
 * scroll-triggered loads from starting while a request is pending. A tab's first page loads when
 * the pager first makes that page current, on a header click, or on onResume after the first one;
 * reaching the bottom of a list asks for the next page.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.LifeDataBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.LifeCommodityViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.tabstrip.PagerSlidingTabStrip;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LifeFragment";
    private Context mContext;
    private TextView tvTitle;
    private ImageView ivback;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Page titles returned by getPageTitle; their index order matches the page order built in
     * initabs.
     */
    private String[] titles = {"推荐活动", "热门活动", "近期活动"};
    /**
     * The three page views in the order recommended, hot, recent; MyPagerAdapter shows these same
     * instances instead of inflating new ones.
     */
    private ArrayList<View> views;
    private LifeCommodityViewLayout recommandLayout;
    private RecyclerView mRecommandRecyclerView;
    private List<LifeDataBean> mRecommandData;
    private BaseQuickPageAdapter<LifeDataBean> mRecommandadapter;
    private BaseQuickPageAdapter<LifeDataBean> mhotadapter;
    private BaseQuickPageAdapter<LifeDataBean> mRecenadapter;
    private LifeCommodityViewLayout hotLayout;
    private LifeCommodityViewLayout nearLayout;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Type key sent as subActivityType and compared with currentType to route responses; hot and
     * recen below play the same role for the other two tabs.
     */
    private String recommand = "recommendActivities";
    private View mView;
    private RecyclerView mRecenRecyclerView;
    private RecyclerView mHotRecyclerView;
    private List<LifeDataBean> mHotData;
    private List<LifeDataBean> mRecenData;
    /**
     * Last requested page of the recommended list, with hotPagNum and recenPagNum doing the same
     * for the other tabs; the value 1 means the list is on its first page, which setPrimaryItem
     * and updateRecyclerData test for.
     */
    private int pageNum = 1;
    /**
     * True from the start of postData until its callback runs; all three scroll listeners return
     * early while it is set.
     */
    private boolean isRequest = false;
    private String hot = "hotActivities";
    private String recen = "recentActivities";
    private int hotPagNum = 1;
    private int recenPagNum = 1;
    /**
     * Type of the latest request or response; updateRecyclerData reads it to choose a list, so it
     * must hold the response's type right before that call.
     */
    private String currentType;
    /**
     * Lets onResume skip its first call, since setPrimaryItem already does the initial load for
     * page 0.
     */
    private boolean isCreate = true;
    /**
     * One flag per page, set once setPrimaryItem has handled that page, so its first-load check
     * runs only once.
     */
    private boolean[] items;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_life_fragment, container, false);
        // Must be set before initView, because initabs and setTabs read colours through mContext;
        // the cast on the next line throws ClassCastException if the host is not a MainActivity.
        mContext = getActivity();
        mainActivity = (MainActivity) getActivity();
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        initView();
        return mView;
    }

    private void initView() {
        tvTitle.setText("生活");
        ivback = (ImageView) mView.findViewById(R.id.iv_back);
        ivback.setVisibility(View.GONE);
        tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.main_tabs);
        viewPager = (ViewPager) mView.findViewById(R.id.main_viewpager);
        // Every page starts marked as not yet visited, which setPrimaryItem relies on for its
        // first load.
        items = new boolean[3];
        for (int i = 0; i < items.length; i++) {
            items[i] = false;
        }
        recommendLayout = (FrameLayout) mView.findViewById(R.id.fl_recommend);
        LayoutHot = (FrameLayout) mView.findViewById(R.id.fl_hot);
        recenLayout = (FrameLayout) mView.findViewById(R.id.fl_recen);

        tvRecommend = (TextView) mView.findViewById(R.id.tv_recommend);
        tvHot = (TextView) mView.findViewById(R.id.tv_hot);
        tvRecen = (TextView) mView.findViewById(R.id.tv_recen);

        Vrecommend = (View) mView.findViewById(R.id.v_recommend);
        Vhot = (View) mView.findViewById(R.id.v_hot);
        VRecen = (View) mView.findViewById(R.id.v_recen);

        // All three header frames go to onClick, which tells them apart by view id.
        recommendLayout.setOnClickListener(this);
        LayoutHot.setOnClickListener(this);
        recenLayout.setOnClickListener(this);

        initabs();
    }

    /**
     * Highlights the header at position 0, 1 or 2: its text gets text_333333 and its underline
     * view is shown, while the other two get text_999999 and hidden underlines; any other position
     * changes nothing.
     */
    private void setTabs(int position) {
        if (position == 0) {
            tvRecommend.setTextColor(mContext.getColor(R.color.text_333333));
            Vrecommend.setVisibility(View.VISIBLE);

            tvHot.setTextColor(mContext.getColor(R.color.text_999999));
            Vhot.setVisibility(View.GONE);

            tvRecen.setTextColor(mContext.getColor(R.color.text_999999));
            VRecen.setVisibility(View.GONE);
        } else if (position == 1) {
            tvRecommend.setTextColor(mContext.getColor(R.color.text_999999));
            Vrecommend.setVisibility(View.GONE);

            tvHot.setTextColor(mContext.getColor(R.color.text_333333));
            Vhot.setVisibility(View.VISIBLE);

            tvRecen.setTextColor(mContext.getColor(R.color.text_999999));
            VRecen.setVisibility(View.GONE);
        } else if (position == 2) {
            tvRecommend.setTextColor(mContext.getColor(R.color.text_999999));
            Vrecommend.setVisibility(View.GONE);

            tvHot.setTextColor(mContext.getColor(R.color.text_999999));
            Vhot.setVisibility(View.GONE);

            tvRecen.setTextColor(mContext.getColor(R.color.text_333333));
            VRecen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the tab strip, builds the three pages and attaches the adapter. The pages are added
     * as recommended, hot, recent, and that order must match positions 0, 1, 2 as used by setTabs,
     * onClick and setPrimaryItem.
     */
    private void initabs() {
        tabs.setIndicatorColor(mContext.getColor(R.color.yellow_FFDB8F));
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(10);

        tabs.setTextColor(mContext.getColor(R.color.text_999999));
        tabs.setSelectedTextColor(mContext.getColor(R.color.text_333333));

        // Text size and side padding are converted from dp, while indicator and underline heights
        // are passed as raw values.
        tabs.setTextSize(DisplayUtil.dip2px(mContext, 13));
        // Colour 0 is fully transparent, which hides the underline and the dividers.
        tabs.setUnderlineColor(0);
        tabs.setTabPaddingLeftRight(DisplayUtil.dip2px(mContext, 15));
        tabs.setDividerColor(0);
        tabs.setIndicatorinFollower(true);

        views = new ArrayList<>();
        recommandLayout = new LifeCommodityViewLayout(getActivity());
        initRecommandLayout();
        views.add(recommandLayout.getView());
        hotLayout = new LifeCommodityViewLayout(getActivity());
        initHotLayout();
        views.add(hotLayout.getView());
        nearLayout = new LifeCommodityViewLayout(getActivity());
        initNearLayout();
        views.add(nearLayout.getView());

        myPagerAdapter = new MyPagerAdapter(getActivity(), views);
        // Once the adapter is set, the pager calls setPrimaryItem for page 0, and that call starts
        // the first recommended load.
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sets up the recommended page: an adapter over mRecommandData, loading at the end of the
     * list, and row clicks. Each row shows the cover with 5 dp rounded corners, the material name
     * and the start time formatted with FORMAT_YMD.
     */
    private void initRecommandLayout() {
        mRecommandRecyclerView = recommandLayout.getRecyclerView();
        mRecommandData = new ArrayList<>();
        mRecommandadapter = new BaseQuickPageAdapter<LifeDataBean>(getActivity(), R.layout.item_life_commodity, mRecommandData) {
            @Override
            public void convert(BaseViewHolder holder, LifeDataBean model) {
                holder.setImageServiceUrlRound(R.id.iv_img, model.getCoverUrl(), DisplayUtil.dip2px(5.0F));
                holder.setText(R.id.tv_title, model.getMaterialName());
                holder.setText(R.id.tv_date, DateUtil.long2Str(model.getLongStartTime(), DateUtil.FORMAT_YMD));
            }
        };
        mRecommandRecyclerView.setAdapter(mRecommandadapter);
        mRecommandRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when the list cannot move further down, meaning
                // the user has reached the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isRequest) {
                        return;
                    }
                    // No further page is requested once the adapter's footer check reports the end
                    // of the list.
                    if (mRecommandadapter != null && mRecommandadapter.HasNoMoreFooter()) {
                        return;
                    } else {
                        // Pre-increment advances the counter and then sends the new value.
                        // Starting at 1, this call requests page 2 and leaves pageNum at 2.
                        loadMoreData(recommand, ++pageNum);
                    }
                }
            }
        });
        // Reads the row from the mRecommandData field, which updateRecyclerData replaces on page 1
        // with the list it then passes to setNewData2.
        mRecommandadapter.setOnItemClickListener((view, position) -> {
            String url = mRecommandData.get(position).getTargetUrl();
            gotoWebviewActivity(url);
        });
    }


    /**
     * On every resume after the first, resets all three counters to 1 and reloads the recommended
     * list on page 0. items is not reset, so setPrimaryItem will not reload the hot or recent
     * pages when they come back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
            return;
        }
        Log.e(TAG, "LifeFragment onResume:currentType:" + currentType);

        pageNum = 1;
        hotPagNum = 1;
        recenPagNum = 1;

        isRequest = true;
        setTabs(0);
        currentType = recommand;
        // Because this is page 1, postData clears mRecommandData before the request goes out.
        postData(currentType, pageNum);
        viewPager.setCurrentItem(0);
    }

    /**
     * Same setup as the recommended page, backed by mHotData and with hotPagNum as its counter.
     */
    private void initHotLayout() {
        mHotRecyclerView = hotLayout.getRecyclerView();
        mHotData = new ArrayList<>();
        mhotadapter = new BaseQuickPageAdapter<LifeDataBean>(getActivity(), R.layout.item_life_commodity, mHotData) {
            @Override
            public void convert(BaseViewHolder holder, LifeDataBean model) {
                holder.setImageServiceUrlRound(R.id.iv_img, model.getCoverUrl(), DisplayUtil.dip2px(5.0F));
                holder.setText(R.id.tv_title, model.getMaterialName());
                holder.setText(R.id.tv_date, DateUtil.long2Str(model.getLongStartTime(), DateUtil.FORMAT_YMD));
            }
        };
        mHotRecyclerView.setAdapter(mhotadapter);
        mhotadapter.setOnItemClickListener((view, position) -> {
            String url = mHotData.get(position).getTargetUrl();
            gotoWebviewActivity(url);
        });
        mHotRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (isRequest) {
                        return;
                    }
                    // No further page is requested once the adapter reports a footer.
                    if (mhotadapter != null && mhotadapter.hasFooter()) {
                        return;
                    } else {
                        // Example: after page 1, hotPagNum becomes 2 and page 2 is requested; if
                        // that request fails, onError steps it back to 1.
                        loadMoreData(hot, ++hotPagNum);
                    }
                }
            }
        });
    }

    /**
     * Same setup again for the recent page, backed by mRecenData and recenPagNum.
     */
    private void initNearLayout() {
        mRecenRecyclerView = nearLayout.getRecyclerView();
        mRecenData = new ArrayList<>();
        mRecenadapter = new BaseQuickPageAdapter<LifeDataBean>(getActivity(), R.layout.item_life_commodity, mRecenData) {
            @Override
            public void convert(BaseViewHolder holder, LifeDataBean model) {

                holder.setImageServiceUrlRound(R.id.iv_img, model.getCoverUrl(), DisplayUtil.dip2px(5.0F));
                holder.setText(R.id.tv_title, model.getMaterialName());
                holder.setText(R.id.tv_date, DateUtil.long2Str(model.getLongStartTime(), DateUtil.FORMAT_YMD));
            }
        };
        mRecenRecyclerView.setAdapter(mRecenadapter);
        mRecenadapter.setOnItemClickListener((view, position) -> {
            String url = mRecenData.get(position).getTargetUrl();
            gotoWebviewActivity(url);
        });
        mRecenRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (isRequest) {
                        return;
                    }
                    if (mRecenadapter != null && mRecenadapter.hasFooter()) {
                        return;
                    } else {

                        loadMoreData(recen, ++recenPagNum);
                    }
                }
            }
        });
    }

    /**
     * Opens WebViewActivity with the row's target URL in the "weburl" extra, passed exactly as the
     * row holds it.
     */
    private void gotoWebviewActivity(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
    }

    /**
     * Each header click selects its page, resets that tab's counter to 1 and reloads it, so
     * postData clears the list before the pager moves to the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_recommend:
                setTabs(0);
                currentType = recommand;
                // This reloads the tab from its first page, which clears its list.
                pageNum = 1;
                postData(currentType, pageNum);
                viewPager.setCurrentItem(0);
                break;
            case R.id.fl_hot:
                setTabs(1);
                currentType = hot;
                hotPagNum = 1;
                postData(currentType, hotPagNum);
                viewPager.setCurrentItem(1);
                break;
            case R.id.fl_recen:
                setTabs(2);
                currentType = recen;
                recenPagNum = 1;
                postData(currentType, recenPagNum);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Returns a new listener that overrides nothing, so anyone who registers it gets no
     * page-change behaviour.
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener();
    }

    /**
     * Pager adapter over the fixed list of three prebuilt page views, where each page's key object
     * is the view itself.
     */
    class MyPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;
        private Context context;

        public MyPagerAdapter(Context context, ArrayList<View> views) {
            this.context = context;
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * ViewPager calls this whenever a page is current, and it can call it more than once for
         * the same page. The header highlight is synced on every call. On a page's first visit,
         * page 1 is requested unless that tab already has a footer or its counter has moved past
         * 1.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            setTabs(position);

            if (!items[position]) {
                if (position == 0) {
                    if ((mRecommandadapter == null || !mRecommandadapter.hasFooter()) && pageNum == 1) {
                        postData(recommand, pageNum);
                    }
                } else if (position == 1) {
                    if ((mhotadapter == null || !mhotadapter.hasFooter()) && hotPagNum == 1) {
                        postData(hot, hotPagNum);
                    }
                } else if (position == 2) {
                    if ((mRecenadapter == null || !mRecenadapter.hasFooter()) && recenPagNum == 1) {
                        postData(recen, recenPagNum);
                    }
                }
                // Set even when no request was made, so each page gets this check only once.
                items[position] = true;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // An identity check is enough because instantiateItem returns the page view as its key
            // object.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the prebuilt view instead of creating one; destroyItem has to remove it first,
            // because adding a view that still has a parent throws.
            View view = views.get(position);
            Log.e(TAG, "创建条目:" + position);
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView(views.get(position));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            Log.e(TAG, "getPageTitle:" + position);
            // Indexes titles directly, so only positions 0 to 2 are valid.
            return titles[position];
        }

    }

    /**
     * Header views found in initView: a text label, an underline view and a clickable frame for
     * each of the three tabs.
     */
    private TextView tvRecommend;
    private TextView tvHot;
    private TextView tvRecen;
    private View Vrecommend;
    private View Vhot;
    private View VRecen;
    private FrameLayout recommendLayout;
    private FrameLayout LayoutHot;
    private FrameLayout recenLayout;
    private MainActivity mainActivity;
    private int count = 0;

    /**
     * Starts a POST for one page of the given activity type. Any second request overwrites
     * currentType, and each response is routed by the type it was requested for.
     */
    private void postData(String url, int pageNum) {
        isRequest = true;
        currentType = url;
        Log.e(TAG, "LifeFragment currentType:" + currentType);
        // A first-page request empties only the list of the tab being loaded.
        if (pageNum == 1) {
            if (url.equals(recommand) && mRecommandData != null) {
                mRecommandData.clear();
            }
            if (url.equals(hot) && mHotData != null) {
                mHotData.clear();
            }
            if (url.equals(recen) && mRecenData != null) {
                mRecenData.clear();
            }
        }

        // Request body, for example pageSize 10, pageNum "2" and subActivityType "hotActivities"
        // for the second hot page; pageNum is sent as a string, and pageSize 10 matches the
        // full-page test in updateRecyclerData.
        JSONObject object = new JSONObject();
        try {
            object.put("pageSize", 10);
            object.put("pageNum", pageNum + "");
            object.put("subActivityType", url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged with TAG, so requests from this fragment can be cancelled as a group through
        // OkHttpUtils.
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_life_data)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are treated like an empty result, so a failed first page shows
                        // the no-data state.
                        // A failed later page steps its counter back so it can be requested again.
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                        if (pageNum == 1) {
                            currentType = url;
                            updateRecyclerData(null);
                        } else if (url.equals(recommand) && LifeFragment.this.pageNum == pageNum) {
                            LifeFragment.this.pageNum--;
                        } else if (url.equals(hot) && hotPagNum == pageNum) {
                            hotPagNum--;
                        } else if (url.equals(recen) && recenPagNum == pageNum) {
                            recenPagNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        currentType = url;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    String list = JsonUtils.getFieldValue(data, "list");
                                    Type type = new TypeToken<List<LifeDataBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<LifeDataBean> result = gson.fromJson(list, type);
                                    // A null result, which Gson returns for empty input, skips
                                    // updateRecyclerData entirely.
                                    if (result != null) {
                                        updateRecyclerData(result);
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * Wrapper used by the scroll listeners, which have already advanced the page counter before
     * calling it.
     */
    private void loadMoreData(String url, int pageNum) {
        postData(url, pageNum);
    }

    /**
     * Applies a page result to the list named by currentType, which the request callback sets to
     * the requested type before calling this. A null or empty result shows no-data on page 1 and adds the end footer on
     * later pages.
     */
    private void updateRecyclerData(List<LifeDataBean> list) {
        // Checks the counter fields rather than the requested page; the two match because each
        // caller sets the counter before it requests that page.
        if (currentType.equals(recommand)) {
            if (list == null || list.size() == 0) {
                if (pageNum == 1) {
                    recommandLayout.setNodata();
                } else {
                    // No more data: show the footer and stop loading more
                    mRecommandadapter.addFooter(true);
                }
                return;
            }
            Log.e(TAG, "LifeFragment recommanddata:" + list.size());
            if (pageNum == 1) {
                // Page 1 replaces the field with the parsed list itself, and later pages append to
                // that same list.
                mRecommandData = list;

            } else if (pageNum > 1) {
                mRecommandData.addAll(list);
            }

            // Fewer than a full page means there is nothing more to load
            if (list.size() < 10) {
                mRecommandadapter.addFooter(true);
            }
            // Example: pages of 10 and then 4 items give 14 rows and a footer; a page of exactly
            // 10 followed by an empty page gets its footer from the empty-result branch instead.
            mRecommandadapter.setNewData2(mRecommandData);
        } else if (currentType.equals(hot)) {
            if (list == null || list.size() == 0) {
                if (hotPagNum == 1) {
                    hotLayout.setNodata();
                } else {
                    // No more data: show the footer and stop loading more
                    mhotadapter.addFooter(true);
                }
                return;
            }
            Log.e(TAG, "LifeFragment hot_activity data:" + list.size());
            if (hotPagNum == 1) {
                mHotData = list;

            } else if (hotPagNum > 1) {
                mHotData.addAll(list);
            }
            // Fewer than a full page means there is nothing more to load
            if (list.size() < 10) {
                mhotadapter.addFooter(true);
            }
            mhotadapter.setNewData2(mHotData);
        } else if (currentType.equals(recen)) {
            if (list == null || list.size() == 0) {
                if (recenPagNum == 1) {
                    nearLayout.setNodata();
                } else {
                    // No more data: show the footer and stop loading more
                    mRecenadapter.addFooter(true);
                }
                return;
            }
            Log.e(TAG, "LifeFragment recent_activity data:" + list.size());
            if (recenPagNum == 1) {
                mRecenData = list;

            } else if (recenPagNum > 1) {
                mRecenData.addAll(list);
            }
            // Fewer than a full page means there is nothing more to load
            if (list.size() < 10) {
                mRecenadapter.addFooter(true);
            }
            mRecenadapter.setNewData2(mRecenData);
        }
    }
}
