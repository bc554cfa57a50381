/*
 * Bridges a web page's JavaScript to its host activity. Methods marked @JavascriptInterface open
 * the camera, the gallery or a general file picker with request codes 2020, 2021 and 2022, and the
 * results arrive in the host activity. For the camera, a temp JPEG file is created first and its
 * URI is kept in mImageUri so the photo can be found afterwards. A location request reads
 * mLatitude and mLongitude, which are set from outside this class, wraps them in a Response and
 * posts a call to wmobJSBridge.handleMsgFromNative on the WebView's thread, echoing the page's
 * callbackId.
 */
package com.dalbevio.golte.starlife.jsinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;

import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.dalbevio.golte.starlife.util.entry.Response;
import com.umeng.umcrash.UMCrash;
import com.web.library.groups.webviewsdk.core.WMWebView;
import com.weimob.library.groups.wjson.WJSON;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * @Package: com.dalbevio.golte.starlife.jsinterface
 * @description: js 交互类
 */
public class AndroidJs {

    /**
     * A weak reference, so this bridge does not keep the activity from being collected; get()
     * returns null once the activity is gone.
     */
    WeakReference<Activity> contextWeakReference;
    /**
     * Public so the host can open the captured photo after request 2020 returns; it keeps the last
     * value if no file could be created.
     */
    public Uri mImageUri = null;
    WMWebView webView;
    /**
     * Both coordinates default to 0.0 until set from outside, and getLocationFromNative reports
     * them as they stand.
     */
    public double mLatitude;
    public double mLongitude;

    public AndroidJs(Activity context, WMWebView webView) {
        if (contextWeakReference == null) {
            contextWeakReference = new WeakReference<>(context);
        }
        this.webView = webView;
    }


    /**
     * 相机拍照
     */
    @JavascriptInterface
    public void takephoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(contextWeakReference.get().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    mImageUri = FileProvider.getUriForFile(contextWeakReference.get(), "com.dalbevio.golte.starlife.provider", photoFile);
                } else {
                    mImageUri = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // Request code 2020 marks camera results, as 2021 marks gallery picks and 2022
                // other files in the methods below.
                contextWeakReference.get().startActivityForResult(takePictureIntent, 2020);
            }
        }
    }

    /**
     * 相册选取
     */
    @JavascriptInterface
    public void photoAlbum() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        contextWeakReference.get().startActivityForResult(galleryIntent, 2021);
    }

    /**
     * 选取其他文件
     */
    @JavascriptInterface
    public void pickSystemFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        contextWeakReference.get().startActivityForResult(intent, 2022);
    }

    /**
     * 没有值时返回0.0.0.0
     * @param url
     * @return ip
     */
    private static String defaultIp(String url) {
        if ("".equals(url) || url == null) {
            url = "0.0.0.0";
        }
        return url;
    }


    //在运行时创建图片保存的File
    private File createImageFile() {
        // createTempFile adds a random part after this prefix, so two photos taken within the same
        // second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageFile = null;
        File storageDir = null;
        try {
            // If getTempPath throws, storageDir stays null and createTempFile falls back to the
            // system temp directory.
            storageDir = new File(FilePathUtil.getTempPath());
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }
        try {
            // Returns null on IOException, and takephoto checks for that before it starts the
            // camera.
            imageFile = File.createTempFile(
                    imageFileName,  /* 前缀 */
                    ".jpg",         /* 后缀 */
                    storageDir      /* 文件夹 */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;

    }



    @JavascriptInterface
    public void getLocationFromNative(String data) {
        try {
            // data must be a JSON object carrying a callbackId string; any parse or cast failure
            // is caught below and reported to UMCrash.
            HashMap<String, Object> params = WJSON.parseObject(data, HashMap.class);

            String callbackId = (String) params.get("callbackId");
            //实例化一个Location
            Location location = new Location(LocationManager.GPS_PROVIDER);
            //设置经度
            location.setLongitude(mLongitude);
            //设置纬度
            location.setLatitude(mLatitude);
            Response<Location> response = new Response<>();
            // Code 0 and the success message are sent even if the coordinates were never set.
            response.setCode(0);
            response.setMessage("获取成功");
            response.setData(location);

            HashMap<String, Object> result = new HashMap<>();
            result.put("callbackId", callbackId);
            result.put("result", response);
            // The payload sent to the page has the form {"callbackId":…, "result":{code, message,
            // data}}.
            callJavaScript("handleMsgFromNative", WJSON.toJSONString(result), "wmobJSBridge");

        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }
    }

    // 调用js方法，主线程运行
    @SuppressLint("NewApi")
    private void callJavaScript(final String methodName, final String json, final String jsObjName) {
        if (webView != null) {
            // JavascriptInterface calls arrive off the UI thread, while evaluateJavascript must
            // run on the WebView's thread, so the call is posted there.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Builds, for example, javascript:wmobJSBridge.handleMsgFromNative({...}),
                    // with the JSON inserted as a literal argument.
                    webView.evaluateJavascript("javascript:" + jsObjName + "." + methodName
                            + "(" + json + ")", null);
                }
            });
        }
    }
}
