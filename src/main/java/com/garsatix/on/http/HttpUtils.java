/*
 * Sends HTTP POST and GET requests to paths under the base address from
 * HttpConstants.getRequestUrl and hands each JSON reply to an HttpCallback. The shorter post and
 * get overloads fill in defaults (no delay, a 1000 ms minimum) and pass them on to the full
 * versions. The full versions pack the context, full URL, body, callback and timing into an
 * HttpBean and start one HttpUtilsAsyncTask for it. That task fetches the bytes in the background,
 * can stretch the wait to a minimum length, then parses on the main thread and calls
 * requestSuccess or requestFail. If a required argument is null, the call returns at once and the
 * callback never fires.
 */
package com.garsatix.on.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.garsatix.on.utils.StringUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Default minimum time in milliseconds from the start of a request to its callback, used only
     * when isDelay is true.
     */
    private static final long DURATION_TIMES = 1000;
    /**
     * Mode codes stored in HttpBean.httpMode and checked in doInBackground; any other value sends
     * nothing and ends in requestFail.
     */
    private static final int HTTP_MODE_POST = 1;
    private static final int HTTP_MODE_GET = 3;

    /**
     * Defaults to no minimum delay and isErrorUpload false.
     */
    public static void post(Context context, String url, String body, HttpCallback httpCallback) {
        post(context, url, body, false, false, httpCallback);
    }

    public static void post(Context context, String url, String body, boolean isErrorUpload, HttpCallback httpCallback) {
        post(context, url, body, false, isErrorUpload, httpCallback);
    }

    public static void post(Context context, String url, String body, boolean isDelay, boolean isErrorUpload, HttpCallback httpCallback) {
        post(context, url, body, isDelay, isErrorUpload, DURATION_TIMES, httpCallback);
    }

    /**
     * The path is appended to the base address with no separator added, so url must carry any
     * needed slash. A null context, body or callback returns silently.
     */
    public static void post(Context context, String url, String body, boolean isDelay, boolean isErrorUpload, long delay, HttpCallback httpCallback) {
        if (context == null || body == null || httpCallback == null) {
            return;
        }
        HttpBean httpBean = new HttpBean();
        httpBean.context = context;
        httpBean.url = HttpConstants.getRequestUrl(context) + url;
        httpBean.body = body;
        httpBean.callback = httpCallback;
        httpBean.isDelay = isDelay;
        httpBean.delay = delay;
        httpBean.httpMode = HTTP_MODE_POST;
        HttpUtilsAsyncTask asyncTask = new HttpUtilsAsyncTask(httpBean);

        // From API 11, each request runs on its own cached thread pool rather than the default
        // serial executor, so it does not wait behind other AsyncTasks; older versions use
        // execute().
        if (Build.VERSION.SDK_INT >= 11) {
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            asyncTask.execute();
        }
    }

    public static void get(Context context, String url, HttpCallback httpCallback) {
        get(context, url, httpCallback, false);
    }

    public static void get(Context context, String url, HttpCallback httpCallback, boolean isDelay) {
        get(context, url, httpCallback, isDelay, DURATION_TIMES);
    }

    /**
     * The path is used exactly as given: no query is added and no body is sent.
     */
    public static void get(Context context, String url, HttpCallback httpCallback, boolean isDelay, long delay) {
        if (context == null || httpCallback == null) {
            return;
        }
        HttpBean httpBean = new HttpBean();
        httpBean.context = context;
        httpBean.url = HttpConstants.getRequestUrl(context) + url;
        httpBean.callback = httpCallback;
        httpBean.isDelay = isDelay;
        httpBean.delay = delay;
        httpBean.httpMode = HTTP_MODE_GET;
        HttpUtilsAsyncTask asyncTask = new HttpUtilsAsyncTask(httpBean);

        if (Build.VERSION.SDK_INT >= 11) {
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            asyncTask.execute();
        }
    }

    public static void get(Context context, String url, Map<String, String> map, HttpCallback httpCallback) {
        get(context, url, map, httpCallback, false);
    }

    public static void get(Context context, String url, Map<String, String> map, HttpCallback httpCallback, boolean isDelay) {
        get(context, url, map, httpCallback, isDelay, DURATION_TIMES);
    }

    /**
     * The map must not be null, but it may be empty; then no "?" is added.
     */
    public static void get(Context context, String url, Map<String, String> map, HttpCallback httpCallback, boolean isDelay, long delay) {
        if (context == null || map == null || httpCallback == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(HttpConstants.getRequestUrl(context));
        builder.append(url);
        // Keys and values are appended without URL encoding, in the map's iteration order, and a
        // null value becomes the text "null"; for example {a=1, b=2} gives "?a=1&b=2&".
        if (map.size() > 0) {
            Set<String> set = map.keySet();
            builder.append("?");
            for (String key : set) {
                String value = map.get(key);
                builder.append(key)
                        .append("=")
                        .append(value)
                        .append("&");
            }
        }

        String getUrl = builder.toString();
        // Removes the trailing "&" left by the loop. With an empty map, a url that itself ends in
        // "&" is trimmed too.
        if (getUrl.endsWith("&")) {
            getUrl = getUrl.substring(0, getUrl.length() - 1);
        }

        HttpBean httpBean = new HttpBean();
        httpBean.context = context;
        httpBean.url = getUrl;
        httpBean.callback = httpCallback;
        httpBean.isDelay = isDelay;
        httpBean.delay = delay;
        httpBean.httpMode = HTTP_MODE_GET;
        HttpUtilsAsyncTask asyncTask = new HttpUtilsAsyncTask(httpBean);


        if (Build.VERSION.SDK_INT >= 11) {
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            asyncTask.execute();
        }
    }

    /**
     * Holds one HttpBean for one request; AsyncTask allows each instance to run only once.
     */
    public static class HttpUtilsAsyncTask extends AsyncTask<Void, Void, byte[]> {
        private HttpBean httpBean;

        public HttpUtilsAsyncTask(HttpBean httpBean) {
            this.httpBean = httpBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The start time is recorded only when padding is on, and doInBackground reads it only
            // under the same flag.
            if (httpBean.isDelay) {
                httpBean.preTime = System.currentTimeMillis();
            }
        }

        @Override
        protected byte[] doInBackground(Void... voids) {
            byte[] data = null;

            // Only POST logs its URL and body before sending; both modes log when no data comes
            // back.
            if (httpBean.httpMode == HTTP_MODE_POST) {
                HttpLogs.i("request---->url:" + httpBean.url);
                HttpLogs.i("request---->body:" + httpBean.body);
                data = HttpRequest.post(httpBean.url, httpBean.body);
                if (data == null) {
                    HttpLogs.e("post result == null");
                }
            } else if (httpBean.httpMode == HTTP_MODE_GET) {
                data = HttpRequest.get(httpBean.url);
                if (data == null) {
                    HttpLogs.e("get result == nul");
                }
            }

            // Pads the total time up to delay: with a delay of 1000 and a request that took 350
            // ms, it sleeps 650 ms; after 1200 ms it does not sleep. If the sleep is interrupted,
            // the data is still returned.
            if (httpBean.isDelay) {
                long times = System.currentTimeMillis() - httpBean.preTime;
                if (times < httpBean.delay) {
                    try {
                        Thread.sleep(httpBean.delay - times);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(byte[] data) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            if (data != null) {
                try {
                    String contentData = new String(data);
                    HttpLogs.i("返回:" + contentData);
                    // The try also covers requestSuccess, so an exception thrown inside the
                    // callback leads to requestFail as well.
                    JSONObject jsonObject = new JSONObject(StringUtils.formatString(contentData));
                    httpBean.callback.requestSuccess(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpLogs.e("解析json数据异常:" + e.getMessage());
                    httpBean.callback.requestFail();
                }
            } else {
                // No data, whether from a failed request or an unknown mode, reports requestFail
                // with no further detail.
                HttpLogs.e("返回数据为空");
                httpBean.callback.requestFail();
            }
        }


    }
}
