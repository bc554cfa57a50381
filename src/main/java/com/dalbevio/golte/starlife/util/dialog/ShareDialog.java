/*
 * Shows a share card for a vote, an activity or an announcement, with buttons to send it, hand it
 * to a callback as an image, or save it to the gallery. The constructor inflates the layout,
 * caches the views, sizes the card from the screen height and makes the dialog non-cancelable.
 * setFrom picks which of the three content blocks is visible and fills the user header. setVote,
 * setActivity or setAnnouce then fill that block and the shared code and background images through
 * Glide. The image-producing buttons render lLayout_bg with viewConversionBitmap, so they work
 * only once the card has been laid out on screen.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.ImageUtil;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.AnnounceDateBean;
import com.dalbevio.golte.starlife.util.entry.DoingDateBean;
import com.dalbevio.golte.starlife.util.entry.UserInfoDetailBean;
import com.dalbevio.golte.starlife.util.entry.VoteDateBean;
import com.dalbevio.golte.starlife.util.manager.GetUserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.codeboy.android.aligntextview.AlignTextView;

public class ShareDialog extends Dialog {


    private FrameLayout lLayout_bg;
    /**
     * Content kind chosen in setFrom: 0 is a vote, 1 an activity and 2 an announcement. Any other
     * value hides all three blocks.
     */
    int mFrom;
    /**
     * Card size in pixels, fixed once in the constructor from the screen height.
     */
    int IMAGE_WIDTH;
    int IMAGE_HEIGHT;
    private LinearLayout llTran;
    private RelativeLayout llTop;
    private ImageView ivBg;
    private ImageView ivUser;
    private TextView tvName;
    private ImageView ivCode;
    private  LinearLayout llvote;
    private TextView tvContent;
    private TextView tvDate;
    private ImageView ivImg;

    private  LinearLayout llActivity;
    private TextView tvActivity;
    private TextView tvDatea;
    private ImageView ivActivity;
    private AlignTextView tvAdress;
    private AlignTextView tvDate_;
    private AlignTextView tvContentA;

    private  LinearLayout llAnnouce;
    private TextView tvTitle;
    private TextView tvContentAn;
    private TextView tvAdressAn;

    private LinearLayout llWX;
    private LinearLayout llPyq;
    private LinearLayout llSave;
    /**
     * Receives the rendered card when llPyq is tapped. It is read at click time, so setMyCallBack
     * can still swap it afterwards.
     */
    private MyCallBack callback;

    private Context mContext;

    public ShareDialog(Context context) {

        super(context, R.style.BottomDialogStyle);
        mContext=context;

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_share_dialog, null);

        lLayout_bg = (FrameLayout) view.findViewById(R.id.lLayout_bg);
        llTran=(LinearLayout)view.findViewById(R.id.ll_trans);
        llTop=(RelativeLayout)view.findViewById(R.id.ll_top);
        ivBg=(ImageView)view.findViewById(R.id.iv_bg);
        ivUser=(ImageView)view.findViewById(R.id.iv_user);
        tvName=(TextView)view.findViewById(R.id.tv_name);
        ivCode=(ImageView)view.findViewById(R.id.iv_code);
        llvote=(LinearLayout)view.findViewById(R.id.ll_vote);
        tvContent=(TextView)view.findViewById(R.id.tv_content);
        tvDate=(TextView)view.findViewById(R.id.tv_date);
        ivImg=(ImageView)view.findViewById(R.id.iv_img);
        llActivity=(LinearLayout)view.findViewById(R.id.ll_activity);
        tvActivity=(TextView)view.findViewById(R.id.tv_activity);
        tvDatea=(TextView)view.findViewById(R.id.tv_date_activity);
        ivActivity=(ImageView)view.findViewById(R.id.iv_activiy);
        tvAdress=(AlignTextView)view.findViewById(R.id.tv_adress);
        tvDate_=(AlignTextView)view.findViewById(R.id.tv_date_);
        tvContentA=(AlignTextView)view.findViewById(R.id.tv_content_activity);
        llAnnouce=(LinearLayout)view.findViewById(R.id.ll_announce);
        tvTitle=(TextView)view.findViewById(R.id.tv_announce_title);
        tvContentAn=(TextView)view.findViewById(R.id.tv_contentAn);
        tvAdressAn=(TextView)view.findViewById(R.id.tv_adressAn);
        llWX=(LinearLayout)view.findViewById(R.id.ll_wx);
        llPyq=(LinearLayout)view.findViewById(R.id.ll_pyq);
        llSave=(LinearLayout)view.findViewById(R.id.ll_save);

        // The cancel text only dismisses the dialog; no listener is notified.
        TextView cancel=(TextView)view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init( );
        setContentView(view);

        // The cast requires lLayout_bg's parent in view_share_dialog to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lLayout_bg.getLayoutParams();

         // Height is 70% of the screen height and width is 56% of that height, whatever the screen
         // width. For example, a 2000 px tall screen gives 1400 px by (int) 784.0 = 784 px.
         IMAGE_WIDTH= (int)(Tools.getScreenHeight(mContext)*0.7*0.56);
         IMAGE_HEIGHT= (int)(Tools.getScreenHeight(mContext)*0.7);
        params.width = IMAGE_WIDTH;
        params.height =IMAGE_HEIGHT;
        params.topMargin= DisplayUtil.dip2px(30f);
        lLayout_bg.setLayoutParams(params);

        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) llTran.getLayoutParams();
        // The inner block is 110 dp shorter than the card (30 dp plus 80 dp) and 36 dp narrower,
        // so it fits inside the card's margins.
        layoutParams.height=IMAGE_HEIGHT-DisplayUtil.dip2px(30f)-DisplayUtil.dip2px(80f);
        layoutParams.width=IMAGE_WIDTH-DisplayUtil.dip2px(36f);
        llTran.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1= (LinearLayout.LayoutParams) llTop.getLayoutParams();
        layoutParams1.width=IMAGE_WIDTH-DisplayUtil.dip2px(52f);
        // The top area loses a further 16 dp in height and is 52 dp narrower than the card,
        // nesting inside llTran.
        layoutParams1.height=IMAGE_HEIGHT-DisplayUtil.dip2px(30f)-DisplayUtil.dip2px(80f)-DisplayUtil.dip2px(16f);
        llTop.setLayoutParams(layoutParams1);

        // With cancel disabled, back presses and outside taps do not close the dialog through the
        // base class. onBackPressed below closes it explicitly.
        this.setCancelable(false);
    }
    private void init() {
        Window dialogWindow =  getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero decor padding, match-parent width and wrapped height let the content span the
        // window edge to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.y = 0;//设置Dialog距离底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    //0 投票 1 活动 2 公告
    public ShareDialog setFrom(int from){
        this.mFrom=from;
        llvote.setVisibility(mFrom==0?View.VISIBLE: View.GONE);
        llActivity.setVisibility(mFrom==1?View.VISIBLE: View.GONE);
        llAnnouce.setVisibility(mFrom==2?View.VISIBLE: View.GONE);

        // The name falls back to a placeholder when none is stored.
        String name=SharedPreferencesUtil.getString(mContext, "userName", "昵称");
        String userImg=SharedPreferencesUtil.getString(mContext, "userava");
        // With no stored avatar, the name and avatar both come from GetUserInfoUtil's callback,
        // which may arrive after the dialog is shown. Otherwise the stored name and avatar are
        // used directly.
        if (TextUtils.isEmpty(userImg)){

            GetUserInfoUtil.getInstance().getInfo("share", new GetUserInfoUtil.MyCallBack() {
                @Override
                public void callback(UserInfoDetailBean userInfoDetailBean) {
                    tvName.setText(userInfoDetailBean.getNickname());
                    setImage(ivUser,userInfoDetailBean.getAvatarAddress(),0);
                }
            });
        }else {

            tvName.setText(name);
            if (!TextUtils.isEmpty(userImg)) {
                setImage(ivUser, userImg, 0);
            }
        }



        return this;
    }

    public ShareDialog setVote(VoteDateBean date){
        tvContent.setText(date.voteName);
        tvDate.setText(mContext.getString(R.string.vote_ending,date.voteEndTime));
        // Corner radii are 3 dp for the main picture, none for the ivCode image and 8 dp for the
        // background.
        setImage(ivImg,date.shareInformation.masterPic, DisplayUtil.dip2px(3f));
        setImage(ivCode,date.shareInformation.smallProgramCode, 0);
        // The background image is loaded only when a URL is given; otherwise the layout's own
        // background stays.
        if (!TextUtils.isEmpty(date.shareInformation.backgroundPic)) {
            setBgImg(ivBg,date.shareInformation.backgroundPic, DisplayUtil.dip2px(8f));
        }

        return this;
    }
    public ShareDialog setActivity(DoingDateBean date){
        tvActivity.setText(date.activityName);
        setImage(ivActivity,date.shareInformation.masterPic, DisplayUtil.dip2px(2f));
        // Each of these texts is built from a format string that takes one argument from the bean.
        tvDatea.setText(mContext.getString(R.string.singup_end,date.enrollEndTime));
        tvAdress.setText(mContext.getString(R.string.adress_content,date.activityAddress));
        tvDate_.setText(mContext.getString(R.string.doing_text_,date.activityTime));
        tvContentA.setText(mContext.getString(R.string.content_text,date.shareInformation.contentDescribe));

        setImage(ivCode,date.shareInformation.smallProgramCode, 0);
        if (!TextUtils.isEmpty(date.shareInformation.backgroundPic)) {
            setBgImg(ivBg,date.shareInformation.backgroundPic, DisplayUtil.dip2px(8f));
        }

        return this;
    }
    public ShareDialog setAnnouce(AnnounceDateBean date){
        // Announcements use shareInformation's content as the title and fill only text and the
        // code image, with no main picture.
        tvTitle.setText(date.shareInformation.content);
        tvContentAn.setText(date.shareInformation.contentDescribe);
        setImage(ivCode,date.shareInformation.smallProgramCode, 0);
        if (!TextUtils.isEmpty(date.shareInformation.backgroundPic)) {
            setBgImg(ivBg,date.shareInformation.backgroundPic, DisplayUtil.dip2px(8f));
        }

        return this;
    }
    private void setBgImg(ImageView ivimg,String url,int r) {

        // Unlike setImage, this always center-crops and rounds, and sets no error drawable.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation( new CenterCrop(), new RoundedCorners(r)));
        Glide.with(mContext).load(url).apply(requestOptions).into(ivimg);
    }
    private void  setImage(ImageView ivImage, String url,int r){
        // A radius of 0 skips the transform, so the image keeps the ImageView's own scaling. Any
        // other radius center-crops first and then rounds, so the corners follow the cropped
        // bounds. Both paths show servce_icon_error if the load fails.
        if (r==0) {
            Glide.with(mContext).load(url).error(R.mipmap.servce_icon_error).into(ivImage);
        }else {

            RequestOptions requestOptions = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(r)));
            Glide.with(mContext).load(url).error(R.mipmap.servce_icon_error).apply(requestOptions).into(ivImage);
        }
    }

    /**
     * Hands the rendered card bitmap to the caller.
     */
    public interface MyCallBack {
        public void callback(Bitmap bitmap);
    }

    public ShareDialog setWXlistener(final android.view.View.OnClickListener listener) {

        llWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, while the card views are still
                // attached.
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }
    public ShareDialog setPyqlistener(MyCallBack listener ) {


        callback=listener;

        llPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is rendered before dismiss, so the card still has its laid-out size.
                callback.callback(viewConversionBitmap(lLayout_bg));
                dismiss();
            }
        });
        return this;
    }

    public Bitmap viewConversionBitmap(View v) {
        // The bottom 3 dp are cut from the capture. The view must already be laid out: if the
        // width is 0 or the height is at most 3 dp, createBitmap throws here, outside the try
        // below.
        int w = v.getWidth();
        int h = v.getHeight()-DisplayUtil.dip2px(3f);

        // For example, a 784 by 1400 px card on a density where 3 dp is 9 px gives a 784 by 1391
        // px bitmap.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);    //创建位图

        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);   //设置位图背景，避免透明背景图在其他背景时看不清楚
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        // The view is laid out again at the cropped height before drawing, so its content matches
        // the bitmap size.
        v.draw(c);

        Bitmap bitmap = null;
        try {

            bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            Rect originRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            Rect rectF = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            float roundPx = DisplayUtil.dip2px(8f);
            paint.setAntiAlias(true);//抗锯齿
            // The target starts fully transparent. The black rounded rectangle with an 8 dp radius
            // acts as a mask, and SRC_IN keeps the card's pixels only where that mask is opaque,
            // so the four corners end up transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(new RectF(rectF), roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), originRect, paint);

            return bitmap;
        } catch (Exception e) {
            // 圆角处理失败时返回未裁剪的位图
        }
        return bmp;
    }
    private void  saveImage(Bitmap bmp){

        // A millisecond timestamp keeps file names apart between saves.
        String name = "share_" + System.currentTimeMillis() + ".jpg";
        File file = null;
        FileOutputStream fos = null;
        try {
            // The image is written to the app cache directory first, and MediaStore then copies it
            // into the system gallery.
            File directory = new File(mContext.getCacheDir().getAbsolutePath());
            if (!directory.exists()) {
                directory.mkdirs();
            }
            file = new File(mContext.getCacheDir().getAbsolutePath(), name);
            fos = new FileOutputStream(file);
            // JPEG has no alpha, so the rounded corners are laid on white instead of turning black.
            ImageUtil.onWhite(bmp).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // file is non-null here, because every path that leaves it null has returned above.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //通知图库更新
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
        // Success is reported only after both the cache write and the gallery insert finished
        // without an exception.
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
    }
    public ShareDialog setSavelistener(final android.view.View.OnClickListener listener ) {


        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is the caller's listener, then render and save, then dismiss. All of
                // it runs synchronously inside the click.
                listener.onClick(v);
                saveImage(viewConversionBitmap(lLayout_bg));
                dismiss();
            }
        });
        return this;
    }

    public void setMyCallBack(MyCallBack listener ){

        // This replaces the receiver used by llPyq even after setPyqlistener, since the click
        // reads the field each time.
        callback=listener;
    }

    @Override
    public void onBackPressed() {
        // Because the constructor made the dialog non-cancelable, the base handler alone would not
        // close it, so dismiss is called first.
        dismiss();
        super.onBackPressed();
    }
}
