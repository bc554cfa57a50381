/*
 * Presents a share card with the owner's avatar and name, an address and a QR code, sized to a
 * fixed aspect ratio. The llWX and llSave buttons act on the card. ButterKnife binds the views in
 * the constructor, and setData fills them. The two listener setters wrap the caller's handlers so
 * the dialog closes after each one. Saving renders the card view to a rounded-corner bitmap,
 * writes it as a JPEG in the app cache, and then adds it to the media store.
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

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.dalbevio.golte.starlife.util.entry.HouseShareInfo;
import com.dalbevio.golte.starlife.util.entry.UserInfoDetailBean;
import com.dalbevio.golte.starlife.util.manager.GetUserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HouseShareDialog extends Dialog {

    private Context mContext;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_wx)
    LinearLayout llWX;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.lLayout_bg)
    FrameLayout lLayout_bg;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_name)
    TextView tvName;
    private MyCallBack callback;

    public HouseShareDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        View c = LayoutInflater.from(getContext()).inflate(R.layout.view_house_share_dialog, null);
        ButterKnife.bind(this, c);
        this.mContext = context;
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init();
        setContentView(c);
        // The layout params are cast to RelativeLayout's, so lLayout_bg's parent in the layout
        // must be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lLayout_bg.getLayoutParams();
        // The card's width is the screen width minus 63dp, and its height is that width divided by
        // 0.56, less 55dp. Example: on a 1080px screen at 3px per dp, the width is 1080-189=891
        // and the height is (int)(1591.07-165)=1426.
        IMAGE_WIDTH = Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(63);
        IMAGE_HEIGHT = (int) (IMAGE_WIDTH / 0.56 - DisplayUtil.dip2px(55));
        lp.width = IMAGE_WIDTH;
        lp.height = IMAGE_HEIGHT;
        lp.topMargin = DisplayUtil.dip2px(17);
        lLayout_bg.setLayoutParams(lp);
        setCancelable(false);
    }

    int IMAGE_WIDTH, IMAGE_HEIGHT;

    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // This gravity is written to the same attributes that setGravity just set to BOTTOM, so
        // the window ends up centered.
        lp.gravity = Gravity.CENTER;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    public HouseShareDialog setData(HouseShareInfo bean) {
        SharedPreferencesUtil.getString(mContext, "userName", "昵称");
        final String userAva = SharedPreferencesUtil.getString(mContext, "userava");
        // With no cached avatar, the avatar is fetched through GetUserInfoUtil and applied
        // whenever that callback fires, possibly after the dialog is already showing.
        if (TextUtils.isEmpty(userAva)) {
            GetUserInfoUtil.getInstance().getInfo("share",new GetUserInfoUtil.MyCallBack() {
                @Override
                public void callback(UserInfoDetailBean userBean) {
                    setImage(ivUser, userBean.getAvatarAddress(), 0);
                }
            });
        }
        tvName.setText("业主" + bean.name);
        tvAdress.setText("邀请你认证" + bean.adress);
        if (!TextUtils.isEmpty(userAva)) {
            setImage(ivUser, userAva, 0);
        }
        // The QR code arrives as base64 PNG data. The data-URI prefix is added when it is missing
        // so that Glide can decode it, and a null or empty value leaves the view unchanged.
        String imgUrl = bean.qrcode;
        if (!TextUtils.isEmpty(bean.qrcode)) {
            String res = "data:image/png;base64,";
            if (!imgUrl.startsWith(res)) {
                imgUrl = res + imgUrl;
            }
            Glide.with(mContext).load(imgUrl).error(R.mipmap.servce_icon_error).into(ivCode);
        }
        return this;
    }

    private void setBgImg(ImageView iv, String url, int radius) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((radius))));
        Glide.with(mContext).load(url).apply(options).into(iv);
    }

    private void setImage(ImageView iv, String url, int radius) {
        // A radius of 0 loads the image unchanged with the user placeholder as the error image.
        // Any other radius center-crops and rounds the image and uses the generic error image.
        if (radius == 0) {
            Glide.with(mContext).load(url).error(R.mipmap.icon_user_).into(iv);
        } else {
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((radius))));
            Glide.with(mContext).load(url).error(R.mipmap.servce_icon_error).apply(options).into(iv);
        }
    }


    public HouseShareDialog setWXlistener(final View.OnClickListener listener) {
        llWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler runs first, and then the dialog closes.
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public Bitmap viewConversionBitmap(View v) {
        // v must already be laid out, since a zero or negative size makes createBitmap throw. The
        // bitmap is 3dp shorter than the view and starts white.
        int w = v.getWidth();
        int h = v.getHeight();
        h = h - DisplayUtil.dip2px(3);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        try {
            Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(),
                    bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);

            Paint paint = new Paint();

            Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            Rect dstRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bmp.getWidth(),
                    bmp.getHeight()));

            float roundPx = DisplayUtil.dip2px(8);
            paint.setAntiAlias(true);
            /* 首先绘制圆角矩形 */
            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(Color.BLACK);
            // The black rounded rectangle acts as a mask. SRC_IN keeps the card's pixels only
            // where the mask is opaque, which leaves the 8dp corners transparent.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, srcRect, dstRect, paint);
            return mutableBitmap;
        } catch (Exception e) {
        }
        // Reached only when masking throws, in which case the square-cornered, white-backed bitmap
        // is returned.
        return bmp;
    }


    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     */
    private void saveImage(Bitmap bitmap) {
        // The millisecond timestamp gives each save a distinct file name.
        String fileName = "share_" + System.currentTimeMillis() + ".jpg";
        File file = null;
        try {
            String absolutePath = mContext.getCacheDir().getAbsolutePath();

            File pictureFolder = new File(absolutePath);
            if (!pictureFolder.exists()) {
                pictureFolder.mkdirs();
            }

            // The JPEG is written to the app's private cache directory, and the media store insert
            // below adds a copy of it to the shared image collection.
            file = new File(mContext.getCacheDir().getAbsolutePath(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG has no alpha, so the rounded corners are laid on white instead of turning black.
                ImageUtil.onWhite(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // close runs in finally so the stream is released even when compress or flush
                // throws.
                out.close();
            }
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
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The success toast appears only after both the file write and the media store insert have
        // completed without an exception.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * The caller's listener runs first. The card is then rendered and saved, and the dialog is
     * dismissed only after that.
     */
    public HouseShareDialog setSavelistener(final View.OnClickListener listener) {
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                saveImage(viewConversionBitmap(lLayout_bg));
                dismiss();
            }
        });
        return this;
    }


    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    public interface MyCallBack {
        void callback(Bitmap bitmap);
    }

    /**
     * The dialog is not cancelable, so the superclass's back handling alone would not close it.
     * dismiss is called explicitly first for that reason.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }
}
