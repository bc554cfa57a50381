// Stands in for the X5 (TBS) document reader view: PDF pages are drawn by android's PdfRenderer
// into a list, plain text is shown as text; other formats are refused by preOpen.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;

    /**
     * The callback is kept but never called in this stub, whereas the TBS reader reports its
     * actions through it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    private static boolean isText(String ext) {
        return "txt".equalsIgnoreCase(ext) || "log".equalsIgnoreCase(ext);
    }

    /** True when the file type can be shown: pdf or plain text. */
    public boolean preOpen(String fileExt, boolean unused) {
        return "pdf".equalsIgnoreCase(fileExt) || isText(fileExt);
    }

    public void openFile(Bundle bundle) {
        onStop();
        removeAllViews();
        // Only filePath is read here; a tempPath entry, which the TBS reader uses for its working
        // files, is ignored.
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        String name = file == null ? "" : file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        try {
            if (file == null || !file.isFile()) throw new java.io.FileNotFoundException(path);
            if (isText(ext)) showText(file);
            else showPdf(file);
        } catch (Exception | LinkageError e) {
            // LinkageError: a host without a native PDF renderer (e.g. a JVM test host).
            Log.e("TbsReaderView", "cannot open " + path, e);
            onStop();
            removeAllViews();
            TextView tv = new TextView(getContext());
            tv.setText("文件打开失败");
            tv.setPadding(40, 40, 40, 40);
            addView(tv);
        }
    }

    private void showText(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            char[] buf = new char[8192];
            for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
        } finally {
            r.close();
        }
        TextView tv = new TextView(getContext());
        tv.setText(sb);
        tv.setTextIsSelectable(true);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        ScrollView sv = new ScrollView(getContext());
        sv.addView(tv);
        addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPdf(File file) throws Exception {
        fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(fd);
        ListView list = new ListView(getContext());
        list.setDividerHeight(Math.round(8 * getResources().getDisplayMetrics().density));
        list.setBackgroundColor(Color.LTGRAY);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer == null ? 0 : renderer.getPageCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(renderPage(position, parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels));
                return iv;
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Bitmap renderPage(int index, int width) {
        if (renderer == null) return null;
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, Math.round((float) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bmp;
        } finally {
            page.close();
        }
    }

    /** Closes the open document. */
    public void onStop() {
        try {
            if (renderer != null) renderer.close();
            if (fd != null) fd.close();
        } catch (Exception | LinkageError e) {
            Log.w("TbsReaderView", "close", e);
        }
        renderer = null;
        fd = null;
    }
}
