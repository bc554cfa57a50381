/*
 * Shows a contract document inside the screen, either from a file URL passed as the "url" extra or
 * from a URL fetched from the contract endpoint using the "code" extra. Both paths end in
 * dowloadfile, which checks storage permission before dowload saves the file with OkHttp's
 * FileCallBack. The download's success callback stores the result in mFile and calls
 * addTbsReaderView, which embeds a TbsReaderView in the container and opens that file. onDestroy
 * stops the reader view if one was created.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * @des 预览
 */
public class ContractPreviewActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.fl_container)
  RelativeLayout llAddView;
  private String TAG = "ContractPreviewActivity";
  /**
   * Both storage permissions are checked and requested together; the download path needs read and
   * write access to the upload folder.
   */
  String[] perms = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  /**
   * Set only in the download success callback, just before addTbsReaderView reads its path.
   */
  private File mFile;
  private String code;
  /**
   * Stays null until a download succeeds, which is why onDestroy checks it before stopping it.
   */
  private TbsReaderView mTbsReaderView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);
    ButterKnife.bind(this);
    tvTitle.setText("电子合同");
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    // A missing or empty "url" extra falls through to the "code" lookup, which fetches the file
    // URL from the server first.
    if (!TextUtils.isEmpty(url)) {
      try {
        dowloadfile(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      code = intent.getStringExtra("code");
      getData();
    }
  }

  private void dowloadfile(final String url) {
    // If any permission is missing, the request is made and the download starts only from
    // onGranted; either kind of denial reports the same storage message through fail.
    if (!isPermissions(perms)) {
      HiPermissions(perms, new PermissionQuestListener() {
        @Override public void onGranted() throws Exception {
          dowload(url);
        }

        @Override public void onDenied(List<String> permissionsDeniedForever) {
          fail("需要访问手机存储权限！");
        }

        @Override public void onAlwaysDeniedData() {
          fail("需要访问手机存储权限！");
        }
      });
    } else {
      try {
        dowload(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  private void dowload(String url) throws Exception {
    String path = FilePathUtil.getUploadPath();
    // The file keeps the URL's last path segment as its name, so "…/doc/contract.pdf" is saved as
    // "contract.pdf"; a URL with no "/" gives lastIndexOf -1, so the whole URL becomes the name.
    String fileName = url.substring(url.lastIndexOf("/") + 1);
    OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {

      @Override public void inProgress(float progress, long total, int id) {
        // Progress arrives as a fraction and is logged as a whole percent, e.g. 0.437 is logged as
        // 43.
        Log.e(TAG, "inProgress" + (int) (100 * progress));
      }

      @Override public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "onError :" + e.getMessage());
        fail("文件下载失败！");
      }

      @Override public void onResponse(File response, int id) {
        // Must be assigned before addTbsReaderView, which reads mFile's path to choose the file
        // type and open it.
        mFile = response;
        addTbsReaderView();
        Log.e(TAG, "onResponse :" + response.getAbsolutePath());
      }
    });
  }

  private void getData() {
    // The goods code is appended to the query string exactly as it was received.
    String path = ApiUtil.get_contract + "?goodsCode=" + code;
    OkHttpUtils.get()
        .tag(TAG)
        .url(path)
        .headers(HttpUtils.Instance().getHeaders())
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            Log.d("", "e:" + e.getMessage());
            hideLoadingDialog();
          }

          @Override public void onResponse(String response, int id) {
            hideLoadingDialog();
            if (!TextUtils.isEmpty(response)) {
              // The "success" field is read as an integer. 0 with errorCode "token_expired" opens
              // the refresh dialog, and 1 with a non-empty "data" treats data as the file URL. Any
              // other result leaves the screen empty.
              int status = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
              if (status == 0 && "token_expired".equals(
                  JsonUtils.getFieldValue(response, "errorCode"))) {
                AlertUtil.showRefreshDialog();
              } else if (status == 1) {
                String data = JsonUtils.getFieldValue(response, "data");
                if (!TextUtils.isEmpty(data)) {
                  try {
                    // Goes back through dowloadfile so the fetched URL gets the same permission
                    // check as a URL passed in directly.
                    dowloadfile(data);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        });
  }

  @Override public void onDestroy() {
    // Stops the reader before the activity is torn down; it is skipped when no file was ever
    // opened.
    if (mTbsReaderView != null) {
      mTbsReaderView.onStop();
    }
    super.onDestroy();
  }

  /**
   * Each call creates a new reader view that fills the container. The file type comes from the
   * file path, and the bundle carries the file path and a cache folder for the reader's temporary
   * files. openFile runs only when preOpen accepts the type; otherwise the added view stays blank.
   */
  private void addTbsReaderView() {
    //创建TbsReaderView对象
    mTbsReaderView = new TbsReaderView(this, readerCallback);
    //将TbsReaderView对象添加到布局文件中
    llAddView.addView(mTbsReaderView,
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));

    //获取文件格式
    String bsReaderTemp = FilePathUtil.getFileType(mFile.getPath());
    Bundle bundle = new Bundle();
    //保存要打开文件的地址
    bundle.putString("filePath", mFile.getPath());

    bundle.putString("tempPath", FilePathUtil.createCachePath(this));

    //判断文件是否能被打开
    boolean result = mTbsReaderView.preOpen(bsReaderTemp, false);
    if (result) {
      //打开该文件
      mTbsReaderView.openFile(bundle);
    }
  }

  /**
   * Actions reported by the reader are ignored.
   */
  private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
    @Override public void onCallBackAction(Integer integer, Object o, Object o1) {

    }
  };
}
