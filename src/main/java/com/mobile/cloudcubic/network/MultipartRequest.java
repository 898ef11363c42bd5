/*
 * Volley POST request that builds a multipart/form-data body in memory and delivers the server's
 * reply as a string. getBody writes one text part per getParams entry, then one part per file
 * under the shared part name, then the closing delimiter. getBodyContentType advertises the same
 * boundary. The reply is decoded as in CharsetStringRequest, defaulting to UTF-8, and passed to
 * the listener.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传：getParams() 的字段作为文本部分，文件列表都以 filePartName 为部分名
 */
public class MultipartRequest extends Request<String> {
    /**
     * Computed once when the class loads, so every instance shares this boundary.
     * getBodyContentType and getBody must use the same value for the server to split the parts.
     */
    private static final String BOUNDARY = "----CloudcubicFormBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFiles;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, List<File> files) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mFilePartName = filePartName;
        this.mFiles = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's base getParams returns null unless a subclass overrides it, hence the null
            // check. The map's iteration order becomes the order of the text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            for (File file : mFiles) {
                // Guessed from the file name's extension. An unrecognised extension gives null,
                // which falls back to application/octet-stream below.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(bos, "--" + BOUNDARY + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                write(bos, "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
                // The file is copied in 8 KB chunks, and the stream is closed in finally even when
                // a read throws.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // The CRLF after the raw file bytes ends this part before the next delimiter.
                write(bos, LINE_END);
            }
            // The boundary followed by two hyphens marks the end of the whole body.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a file read failure is wrapped in it and
            // no body is returned.
            throw new AuthFailureError("读取上传文件失败", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        // Headers and text values are encoded as UTF-8, matching the charset declared for text
        // parts.
        byte[] bytes = text.getBytes("UTF-8");
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Receives the string produced by parseNetworkResponse when Volley delivers the result.
        mListener.onResponse(response);
    }
}
