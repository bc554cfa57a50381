/*
 * Shows the user's house certification applications and lets them manage the houses and their
 * members. GetCertificationHouseListUtil loads two lists, pending (pmcProcesses) and approved
 * (pmcPasses). setUIData merges them into listData, which CertificationAdapter shows in a
 * pull-to-refresh RecyclerView. Row clicks can expand a house's member views, tick a row for
 * deletion, add a member, switch the current house, or open a detail screen fetched from the
 * server. ListCheck and mLayouts are keyed by listData positions, and every list load clears and
 * rebuilds them. Each request reads a "success" field from its response, and 1 means success.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.CertificationAdapter;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.HouseShareDialog;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.HouseOtherBean;
import com.dalbevio.golte.starlife.util.entry.HouseShareInfo;
import com.dalbevio.golte.starlife.util.listener.CustomShareListener;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.CertificationHouseViewLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles toolbar and empty-view buttons through onClick and pull-to-refresh through onRefresh;
 * row clicks go through the adapter listener set in initData.
 */
public class CertificationHouseActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_read)
    TextView tvManager;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_nodata)
    RelativeLayout llNodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.house_swipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_add_no)
    TextView tvAddno;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.iv_img)
    ImageView ivNull;
    @BindView(R.id.ll_no_house)
    LinearLayout llnoHouse;
    @BindView(R.id.re_link)
    RelativeLayout reLink;
    @BindView(R.id.tv_link)
    TextView tvLink;
    /**
     * Rows given to the adapter: pending houses first, then approved ones, each group in server
     * order.
     */
    List<HouseDataBean>listData;
    /**
     * Houses picked for deletion, by long press or by the check icon; cleared on cancel, after a
     * delete and on every reload.
     */
    List<HouseDataBean>listIds;
    CertificationAdapter adapter;
    Context mContext;
    /**
     * While true, long press, expanding members and house switching are ignored, and the check
     * icon toggles rows.
     */
    boolean isDelete = false;
    /**
     * One flag per listData row saying whether that row is ticked for deletion.
     */
    List<Boolean>ListCheck;
    private static final String TAG ="CertificationHous";
    private Dialog bottomDialog;
    /**
     * Value of the "from" intent extra, 0 when absent.
     */
    int mFrom;
    /**
     * Approved houses (status 2); setCheckData and setAuthData rebuild it from listData, and it is
     * passed to the manager screen.
     */
    private List<HouseDataBean> authList;
    /**
     * Row last opened for detail; it is forwarded as the "data" extra when that row's status is 4.
     */
    HouseDataBean loseData;
    /**
     * Linked houses returned by getOtherList and passed to the link screen.
     */
    private List<HouseOtherBean> otherBeans;

    /**
     * initView and initData must run before getData, because the list callback uses the adapter,
     * ListCheck and mLayouts that initData creates. The loading dialog shown here is hidden inside
     * that callback.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listIds = new ArrayList<>();
        setContentView(R.layout.activity_certification_house);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        showLoadingDialog("");
        getData();
    }
   private   void initView(){
       tvTitle.setText(getString(R.string.my_house));
       ivBack.setOnClickListener(this);
       tvManager.setVisibility(View.VISIBLE);
       tvManager.setText("管理");
       tvManager.setOnClickListener(this);
       // Starts hidden; setUIData and setData show it only once approved houses are loaded.
       tvManager.setVisibility(View.GONE);
       tvAdd.setOnClickListener(this);
       mSwipeRefreshLayout.setOnRefreshListener(this);
       tvAddno.setOnClickListener(this);
       tvRefresh.setOnClickListener(this);
       tvLink.setOnClickListener(this);

   }
    /**
     * Cache of member row views per listData position. A null value means the views are not built
     * yet, and they are built on first expand.
     */
    Map<Integer,List<CertificationHouseViewLayout>> mLayouts;
    @Override
    protected void onResume() {
        super.onResume();
        MobClickAgentUtil.onPageStart("Verify_Myhouse_visit"); //统计页面
        // The first resume follows onCreate, which has already loaded the list, so only later
        // resumes reload. Later resumes happen, for example, when returning from add, edit or
        // detail screens.
        if(isCreate) {
            isCreate =false;
        }else{
            getData();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page-tracking span opened in onResume.
        MobClickAgentUtil.onPageEnd("Verify_Myhouse_visit");

    }

    private boolean isCreate =true;
    HouseShareDialog mShareDialog;
    private UMShareListener mShareListener;
    /**
     * Sets up the vertical RecyclerView, the state lists and the adapter, then wires the single
     * row-click dispatcher that drives most of the screen.
     */
    private void initData() {
        //recycler view data
        mFrom = getIntent().getIntExtra("from",0);
        mShareListener = new CustomShareListener(this);
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        listData = new ArrayList<>();
        authList = new ArrayList<>();
        ListCheck = new ArrayList<>();
        mLayouts =new HashMap<>();
         // The adapter gets the listData instance; later setNewData calls hand back the same list
         // after it has been changed in place.
         adapter = new CertificationAdapter(this, listData,0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CertificationAdapter.OnItemClickListener() {
            // A long press on a row that is not pending (status 1) adds it to listIds and asks for
            // confirmation; cancelling clears listIds again.
            @Override
            public void onItemLongClick(int pos) {
                if(isDelete){
                    return;
                }
                if(listData.get(pos).getStatus()==1){//审核中不能批量选择
                    return;
                }
                listIds.add(listData.get(pos));
                if(listIds.size()>0){
                    showDialog();
                }
            }

            @Override
            public void onItemClick(View v, final int pos) {
                switch (v.getId()) {
                    // Expands or collapses a house's member list, building the member views only
                    // on first use.
                    case R.id.iv_slide: {
                        if(isDelete){
                            return;
                        }
                        Context cxt =CertificationHouseActivity.this;
                        List<CertificationHouseViewLayout>list =new ArrayList<>();
                        // Reuses views built earlier so each member view is made once per load.
                        if(mLayouts.get(pos)!=null){
                            list = mLayouts.get(pos);
                        }else{
                            // Builds one CertificationHouseViewLayout per member; only the last
                            // member's layout gets setGone.
                            List<HouseDataBean.HouseMember>houseMembers = listData.get(pos).getHouseMembers();
                            HouseDataBean house = listData.get(pos);
                            if(houseMembers!=null&&houseMembers.size()>0){
                                for (HouseDataBean.HouseMember member : houseMembers) {
                                    CertificationHouseViewLayout layout = new CertificationHouseViewLayout(cxt);
                                    layout.setTextViewText(member);
                                    if(houseMembers.indexOf(member)==houseMembers.size()-1){
                                        layout.setGone();
                                    }
                                    // Each member view handles its own unbind, invite and edit
                                    // buttons. The captured house and member are used, not the
                                    // click position.
                                    layout.setOnClickListener((CertificationHouseViewLayout.OnViewClickListener) view -> {
                                        switch (view.getId()){
                                            case R.id.tv_bind://解绑
                                                int applyid =member.getApplyId();
                                                // The row index is looked up at click time with
                                                // indexOf, so it follows the house if setSData has
                                                // swapped rows since the views were built.
                                                showUnBindDialog(applyid,listData.indexOf(house),houseMembers.indexOf(member));
                                                break;
                                            case R.id.tv_invite:
                                                String adress =house.getCommunityName()+"\n"+house.getCommunityInsideName();
                                                String name  = getUserName(house);
                                                // Stored in the field because the QR-code response
                                                // callback reads userName when it arrives.
                                                userName = name;
                                                getQrcode(house.getHouseCode(),member.getMemberFullPhone(),adress,member.isOwnerAddTempMember());
                                                break;
                                            case R.id.iv_edit:
                                                // Edit mode is marked by from=1 and carries the
                                                // member, the house code, the address and the
                                                // owner's name.
                                                Intent itent = new Intent(CertificationHouseActivity.this, AddMemberActivity.class);
                                                itent.putExtra("house",member);
                                                itent.putExtra("housecode",house.getHouseCode());
                                                itent.putExtra("from",1);
                                                String adres =house.getCommunityName()+"\n"+house.getCommunityInsideName();
                                                itent.putExtra("adress",adres);
                                                String names  = getUserName(house);
                                                itent.putExtra("name",names);
                                                startActivity(itent);
                                                break;
                                        }

                                    });
                                    list.add(layout);
                                }
                                // The list is cached only when the house has members; otherwise
                                // the empty list is passed on and nothing is cached.
                                mLayouts.put(pos,list);
                            }

                        }

                        // Toggles the model flag, then passes the new state and the member views
                        // to the adapter for this row.
                        if(!listData.get(pos).isOpen()){
                            listData.get(pos).setOpen(true);
                        }else{
                            listData.get(pos).setOpen(false);
                        }
                        adapter.setIsOpen(listData.get(pos).isOpen(),list,pos);

                    }
                    break;
                    // Works only in delete mode. It flips the row's ListCheck flag and adds the
                    // row's house to listIds or removes it.
                    case R.id.iv_check_delete://全选
                        if(!isDelete){
                            return;
                        }
                        if(!ListCheck.get(pos)){
                            listIds.add(listData.get(pos));
                            ListCheck.set(pos,true);
                            adapter.changeCheck(true,pos);
                        }else{
                            ListCheck.set(pos,false);
                            // Removal finds the house in listIds with indexOf, so it relies on the
                            // row having been added when it was ticked.
                            listIds.remove(listIds.indexOf(listData.get(pos)));
                            adapter.changeCheck(false,pos);
                        }
                        break;
                    case R.id.ll_add://添加成员
                        // Unlike edit, only the house code is passed, so AddMemberActivity gets no
                        // "from" extra here.
                        Intent intent = new Intent(CertificationHouseActivity.this,AddMemberActivity.class);
                        intent.putExtra("housecode",listData.get(pos).getHouseCode());
                        startActivity(intent);
                        break;
                    case R.id.ll_tag://切换
                        // Only approved houses can become the current house; a tap on the current
                        // house or in delete mode does nothing.
                        if(listData.get(pos).getStatus()==2){
                            if(isDelete){
                                return;
                            }
                            if(listData.get(pos).isSelect()){
                                return;
                            }
                            // Only the request is sent here; rows are reordered in setSData after
                            // the server confirms.
                            postCheck(pos);
                            break;
                        }
                        // not approved: open the detail like any other click
                    default:
                        // Kept in a field so hoseDetail's callback can forward it for status 4.
                        loseData = listData.get(pos);
                        hoseDetail(loseData.getId(),loseData.getStatus());
                }

            }


        });



    }
    /**
     * 获取authType为owner
     */
    String userName;
    /**
     * Returns the name of the member whose phone matches the saved "phone" preference and whose
     * authType is "owner". Temporary owner-added members and members with an invite button are
     * skipped. Returns "" when none match, e.g. when the saved phone belongs only to a "tenant"
     * entry.
     */
    final String getUserName(HouseDataBean houseDataBean){
        String name ="";
        String phone = SharedPreferencesUtil.getString(this,"phone");
        for (HouseDataBean.HouseMember houseMember : houseDataBean.getHouseMembers()) {
            if(houseMember.isOwnerAddTempMember()){
                continue;
            }
            if(houseMember.isShowInviteButton()){
                continue;
            }
            if(TextUtils.equals(phone,houseMember.getMemberFullPhone())){
                if(TextUtils.equals(houseMember.getAuthType(),"owner")){
                   name = houseMember.getMemberName();
                   break;
                }
            }
        }
        return name;
    }
    /**
     *
     *@param ower true for a temporary member added by the owner (memberType 1), otherwise memberType 2
     */
    final void getQrcode(String housecode,String phone,String address,boolean ower){
        // Picks the memberType query value from the flag described above.
        String memertype ;
        if(ower){
            memertype="1";
        }else{
            memertype="2";
        }
        // Sends a GET with houseCode, phone and memberType. The result arrives asynchronously in
        // the callback below.
        String url=ApiUtil.get_qrcode+"?houseCode="+housecode+"&phone="+phone+"&memberType="+memertype;
        ((GetBuilder) OkHttpUtils.get().tag(TAG).url(url)).headers(HttpUtils.Instance().getHeaders()).
               build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","e:"+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                // If success is 0, the server's errorMsg is shown through fail. If success is 1,
                // data is parsed into HouseShareInfo and given the address and userName before the
                // share dialog opens.
                if(!TextUtils.isEmpty(response)){
                    try{
                        int status = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                        if(status==0){

                            String errorMsg = JsonUtils.getFieldValue(response,"errorMsg");
                           fail(errorMsg);
                        }else if (status==1){
                            String data = JsonUtils.getFieldValue(response,"data");
                            if(!TextUtils.isEmpty(data)){
                                HouseShareInfo info =JsonUtils.parseJsonToBean(data,HouseShareInfo.class);
                                if(info!=null){
                                    info.adress = address;
                                    info.name = userName;
                                    showShareDialog(info);
                                }
                            }
                        }
                    }catch (Exception e){
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("","");
                    }
                }
            }
        });

    }
    /**
     * Does nothing while a share dialog is already showing, so repeated invite taps open a single
     * dialog.
     */
    private void showShareDialog(HouseShareInfo info){
        if(mShareDialog!=null&&mShareDialog.isShowing()){
            return;
        }
        mShareDialog = new HouseShareDialog(this).setData(info).setWXlistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The WeChat button shares the same info as a mini-program card.
                 shareMINApp(SHARE_MEDIA.WEIXIN,info);
            }
        }).setSavelistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mShareDialog.show();
    }
    //微信分享
    private void shareMINApp(SHARE_MEDIA type,HouseShareInfo data) {
        // 兼容低版本的网页链接
        UMMin umMin = new UMMin("https://m.miniapp.example");
        // The image from the info's shareImg becomes the card's thumbnail.
        UMImage image = new UMImage(this, data.shareImg);

        // 小程序消息封面图片
        umMin.setThumb(image);
        // 小程序消息title
        umMin.setTitle(data.shareTitle);
        // 小程序页面路径
        umMin.setPath(data.sharePath);
        // 小程序原始id,在微信平台查询
        umMin.setUserName("YOUR_MINIPROGRAM_ORIGINAL_ID");
        // Share results are reported to the CustomShareListener created in initData.
        new ShareAction(this).withMedia(umMin).setPlatform(type).setCallback(mShareListener).share();
    }

    /**
     * Loads the application detail by applyId. On success 1 with data, it opens
     * IdentifyDetailActivity with the material content, name, phone, the row status and id. On
     * success 2 it reloads the list instead.
     */
    final void hoseDetail(int mid, final int status){
        String hose_url = ApiUtil.get_housedetail+"?applyId="+mid;
        ((GetBuilder) OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(TAG)).url(hose_url).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","");
            }
            @Override
            public void onResponse(String response, int id) {
                if(!TextUtils.isEmpty(response)){
                    try{
                        // status_code is the response flag; status is the row's application status
                        // passed in by the caller.
                        int status_code = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                        if(status_code==1){
                            String data  = JsonUtils.getFieldValue(response,"data");
                            if(!TextUtils.isEmpty(data)){
                                String content =  JsonUtils.getFieldValue(data,"materialContent");
                                String title =  JsonUtils.getFieldValue(data,"materialName");
                                String phone = JsonUtils.getFieldValue(data,"phone");
                                Intent intent = new Intent(CertificationHouseActivity.this, IdentifyDetailActivity.class);
                                intent.putExtra("content",content);
                                intent.putExtra("title",title);
                                intent.putExtra("phone",phone);
                                intent.putExtra("status",status);
                                // Status 4 rows also carry the whole house bean taken from
                                // loseData.
                                if(status ==4 ){
                                    intent.putExtra("data",loseData);
                                }
                                intent.putExtra("id",mid);
                                startActivity(intent);
                            }
                        }else if(status_code ==2){
                            getData();
                        }
                    }catch (Exception e){
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("","");
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the screen from a list response. All state is cleared first, so an error or empty
     * response leaves nothing from the previous load. With 2 pending and 3 approved houses,
     * listData holds 5 rows: pending at 0 to 1 and approved at 2 to 4.
     */
    private void setUIData(String response){
         listData.clear();
        authList.clear();
        ListCheck.clear();
        listIds.clear();
        mLayouts.clear();
        if(!TextUtils.isEmpty(response)){
            try{
                int status_code = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                if(status_code==0){
                    String errorCode = JsonUtils.getFieldValue(response,"errorCode");
                    // An expired token shows the refresh dialog instead of an error message.
                    if(TextUtils.equals(errorCode,"token_expired")){
                        AlertUtil.showRefreshDialog();
                    }else{
                        String errorMsg = JsonUtils.getFieldValue(response,"errorMsg");
                        fail(errorMsg);
                    }
                }else if(status_code==1){
                    String dataAll = JsonUtils.getFieldValue(response,"data");
                    if(!TextUtils.isEmpty(dataAll)){
                        String data = JsonUtils.getFieldValue(dataAll,"pmcProcesses");
                        String data1 = JsonUtils.getFieldValue(dataAll,"pmcPasses");
                        if(!TextUtils.isEmpty(data)&&data!=null){
                            Type type = new TypeToken<List<HouseDataBean>>(){
                            }.getType();
                            List<HouseDataBean> dataBeans =JsonUtils.parseJsonToList(data,type);
                            if(dataBeans!=null&&dataBeans.size()>0){
                                listData.addAll(dataBeans);
                            }
                        }if(!TextUtils.isEmpty(data1)&&data1!=null){
                            Type type = new TypeToken<List<HouseDataBean>>(){
                            }.getType();
                            List<HouseDataBean> dataBeans =JsonUtils.parseJsonToList(data1,type);
                            if(dataBeans!=null&&dataBeans.size()>0){
                                tvManager.setVisibility(View.VISIBLE);
                                listData.addAll(dataBeans);
                                // authList briefly holds the parsed approved list; setCheckData
                                // later rebuilds it from listData.
                                authList = dataBeans;
                            }
                        }
                        // setData runs only when "data" is present; an empty data field leaves the
                        // lists cleared without redrawing.
                        setData();

                    }
                }
            }catch (Exception e){
                UMCrash.generateCustomLog(e, "UmengException");
            }
        }
    }


    /**
     * When offline, it shows the no-network empty view with a refresh button, but the request
     * below is still issued.
     */
    private  void getData(){
        if (!NetWorkUtils.checkNetwork(mContext)) {
            fail(getResources().getString(R.string.network_enable));
            llNodata.setVisibility(View.VISIBLE);
            ivNull.setImageResource(R.mipmap.no_network);
            tvContent.setText("网络出问题了，刷新试试");
            tvRefresh.setVisibility(View.VISIBLE);
            llnoHouse.setVisibility(View.GONE);
        }
        GetCertificationHouseListUtil.getInstance().getData(mContext,TAG);
        // The callback hides the loading dialog and stops the swipe spinner, whatever the
        // response, before setUIData parses it.
        GetCertificationHouseListUtil.getInstance().setMyCallBack(response -> {
            hideLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            setUIData(response);
        });

    }

    /**
     * Turns the freshly loaded listData into UI state. An empty list shows the no-data view;
     * otherwise it fills per-row state and hands the list to the adapter.
     */
    private void setData() {
        if (listData.size()==0){
            setNoData();
            return;
        }
        // Gives each row an unticked flag, so ListCheck matches listData by index.
        if(ListCheck.size()==0&&listData.size()>0){
            for (HouseDataBean houseDataBean : listData) {
                ListCheck.add(false);
            }
        }
        // With approved houses present, every row starts collapsed and mLayouts gets a null entry
        // per position.
        if(authList.size()>0){
            for (HouseDataBean houseDataBean : listData) {
                houseDataBean.setOpen(false);
            }
        }
        if(mLayouts.size()==0&&authList.size()>0){
            for (HouseDataBean houseDataBean : listData) {
                mLayouts.put(listData.indexOf(houseDataBean),null);
            }
        }
        if(authList.size()>0){
            tvManager.setVisibility(View.VISIBLE);
           // Applies current-house tags and stored codes, and may start the linked-houses request.
           setCheckData();
        }else{
            tvManager.setVisibility(View.GONE);
        }
        llNodata.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(listData);
    }

    /**
     * 生成审核通过的list
     */
    private void setAuthData(){
        // Recomputes authList as the status-2 rows in listData order; used after deletions.
        authList.clear();
        for (HouseDataBean houseDataBean : listData) {
            if(houseDataBean.getStatus()==2){
                authList.add(houseDataBean);
            }
        }
    }
    /**
     * Position of the current house, set by setCheckData and read by setSData to swap rows.
     */
    private int preSelectPos;
    /**
     * 处理审核通过的list 即房屋切换数据的处理
     */
    private void setCheckData(){
        // Rebuilds authList and the row tags in one pass. The selected house gets the
        // current-house tag, and its house and community codes are saved. The flag gives the
        // other-houses tag only to the first approved house that is not selected.
        authList.clear();
        boolean flag=false;
        for (HouseDataBean houseDataBean : listData) {
            houseDataBean.setShowTag("");
            if(houseDataBean.getStatus()==2){
                authList.add(houseDataBean);
            }
            if(houseDataBean.isSelect()){
                preSelectPos = listData.indexOf(houseDataBean);
                houseDataBean.setShowTag("当前房屋");
                SharedPreferencesUtil.setString(this,"housecode",houseDataBean.getHouseCode());
                SharedPreferencesUtil.setString(this,"communityCode",houseDataBean.getCommunityCode());
            }else{
                if(houseDataBean.getStatus()==2&&!houseDataBean.isSelect()&&!flag){
                    houseDataBean.setShowTag("其他房屋");
                    flag=true;
                }
            }
        }
        // Reads the stored house code, which may have just been written above, and fetches linked
        // houses only when it is non-empty.
        String code = SharedPreferencesUtil.getString(this,"housecode");
        if(!TextUtils.isEmpty(code)){
            getOtherList(code);
        }
    }


    /**
     * Shows the no-houses view with the add button and hides the list, the manager button and the
     * refresh button.
     */
    private void setNoData() {
        tvManager.setVisibility(View.GONE);
        llNodata.setVisibility(View.VISIBLE);
        llnoHouse.setVisibility(View.VISIBLE);
        tvRefresh.setVisibility(View.GONE);
        ivNull.setImageResource(R.mipmap.icon_nodata);
        tvContent.setText(getString(R.string.tv_no_data));
        mRecyclerView.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the manager screen with the approved houses passed as a serializable extra.
            case R.id.tv_read:
                Intent intent = new Intent(this, CertificationHouseManagerActivity.class);
                intent.putExtra("authlist",(Serializable)authList);
                startActivity(intent);
                break;
            case R.id.tv_add_no:
            // Both the empty-view button and the toolbar button lead to the same add flow.
            case R.id.tv_add:
                goAddHouse();
                break;
            case R.id.tv_refresh:
                getData();
                break;
            case R.id.tv_link:
                // Passes the linked houses from getOtherList; the button is visible only when that
                // list was non-empty.
                Intent itent = new Intent(this,CertificationLinkHouseActivity.class);
                itent.putExtra("data",(Serializable)otherBeans);
                startActivity(itent);
                break;
        }

    }
    private void goAddHouse(){
        // When isPermissions reports the location group as not granted, a "closeLocation" flag is
        // saved before the add screen opens.
        if(!isPermissions(Permission.Group.LOCATION)){
            SharedPreferencesUtil.setBoolean(mContext,"closeLocation",true);
        }
        MobClickAgentUtil.onEvent(mContext,"Verify_Addhouse_click");
        startActivity(new Intent(this, CertificationActivity.class));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the same path as the initial load; the callback stops
        // the spinner.
        getData();
    }
    /**
     * 提示是否解绑对话框
     */
    final void showUnBindDialog(int applyid, int pos,int memberpos){
        // Bottom sheet with two buttons: cancel just dismisses it, and unbind dismisses it and
        // then posts the unbind for this member.
        View view = LayoutInflater.from(this).inflate(R.layout.view_unbind_people, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                //解绑
                postUnbindNumber(applyid,pos,memberpos);
            }
        });
        // A new dialog replaces the field on each call; init must come after this line because it
        // reads bottomDialog's window.
        bottomDialog = new Dialog(this,R.style.BottomDialogStyle);
        init();
        bottomDialog.setContentView(view);
        bottomDialog.show();
    }

   /**
    * Pins the dialog to the screen bottom, full width, content height, with no decor padding.
    */
   private  void init(){
       Window window = bottomDialog.getWindow();
       //设置弹窗的显示位置：底部
       window.setGravity( Gravity.BOTTOM);
       //获取弹窗的属性:大小&动画
       WindowManager.LayoutParams params = window.getAttributes();
       //设置弹窗在手机屏幕上的边距
       window.getDecorView().setPadding(0, 0, 0, 0);
       //设置弹窗口的宽为屏幕宽
       params.width = ViewGroup.LayoutParams.MATCH_PARENT;
       //设置窗口高度为包裹内容
       params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
       params.y= 0;
       //将属性设置给窗体
       window.setAttributes(params);
    }
    /**
     * Updates the UI after a successful unbind. The member at memberpos is removed from both the
     * cached views and the model, and the row is kept open. With 3 members and memberpos 1, both
     * lists shrink to 2 and the row redraws expanded. The cached list for pos exists because the
     * unbind button lives inside those views.
     */
    private void setMemberUI(int pos,int memberpos){
        if(adapter!=null){
            List<CertificationHouseViewLayout> mlay =mLayouts.get(pos);
            mlay.remove(memberpos);
            List<HouseDataBean.HouseMember> members = listData.get(pos).getHouseMembers();
            members.remove(memberpos);
            listData.get(pos).setHouseMembers(members);
            listData.get(pos).setOpen(true);

            adapter.setIsOpen(true, mlay, pos);
        }

    }

    /**
     * 提示删除房屋
     */
    final void showDialog(){
        // Confirm deletes every house in listIds; cancel clears listIds so the next long press
        // starts fresh.
        new AlertDialog(this).builder().setTitle("")
                .setMsg_("确认删除此房屋？")
                .setPositiveButton(getString(R.string.determine), view -> {
                    postDelete();
                })
                .setNegativeButton(getString(R.string.cancel), view -> {
                    listIds.clear();
                }).show();
    }

    /**
     * 删除房屋
     */

    private void postDelete(){
        // Joins the ids with commas, e.g. ids 12 and 15 become "12,15".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <listIds.size() ; i++) {
            if(i<listIds.size()-1){
                builder.append(listIds.get(i).getId()).append(",");
            }else {
                builder.append(listIds.get(i).getId());
            }

        }
        MobClickAgentUtil.onEvent(this,"Verify_ Deletehouse_click");
        // The ids are sent as a query parameter on a GET request.
        String url = ApiUtil.post_deletehouse+"?ids="+builder.toString();
        ((GetBuilder) OkHttpUtils.get().tag(TAG).url(url)).headers(HttpUtils.Instance().getHeaders()).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","e:"+e.getMessage());
                fail(e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                if(!TextUtils.isEmpty(response)){
                    int status = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                    // Only success 1 updates the list; any other value leaves the screen as it
                    // was.
                    if(status==1){
                        //更新页面
                        setDeleteData();
                    }
                }
            }
        });
    }

    /**
     * Removes deleted houses locally instead of reloading. A single pick is removed directly. With
     * several picks, only houses found in authList by reference are removed. Per-row state is then
     * reset to match the new listData.
     */
    private void setDeleteData(){
        if(listIds.size()==1){
            listData.remove(listIds.get(0));
        }else{
            for (HouseDataBean listId : listIds) {
                for (int i = 0; i <authList.size() ; i++) {
                    if(listId==authList.get(i)){
                        listData.remove(listId);
                        break;
                    }
                }
            }
        }
        // Leaves delete mode and clears all check flags and cached member views, since positions
        // have shifted.
        isDelete = false;
        ListCheck.clear();
        mLayouts.clear();
        for (HouseDataBean houseDataBean : listData) {
            ListCheck.add(false);
            houseDataBean.setOpen(false);
        }
        if(listData.size()==0){
            setNoData();
        }else{
            adapter.setNewData(listData);

        }
        // authList must be rebuilt before the check below, which reads its size.
        setAuthData();
        // The stored auth flag and community codes are cleared only when exactly one approved
        // house was deleted and authList is now empty.
        if(listIds.size()==1&&listIds.get(0).getStatus()==2&&authList.size()==0){
            SharedPreferencesUtil.setInt(mContext,"auth",0);
            SharedPreferencesUtil.setString(mContext, "communityCode","");
            SharedPreferencesUtil.setString(mContext, "communitycodenew","");
        }
        // Cleared last because the check above still reads the deleted house.
        listIds.clear();
    }
    /**
     * 切换房屋
     */
    final void postCheck(int pos){
        // The request body carries the house code and application id of the house to make current.
        JSONObject obj = new JSONObject();
        try {
            obj.put("houseCode", listData.get(pos).getHouseCode());
            obj.put("applyId", listData.get(pos).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetCertificationHouseListUtil.getInstance().postCheck(TAG,obj.toString());
        // The switch result arrives through the same shared util instance that getData uses for
        // list loads.
        GetCertificationHouseListUtil.getInstance().setMyCallBack(response -> {
            if(!TextUtils.isEmpty(response)){
                int status = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                if(status ==1){
                    // Shows the success message through fail, then reorders rows locally.
                    fail("切换成功");
                    setSData(pos);
                }
            }
        });
    }
    /**
     * 更改房屋 然后处理数据
     * @param pos
     */
    private void setSData(int pos){
        // Moves the selection flag from the old current house to the new one and saves the new
        // house and community codes.
        listData.get(preSelectPos).setSelect(false);
        listData.get(pos).setSelect(true);
        SharedPreferencesUtil.setString(this,"communityCode",listData.get(pos).getCommunityCode());
        SharedPreferencesUtil.setString(this,"housecode",listData.get(pos).getHouseCode());
         int size =listData.size();
         int size1 = authList.size();

         // Swaps the cached member views along with the rows, so each cache entry stays with its
         // house after the swap below.
         List<CertificationHouseViewLayout> layouts = mLayouts.get(preSelectPos);
         List<CertificationHouseViewLayout> layouts1 = mLayouts.get(pos);
         mLayouts.put(pos,layouts);
         mLayouts.put(preSelectPos,layouts1);

         // Any expanded member list of the two swapped rows is collapsed through adapter.setOpen.
         if(layouts!=null){
              listData.get(preSelectPos).setOpen(false);
              adapter.setOpen(listData.get(preSelectPos).isOpen(),mLayouts.get(preSelectPos),preSelectPos);
        }if(layouts1!=null){
            listData.get(pos).setOpen(false);
            adapter.setOpen(listData.get(pos).isOpen(),mLayouts.get(pos),pos);
        }
        // Swaps the two rows so the new current house takes the old one's slot. For example, with
        // the current house at 2 and row 4 tapped, rows 2 and 4 trade places. setCheckData then
        // moves the tags and sets preSelectPos to 2.
        HouseDataBean obj = listData.get(preSelectPos);
        HouseDataBean obj1 = listData.get(pos);
        listData.set(preSelectPos,obj1);
        listData.set(pos,obj);
        setCheckData();
        if(adapter!=null){
            adapter.setNewData(listData);
        }
    }
    /**
     * Toggles the open state of row pos and passes its cached member views, possibly null, to the
     * adapter.
     */
    private void setSelectData(int pos){
        List<CertificationHouseViewLayout> list=null;
        if(mLayouts!=null){
            list =mLayouts.get(pos);
        }
        if(!listData.get(pos).isOpen()){
                listData.get(pos).setOpen(true);
            }else{
                listData.get(pos).setOpen(false);
            }

            adapter.setIsOpen(listData.get(pos).isOpen(),list,pos);
        }

    /**
     * 取消绑定成员
     * @param applyId
     */
   private void postUnbindNumber(int applyId, int pos, int memberpos){
       JSONObject obj = new JSONObject();
       try {
           obj.put("applyId", applyId);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       MobClickAgentUtil.onEvent(this,"Verify_ Remove_click");
       // applyId is sent as a query parameter on a POST form request.
       String url = ApiUtil.post_unbind_member+"?applyId="+applyId;
       ((PostFormBuilder)OkHttpUtils.post().tag(TAG).url(url)).headers(HttpUtils.Instance().getHeaders()).
               build().execute(new StringCallback() {
           @Override
           public void onError(Call call, Exception e, int id) {
               Log.d("","e:"+e.getMessage());
           }
           @Override
           public void onResponse(String response, int id) {
               if(!TextUtils.isEmpty(response)){
                   int status = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                   // On success 1, a message is shown and only the affected member is removed
                   // locally; the list is not reloaded.
                   if(status==1){
                       fail("解绑成功");
                       setMemberUI(pos,memberpos);
                   }
               }
           }
       });
    }

    /**
     * Fetches houses related to the given house code into otherBeans. The link bar shows only when
     * the result is non-empty, and an empty data field leaves its visibility unchanged.
     */
    private void getOtherList(String housecode){

        String url = ApiUtil.get_houselist+"?houseCode="+housecode;
        ((GetBuilder) OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(TAG)).url(url).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","");
                fail(e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                if(!TextUtils.isEmpty(response)){
                    try{
                        int status = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                        if(status==1){
                            String data  = JsonUtils.getFieldValue(response,"data");
                            if(!TextUtils.isEmpty(data)){
                                Type type = new TypeToken<List<HouseOtherBean>>(){
                                }.getType();
                                otherBeans=JsonUtils.parseJsonToList(data,type);
                                if(otherBeans!=null&&otherBeans.size()>0){
                                    reLink.setVisibility(View.VISIBLE);
                                }else{
                                    reLink.setVisibility(View.GONE);
                                }
                            }
                        }
                    }catch (Exception e){
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }

}
