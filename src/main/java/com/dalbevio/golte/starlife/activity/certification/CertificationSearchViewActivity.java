/*
 * Search screen that queries the server for cities and communities matching the typed text and
 * lets the user pick one. onCreate binds the views, then wires up the keyboard, the tag layout,
 * the text listeners that call getData, and the two result lists. getData sends one request at a
 * time, guarded by isRequest. Its callback parses the reply into mCityData and listData, hands
 * them to the adapters, and lets setUI choose which sections or the no-data panel show. Picking a
 * city or a tag returns a result to the caller and finishes; picking a community opens the
 * building screen instead.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickFilterAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.ApartmentDataBean;
import com.dalbevio.golte.starlife.util.entry.CityBean;
import com.dalbevio.golte.starlife.util.manager.GetAparmentInfoUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 搜索界面
 */

public class CertificationSearchViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CertificationSearchViewActivity";

	@BindView(R.id.edittext)
	AppCompatEditText searchEditTextView;
	@BindView(R.id.tv_cancel)
	TextView ivClose; //退出

	@BindView(R.id.id_flowlayout)
	TagFlowLayout mFlowLayout;
	@BindView(R.id.ll_nodata)
	LinearLayout llnodata;
	@BindView(R.id.tv_content)
	TextView tvTips;
	@BindView(R.id.iv_img)
	ImageView nullImg;

	@BindView(R.id.recycler)
	RecyclerView cityrecycler;

	@BindView(R.id.recycler_commodity)
	RecyclerView recyclerView;

	private BaseQuickFilterAdapter<CityBean.CityListBean> Listadapter;
	private List<String> myListData;
	/**
	 * Current city results, replaced by each successful reply. The city click handler indexes into
	 * this field, so setCityData must pass this same list to Listadapter.
	 */
	private List<CityBean.CityListBean> mCityData;
	/**
	 * Current community results, handled like mCityData: the community click handler indexes into
	 * this field, and setData passes it to adapter.
	 */
	private List<ApartmentDataBean> listData;
	private BaseQuickFilterAdapter<ApartmentDataBean> adapter;
	private Context mContext;
	private TagAdapter<String> tagAdapter;
	//防止第一次输入字符串时被多次触发
	private boolean isRequest = false;

	@BindView(R.id.tv_city)
	TextView tvCityTag;
	@BindView(R.id.tv_tag)
	TextView tvTag;
	/**
	 * Read from the caller's 'from' extra in initView. It is forwarded to the building screen, and
	 * the value 1 also makes a community pick save to shared preferences.
	 */
	int mFrom;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_searchview);
		ButterKnife.bind(this);
		mContext = this;
		initView();
		initData();
		initCityData();
		initCommodity();
	}

	private void initCityData() {
		android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		cityrecycler.setLayoutManager(layoutManager);
		cityrecycler.addItemDecoration(new SpacesItemDecoration(2, 0, 0, 0));
		mCityData = new ArrayList<>();
		Listadapter = new BaseQuickFilterAdapter<CityBean.CityListBean>(this,R.layout.item_certification, mCityData) {
			@Override
			public void convert(BaseViewHolder holder, CityBean.CityListBean item) {
				holder.setText(R.id.item_content,item.subRgName);
			}

		};
		cityrecycler.setAdapter(Listadapter);
		Listadapter.setOnItemClickListener(new BaseQuickFilterAdapter.OnRecyclerViewItemClickListener(){
			@Override
          public void onItemClick(View view, int position) {
				// Hides the keyboard first, then returns the chosen city's code and name under
				// 'cityid' and 'cityname' with RESULT_OK.
				CertificationSearchViewActivity.this.close();
				CityBean.CityListBean bean = mCityData.get(position);
				Intent intent = new Intent();
				intent.putExtra("cityid",bean.subRgCode);
				intent.putExtra("cityname",bean.subRgName);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	private void initCommodity() {
		android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacesItemDecoration(2, 0, 0, 0));
		listData = new ArrayList<>();
		adapter = new BaseQuickFilterAdapter<ApartmentDataBean>(this, R.layout.item_certification, listData) {
			@Override
			public void convert(BaseViewHolder holder, ApartmentDataBean item) {
				holder.setText(R.id.item_content,item.getCommunityName());
				holder.setVisibility(R.id.v_line, View.VISIBLE);
			}
		};
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickFilterAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				CertificationSearchViewActivity.this.close();
				// Unlike a city pick, this opens the building screen and leaves this screen
				// running; 'city' is sent as an empty string.
				Intent intent = new Intent(CertificationSearchViewActivity.this, CertificationBulidingActivity.class);
				String communityCode = listData.get(position).getCommunityCode();
				intent.putExtra("code", communityCode);
				intent.putExtra("city", "");
				intent.putExtra("community", listData.get(position).getCommunityName());
				intent.putExtra("from",mFrom);

				// Only when the screen was opened with from == 1 is the chosen community stored
				// under 'apartment' and 'apartmentcode'.
				if(mFrom == 1){
					SharedPreferencesUtil.setString(mContext,"apartment",listData.get(position).getCommunityName());
					SharedPreferencesUtil.setString(mContext,"apartmentcode",communityCode);
				}

				startActivity(intent);
			}
		});
	}

	private void initView() {
		ivClose.setOnClickListener(this);
		// The Handler is created on the UI thread during onCreate, so the delayed keyboard request
		// also runs on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager =
						(InputMethodManager) searchEditTextView.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(searchEditTextView, 0);
			}
		}, 300);

		if (myListData == null) {
			myListData = new ArrayList<>();
		}


		// The tag adapter wraps myListData itself, so the tags shown and the text returned on a
		// tap both come from that list.
		tagAdapter = new TagAdapter<String>(myListData){
			@Override
			public View getView(FlowLayout parent, int position, String o) {

				TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_item_tag,mFlowLayout,false);
				item.setText(o);
				return item;
			}
		};
		mFlowLayout.setAdapter(tagAdapter);
		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// The tapped tag's text goes back to the caller under 'filter'; returning true
				// marks the tap as handled.
				Intent intent = new Intent();
				intent.putExtra("filter",myListData.get(position));
				setResult(RESULT_OK,intent);
				finish();
				return true;
			}
		});

		Intent _intent = getIntent();
		mFrom = _intent.getIntExtra("from",0);

	}

	private void initData() {
		searchEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, Send and Search actions count as a submit, as does an Enter key-down; the
				// matching key-up is ignored.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					String content = searchEditTextView.getText().toString();
					//接口请求数据
					if (isRequest) {
						return true;
					}
					getData(content);
					return true;
				}
				return false;
			}
		});
		searchEditTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Each edit searches unless a request is still pending; text typed while waiting
				// is sent once it returns.
				if (isRequest) {
					return;
				}
				getData(content);
			}
		});

	}

	private void getData(final String filter) {

		// Set before sending and cleared at the start of the callback, so the listeners start no
		// new search while one is outstanding.
		isRequest = true;

		String Aparmentinfo = ApiUtil.get_aparmentinfo;
		// Example: the filter "a b" gives the query ?tier=6&keyword=a%20b.
		String fileinfo = Aparmentinfo +"?tier=6&keyword="+ Uri.encode(filter);
		GetAparmentInfoUtil.getInstance().getAppAparment(fileinfo,TAG);
		GetAparmentInfoUtil.getInstance().setMyCallBack(new GetAparmentInfoUtil.MyCallBack() {
			@Override
			public void callback(String s) {

				isRequest = false;

				// If the field changed while the request was out, the reply is dropped and a
				// search for the current text is sent instead. Example: a request for "a" returns
				// while the field reads "ab", so "ab" is searched and nothing is shown for "a".
				String current = searchEditTextView.getText().toString();
				if (!current.equals(filter)) {
					getData(current);
					return;
				}

				// An empty reply leaves the previous results on screen.
				if(TextUtils.isEmpty(s)) return;

				try {
					// A missing or non-numeric 'success' field throws here and lands in the catch,
					// which only logs.
					int success = Integer.parseInt(JsonUtils.getFieldValue(s, "success"));

					if (success == 0) {

						String code = JsonUtils.getFieldValue(s, "errorCode");
						// An expired token shows the refresh dialog and leaves the lists
						// unchanged.
						if("token_expired".equals(code)){
							AlertUtil.showRefreshDialog();
							return;
						}

						// A failure reply for an empty query changes nothing, so clearing the
						// field does not bring up the no-service panel.
						if(TextUtils.isEmpty(filter)) return;

						String msg = JsonUtils.getFieldValue(s, "errorMsg");
						//未开通服务城市
						setUI(0);
					} else if (success == 1) {
						String data = JsonUtils.getFieldValue(s, "data");

						if(TextUtils.isEmpty(data)) return;

						// If parsing yields null, the previous list and adapter contents stay;
						// only non-null lists replace the field and are displayed.
						List<CityBean.CityListBean> cityListBeen = JsonUtils.parseJsonToList(JsonUtils.getFieldValue(data, "cityList"), new TypeToken<List<CityBean.CityListBean>>() {
						}.getType());
						if(cityListBeen!= null){
							mCityData = cityListBeen;
							setCityData();
						}
						List<ApartmentDataBean> list = JsonUtils.parseJsonToList(JsonUtils.getFieldValue(data, "communityList"), new TypeToken<List<ApartmentDataBean>>() {
						}.getType());
						if(list!=null){
							listData = list;
							setData();
						}
						// setCityData and setData have just made both sections visible, and
						// setUI(1) hides whichever came back empty. Example: two cities and no
						// communities keeps the city section, hides the community section, and
						// leaves the no-data panel hidden.
						setUI(1);

					}

				}catch (Exception e){
					// Parse or UI errors are sent as a custom crash log, and the screen stays as
					// it was.
					UMCrash.generateCustomLog(e,"UmengException");
				}
			}
		});



	}


	/**
	 * Showing results hides the no-data panel; setUI may bring it back afterwards.
	 */
	private void setData() {
		llnodata.setVisibility(View.GONE);
		tvTag.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		adapter.setNewData(listData);
	}

	private void setCityData(){
		llnodata.setVisibility(View.GONE);
		tvCityTag.setVisibility(View.VISIBLE);
		cityrecycler.setVisibility(View.VISIBLE);
		Listadapter.setNewData(mCityData);
	}



	/**
	 * flag 0 is the no-service state; any other value shows whatever the current lists hold.
	 */
	private void setUI(int flag){
		//显示无数据界面
		if(flag == 0 ){
			tvTag.setVisibility(View.GONE);
			tvCityTag.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			cityrecycler.setVisibility(View.GONE);
			llnodata.setVisibility(View.VISIBLE);
			tvTips.setText("当前城市未开通服务");
			nullImg.setImageResource(R.mipmap.icon_no_city);
			return;
		}

		//对界面进行处理
		if(listData.size() ==0){//没有小区数据
			tvTag.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		}
		if(mCityData.size() ==0){//没有城市数据
			tvCityTag.setVisibility(View.GONE);
			cityrecycler.setVisibility(View.GONE);
		}

		// The no-data panel reappears only when both lists are empty, with the same text and image
		// as flag 0.
		if(listData.size() ==0 && mCityData.size()==0){
			llnodata.setVisibility(View.VISIBLE);
			tvTips.setText("当前城市未开通服务");
			nullImg.setImageResource(R.mipmap.icon_no_city);
		}
	}

	/**
	 * Hides the keyboard using the search field's window token. It is called before the cancel
	 * exit and before the city and community picks.
	 */
	private void close() {
		InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(searchEditTextView.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				close();
				finish();
				// Passing 0, 0 removes the closing animation.
				overridePendingTransition(0, 0);
				break;
		}
	}

}
