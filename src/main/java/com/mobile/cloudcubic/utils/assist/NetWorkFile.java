/*
 * Downloads a network file into a fixed folder on external storage, shows progress in a
 * ProgressDialog, and then opens the file with an app chosen by its MIME type. showPDF does the
 * download: it writes to a ".tmp" file, renames it once the stream has been read to the end, and
 * then calls openFile. createDir builds the target path, and showDialog prepares the dialog before
 * the download starts.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络附件：下载到本地目录并用系统应用打开
 */
public class NetWorkFile {
    /** 附件保存目录 */
    private static final String FILE_DIR = "cloudcubic/file";

    /**
     * 建好保存目录，返回 fileName（以 "/" 开头）在其中的完整路径
     */
    public static String createDir(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), FILE_DIR);
        dir.mkdirs();
        // fileName is appended directly, so it must begin with "/"; showPDF passes the last URL
        // segment together with its slash.
        return dir.getPath() + fileName;
    }

    /**
     * 按扩展名用对应的应用打开文件
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("NetWorkFile", "无法打开文件 " + file.getPath() + "：" + e);
        }
    }

    /**
     * 显示横向下载进度框
     */
    public static void showDialog(ProgressDialog dialog) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载...");
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.show();
    }

    /**
     * 下载 urlpath 到 createDir 的目录（文件名取 url 最后一段），同时更新进度框，完成后打开文件。
     * 在子线程中调用。
     */
    public static void showPDF(String urlpath, Context context, ProgressDialog dialog) throws IOException {
        // Example: ".../docs/report.pdf" gives "/report.pdf", which is saved as <external
        // storage>/cloudcubic/file/report.pdf.
        File file = new File(createDir(urlpath.substring(urlpath.lastIndexOf('/'))));
        // The download goes to the .tmp file, so a partly downloaded file never sits under the
        // final name.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(urlpath).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // HttpURLConnection.getInputStream throws IOException on connection failures and on HTTP
        // error status codes, and the exception reaches the caller.
        InputStream in = conn.getInputStream();
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            int total = conn.getContentLength();
            // If the server sends no length, getContentLength returns -1, so the maximum becomes
            // 100 and the progress is never updated.
            dialog.setMax(total > 0 ? total : 100);
            byte[] buffer = new byte[8192];
            int read = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                if (total > 0) {
                    dialog.setProgress(read);
                }
            }
        } finally {
            // Streams are closed whether copying succeeded or not; any exception still reaches the
            // caller, and the file is then neither renamed nor opened.
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
        // Reached only after the whole stream has been read: the temp file takes the final name
        // and is then opened.
        temp.renameTo(file);
        openFile(context, file);
    }
}
