/*
 * Downloads an update apk in a started Service, reports progress by local broadcast, then opens
 * the system installer on the saved file. onStartCommand starts one download at a time. Its
 * callbacks send whole-percent progress, then 100 on success or failure, and stop the service.
 * Progress listeners must treat 100 as the end either way, since failure also sends it.
 */
package com.dalbevio.golte.starlife.util.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载更新apk: progress goes out as local broadcast "com.UpReciver.MYACTION" with int extra "pro"
 * (0..100, 100 = finished or failed); the finished apk is handed to the installer.
 */
public class DownLoadService extends Service {

    private static final String ACTION = "com.UpReciver.MYACTION";
    private static final String APK_NAME = "starlife_update.apk";
    /**
     * Blocks a second download while one runs; later start requests, even with a different url,
     * are ignored until the flag is cleared.
     */
    private boolean downloading;
    /**
     * Holds the last percent sent, so repeated callbacks with the same whole percent do not
     * broadcast again.
     */
    private int lastProgress = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // A missing url still sends 100, so listeners waiting on progress stop waiting.
            sendProgress(100);
            stopSelf();
            // With START_NOT_STICKY, the service is not restarted with a null intent if the
            // process is killed.
            return START_NOT_STICKY;
        }
        if (!downloading) {
            downloading = true;
            download(url);
        }
        return START_NOT_STICKY;
    }

    private void download(String url) {
        lastProgress = -1;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FilePathUtil.getUploadPath(), APK_NAME) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a 0..1 fraction and the cast truncates: 0.537 gives 53 and 0.999
                // gives 99.
                int pro = (int) (progress * 100);
                // 100 is sent once the file is complete.
                if (pro != lastProgress && pro < 100) {
                    lastProgress = pro;
                    sendProgress(pro);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                downloading = false;
                Toast.makeText(DownLoadService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                sendProgress(100);
                stopSelf();
            }

            @Override
            public void onResponse(File response, int id) {
                downloading = false;
                // 100 goes out before install, so listeners can close their progress view as the
                // installer opens.
                sendProgress(100);
                install(response);
                stopSelf();
            }
        });
    }

    private void sendProgress(int pro) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("pro", pro);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void install(File apk) {
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Service has no task of its own, so starting an Activity from it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.dalbevio.golte.starlife.provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
