/*
 * Builds app folders under the external files directory, falling back to the internal one, and
 * turns Uris into readable file paths. getPath returns a file-scheme path as it is. Otherwise it
 * maps document-provider ids or queries a content Uri's _data column through getDataColumn. When
 * that yields no existing file, copyToTemp streams the content into the temp folder. The folder
 * getters read the static MyApplication.context, so that field must be set before any of them
 * runs, and they create their folder on each call.
 */
package com.dalbevio.golte.starlife.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalbevio.golte.starlife.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件路径: app folders under the external files dir (internal files dir when there is none)
 */
public class FilePathUtil {

    /**
     * Only this type value gets a .jpg name in getOutputMediaFileUri; any other int gets an
     * extensionless FILE_ name.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    private static String getBasePath() {
        Context context = MyApplication.context;
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath();
    }

    /**
     * Returns the path exactly as given, whether or not the folder already existed.
     */
    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 拍照临时目录 (ends with a separator)
     */
    public static String getTempPath() {
        // The trailing separator lets callers append a file name directly, as
        // getOutputMediaFileUri and copyToTemp do.
        return makeDir(getBasePath() + File.separator + "temp" + File.separator);
    }

    /**
     * 上传/下载文件目录 (ends with a separator)
     */
    public static String getUploadPath() {
        return makeDir(getBasePath() + File.separator + "upload" + File.separator);
    }

    /**
     * file:// Uri of a new file in the temp folder; type 1 = image (.jpg).
     */
    public static Uri getOutputMediaFileUri(int type) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File file;
        if (type == MEDIA_TYPE_IMAGE) {
            file = new File(getTempPath() + "IMG_" + timeStamp + ".jpg");
        } else {
            file = new File(getTempPath() + "FILE_" + timeStamp);
        }
        // Only a Uri is built; the file itself is not created here.
        return Uri.fromFile(file);
    }

    /**
     * Uri -> file path. Content that has no file path (e.g. a FileProvider Uri) is copied into the
     * temp folder and that copy's path is returned.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file-scheme path is returned before the existence check at the end, so it may name a
        // missing file.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // Ids here look like "primary:DCIM/a.jpg". Only the primary volume is mapped, to the
            // external storage directory plus "DCIM/a.jpg". Other volumes leave path null, so the
            // copy fallback runs.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A non-numeric download id throws NumberFormatException. It is swallowed, path
                // stays null, and the temp copy is made instead.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42". The prefix picks the MediaStore table, and the number
                // after the colon is matched against _id.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // Any path that is empty or names a missing file is replaced by a temp copy. The result is
        // therefore a real path, a copy's path, or null if copying fails.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = copyToTemp(context, uri);
        }
        return path;
    }

    /**
     * Reads the _data column of the first row. A failed query, an empty cursor or a missing column
     * gives null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToTemp(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        // A name that is empty or contains a separator is replaced by FILE_ plus the current
        // milliseconds. An existing file with the same name is overwritten.
        if (TextUtils.isEmpty(name) || name.contains(File.separator)) {
            name = "FILE_" + System.currentTimeMillis();
        }
        File dest = new File(getTempPath() + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 文件后缀 without the dot ("pdf", "doc"...); "" when there is none.
     */
    public static String getFileType(String path) {
        // Takes the text after the last separator, then the text after its last dot, lower-cased.
        // "a/b.PDF" gives "pdf", "a/b." gives "", and "a.b/c" gives "" because dots in folder
        // names are ignored.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 文件阅读器缓存目录
     */
    public static String createCachePath(Context context) {
        // The cache subfolder path has no trailing separator, unlike the getters above.
        return makeDir(context.getCacheDir().getAbsolutePath() + File.separator + "TbsReaderTemp");
    }
}
