/*
 * Compresses each bitmap to a JPEG of about 500 KB at most, writes it to external storage, and
 * posts all files in one multipart request, with a cookie header, to the fixed upload handler.
 * Byte progress from the wrapped body is turned by calculateProgress into a file index and a
 * per-file percent for IConnectionResult.progress. After a successful response, the server's reply
 * is forwarded as "photoList" to postUri, and that second request's result reaches onSuccess or
 * onFailure. Temporary files are deleted once the upload request completes or fails; cancel uses
 * the call that upLoad stores.
 */
package com.mobile.cloudcubic.home.scanup;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask {

    private String TAG = "UploadTask";
    /**
     * Endpoint that receives the files; postUri is the separate endpoint that receives the upload
     * handler's reply.
     */
    private String uri = Utils.getHost() + "/mobileHandle/common/UploadHandler.ashx";
    private String serverResponseMessage;
    /**
     * Index of the file currently being sent, set by calculateProgress and passed as the first
     * argument of progress.
     */
    private int currentI;
    /**
     * Temp files in the same order as bitmapList; the multipart parts and calculateProgress depend
     * on this order, and its size supplies the filename suffix.
     */
    private List<File> files = new ArrayList<>();
    private List<String> fileNames;
    private String postUri;
    private int fileLength;
    /**
     * Set by upLoad; cancel needs it, so upLoad must run first.
     */
    private Call call;
    /**
     * Last overall whole percent seen, so progress is reported only when that integer changes.
     */
    private long totalProgress;
    private IConnectionResult iConnectionResult;
    private List<Bitmap> bitmapList;

    /**
     * Stores its arguments only; nothing happens until upLoad.
     */
    public UploadTask(List<Bitmap> bitmaps ,String uri, IConnectionResult iConnectionResult) {
        this.postUri = uri;
        this.iConnectionResult = iConnectionResult;
        this.bitmapList = bitmaps;
    }

    public void upLoad () {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            List<RequestBody> requestBodys = new ArrayList<>();
            for (int i = 0; i < bitmapList.size(); i++) {
               Bitmap bitmap = bitmapList.get(i);
               // bitmapToFile runs before files.add, so on a fresh task its files.size() suffix
               // equals this loop's index i.
               File f = bitmapToFile(bitmap);
               RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), f);
               files.add(f);
               requestBodys.add(fileBody);
            }
            UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
                @Override
                public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                    // Overall percent of the whole multipart body. For example 50,000 of 200,000
                    // bytes gives 25, and the listener fires once per whole-percent change rather
                    // than on every write.
                    int progress = (int)(100 * bytesWrite / contentLength);
                    if (totalProgress != progress) {
                        // calculateProgress sets currentI before onProgressUpdate reads it, so
                        // these two calls must stay in this order.
                        long currentPro = calculateProgress(bytesWrite);
                        onProgressUpdate((int)currentPro);
                        Log.e(TAG, "onRequestProgress: " + currentI + " " + currentPro);
                        totalProgress = progress;
                    }
                }
            };
            MultipartBody.Builder build = new MultipartBody.Builder();
            for (int i = 0; i < files.size(); i++) {
                // Every part uses the same form field name, with the temp file's name as its
                // filename.
                build.addFormDataPart("photoList", files.get(i).getName(), requestBodys.get(i));
            }
            RequestBody requestBody = build.setType(MultipartBody.FORM).build();
            // The cookie comes from the "cookies" setting in HttpCilentManager; the body is
            // wrapped so its writes report progress.
            Request request = new Request.Builder().addHeader("Cookie"
                    , HttpCilentManager.getInstance().getSettingNote("cookies"))
                    .url(uri).post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
                    .build();
            call = mOkHttpClient.newCall(request);
            // enqueue is asynchronous and its callbacks run on an OkHttp worker thread, which is
            // why results are posted to the main looper.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A failure whose text contains "closed" is reported through onSuccess with
                    // the cancel message, on the main thread. Other failures are reported through onFailure.
                    if(e.toString().contains("closed")){
                        new Handler(Looper.getMainLooper()){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onSuccess("任务取消");
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        postFailure();
                    }
                    serverResponseMessage = "onFailure";
                    Log.e(TAG, "onFailure: ");
                    // The temp files are removed after a failure as well.
                    for (int i = 0; i < files.size(); i++) {
                        files.get(i).delete();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The request has been sent, so the temp files are deleted before the reply is
                    // read.
                    for (int i = 0; i < files.size(); i++) {
                        files.get(i).delete();
                    }
                    try {
                        // The body is read before the status check; a non-2xx status becomes an
                        // IOException so one catch reports both cases through postFailure.
                        String message = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // The upload handler's reply text goes unchanged into the second request.
                        postPicAddress(message);
                        Log.e(TAG, "onResponse: " + message);
                    } catch (IOException e) {
                        postFailure();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            // Errors while building files or the request are reported like a network failure.
            e.printStackTrace();
            postFailure();
        }
    }

    // Reports a failed upload to the caller on the main thread.
    private void postFailure() {
        // A Handler on the main looper runs handleMessage there, so the caller's onFailure is
        // called on the UI thread; the message value 1 is not inspected.
        new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                iConnectionResult.onFailure("失败 error");
            }
        }.sendEmptyMessage(1);
    }

    private File bitmapToFile(Bitmap mbitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // Starts at full JPEG quality.
        mbitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 per pass until the size is at most 500 KB or quality reaches 0. KB here is integer
        // division, so up to 500*1024+1023 bytes pass.
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            baos.reset();
            options -= 10;
            mbitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            long l =  baos.toByteArray().length;
        }
        // The timestamp has one-second resolution; the files.size() suffix keeps names from the
        // same second distinct.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // 同一秒内生成的多张图片需要不同的文件名
        String filename = format.format(date) + "_" + files.size();
        // The file holds the JPEG bytes from baos and sits directly in the external storage root.
        File f = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // Write errors are only logged; f is returned whether or not the write succeeded.
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return f;
    }

    /**
     * Forwards the current file index and that file's percent to the caller.
     */
    protected void onProgressUpdate(Integer values) {
        iConnectionResult.progress(currentI, values);
    }

    public void cancel () {
        // OkHttp ends a cancelled call through the enqueue callback's onFailure, where the result
        // is reported and the temp files are removed.
        call.cancel();

    }

    private void postPicAddress(String str) {
        HashMap<String, String> picMap = new HashMap<>();
        picMap.put("photoList", str);
        // The server reply travels as the "photoList" form value of a POST to postUri.
        HttpCilentManager.getInstance().volleyStringRequest_POST(postUri, 100, picMap, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                Log.e(TAG, "onSuccess: " + result);
                iConnectionResult.onSuccess(result);
            }

            @Override
            public void onFailure(Object obj, int code) {
                // The caller receives the shared Config.RequestFailure text, not details from the
                // server.
                iConnectionResult.onFailure(Config.RequestFailure);

            }
        });
    }

    public interface IConnectionResult {
        void onSuccess(String obj);

        void onFailure(String obj);

        /**
         * j is the file index and i the percent of that file, as calculateProgress computes them.
         */
        void progress(int j, long i);
    }

    // 根据已写入的总字节数确定当前文件索引及该文件的上传百分比
    private long calculateProgress(long totalProgress) {
        long percent = 100;
        for (int i = 0; i < files.size(); i++) {
            long filelength = files.get(i).length();
            if(files.get(i).length() >= totalProgress) {
                currentI = i;
                percent = 100 * totalProgress / filelength;
                break;
            } else {
                totalProgress = totalProgress - filelength;
            }
        }
        return percent;
    }

}
