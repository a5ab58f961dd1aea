/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the whole response body as
 * bytes. get and post pass a 60-second timeout to getContent. getContent collects into a byte
 * buffer what writeToStream copies from the connection that connect opened and configured. Every
 * request carries a JSON content type. Because the calls block, on Android they must run off the
 * main thread, where network access throws.
 */
package com.garsatix.on.http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求封装
 */

public class HttpRequest {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout; the read timeout
     * limits each wait for data, not the whole transfer.
     */
    private static final int TIMEOUT = 60000;

    /**
     * 关闭流
     *
     * @param closeable 需要关闭的对象
     */

    private static void close(Closeable closeable) {
        try {
            // A null argument is skipped, so finally blocks can pass streams that were never
            // opened; close failures are printed and swallowed.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * @param urlString 网络请求地址
     * @param isPost    是否为POST请求
     * @param timeout   超时时间
     * @param body      POST请求的body
     * @return HttpURLConnection
     * @throws IOException 连接异常
     */
    public static HttpURLConnection connect(String urlString, boolean isPost, int timeout, String body) throws IOException {
        // openConnection does not connect yet, which is why the timeouts, headers and method can
        // still be set below; they must be set before the output stream or the response is
        // requested.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        // A zero or negative timeout leaves the connection's own defaults in place.
        if (timeout > 0) {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
        }
        HashMap<String, String> requestProperties = new HashMap<String, String>();
        requestProperties.put("Content-Type", "application/json");
        for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (isPost) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // A POST with a null or empty body is still sent, just without a request body.
            if (body != null && body.length() > 0) {
                try {
                    // getOutputStream opens the connection, and the body is encoded with the
                    // platform default charset, which is UTF-8 on Android. A failed write
                    // disconnects before rethrowing, so the caller receives no half-open
                    // connection.
                    conn.getOutputStream().write(body.getBytes());
                } catch (IOException e) {
                    conn.disconnect();
                    throw e;
                }
            }
        } else {
            conn.setRequestMethod("GET");
        }
        return conn;
    }

    /**
     * @param urlString 网络请求地址
     * @param out       流
     * @param isPost    是否为POST请求
     * @param timeout   超时时间
     * @param body      POST请求的body
     * @return boolean
     */
    private static boolean writeToStream(String urlString, OutputStream out, boolean isPost, int timeout, String body) {
        HttpURLConnection conn = null;
        boolean suc = false;
        InputStream is = null;
        try {
            conn = connect(urlString, isPost, timeout, body);
            // Asking for the status sends the request; for a GET this is also where the connection
            // opens.
            int code = conn.getResponseCode();
            // Only 200 and 206 count as success; any other status, such as 404, is logged, nothing
            // is written to out, and false is returned.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                is = conn.getInputStream();
                byte buff[] = new byte[4096];
                int len;
                while ((len = is.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                suc = true;
            } else {
                HttpLogs.e("writeToStream-->code:"+code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(is);
            if (conn != null) conn.disconnect();
        }

        return suc;
    }

    /**
     * @param urlString 网络请求地址
     * @param isPost    是否为POST请求
     * @param timeout   超时时间
     * @param body      POST请求的body
     * @return 字节数组
     */
    public static byte[] getContent(String urlString, boolean isPost, int timeout, String body) {
        // Returns whatever writeToStream wrote: an empty array when the request failed before
        // reading, or the bytes received so far if reading stopped part way.
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            out = new ByteArrayOutputStream();
            writeToStream(urlString, out, isPost, timeout, body);
            data = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }

        return data;
    }

    /**
     * @param url 路径
     * @return 返回字节数组
     */
    public static byte[] get(String url) {
        return getContent(url, false, TIMEOUT, null);
    }

    /**
     * post 请求数据
     *
     * @param url  路径
     * @param body 数据
     * @return 返回字节数组
     */

    public static byte[] post(String url, String body) {
        return getContent(url, true, TIMEOUT, body);
    }

}
