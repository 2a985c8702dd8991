/*
 * Lazily created singleton that owns one Volley request queue and turns JSON, string, download and
 * multipart upload requests into ValueCallBack results. Each success goes to
 * CallBackHelper.postCallBackSuccess; each failure is mapped by postCallBackError to one of the
 * three ERROR_ codes plus a message. Tags set at submit time let cancelRequest drop matching
 * requests, and cancelAll acts on the same queue.
 */
package com.selvenor.utils;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DownloadRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.MultipartRequestParams;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvenor.listener.ValueCallBack;
import com.velnedor.imageblur.MyApplication;
import com.daldavel.update.AppUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * <p>
 * VolleyHelper
 * 单例模式，封装 Volley，使得调用时更加简单
 * <p>
 */
public class VolleyHelper {
    private final String TAG = getClass().getSimpleName();
    private static VolleyHelper instance;

    private RequestQueue mVolleyQueue;

    // 禁止重复创建
    private VolleyHelper(Context context) {
        // Builds the user agent handed to the queue: a fixed prefix, then app version, OS release,
        // device model and serial, joined by slashes.
        String versionName = AppUtil.getVersion(context);
        String RELEASE = Build.VERSION.RELEASE;
        String MODEL = Build.MODEL;
        String SERIAL = Build.SERIAL;
        String userAgent = "99/Android/" + versionName + "/" + RELEASE + "/" + MODEL + "/" + SERIAL;
        mVolleyQueue = Volley.newRequestQueue(context, null, userAgent);
    }

    /**
     * Double-checked locking: the outer check skips the lock once built, the inner one stops two
     * threads that both saw null from each making a queue. The application instance supplies the
     * context, so callers pass none.
     */
    public static VolleyHelper getInstance() {
        if (instance == null) {
            synchronized (VolleyHelper.class) {
                if (instance == null) {
                    instance = new VolleyHelper(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public static final int ERROR_EXCEPTION_UNKNOWN = 0;    // 未知错误
    public static final int ERROR_EXCEPTION_SERVER_UNKNOWN = -1000;  //服务器未知错误
    public static final int ERROR_EXCEPTION_NETWORK_NO = -1002;  // 网络不给力的错误


    /**
     * tag is stored on the request so cancelRequest(tag) can cancel it later.
     */
    public void requestJsonObject(String url, JSONObject jRequest, Object tag, final ValueCallBack callBack) {

        JsonObjectRequest request = new JsonObjectRequest(url, jRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) { //请求成功
                CallBackHelper.postCallBackSuccess(callBack, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) { //请求失败
                postCallBackError(callBack, volleyError);
            }
        });
        request.setTag(tag);
        int timeout = 5000;//超时时间设置为5秒
        // Initial timeout 5000 ms, one retry, multiplier 1.0: the retry's timeout becomes 5000 +
        // 5000 × 1.0 = 10000 ms, so up to two attempts and about 15 s before the error callback.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        mVolleyQueue.add(request);
    }

    public void requestString(String url, Object tag, final ValueCallBack callBack) {

        // No retry policy is set, so the queue's default policy applies.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) { //请求成功
                CallBackHelper.postCallBackSuccess(callBack, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) { //请求失败
                postCallBackError(callBack, volleyError);
            }
        });
        request.setTag(tag);
        mVolleyQueue.add(request);
    }

    public void requestDownload(String url, String fileLocalPath, final ValueCallBack callBack) {

        DownloadRequest request = new DownloadRequest(url, fileLocalPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CallBackHelper.postCallBackSuccess(callBack, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postCallBackError(callBack, error);
            }
        });
        // Tagged by URL, so cancelRequest(url) cancels this download.
        request.setTag(url);

        mVolleyQueue.add(request);
    }

    public void requestUpload(String url, File file, final ValueCallBack callBack)
    {
        MultipartRequestParams params=new MultipartRequestParams();
        // The file is sent in the multipart part named log.
        params.put("log",file);

        MultipartRequest multipartRequest=new MultipartRequest(params,url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CallBackHelper.postCallBackSuccess(callBack, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postCallBackError(callBack, error);
            }
        });

        // No tag is set, so cancelRequest cannot single out an upload.
        mVolleyQueue.add(multipartRequest);
    }

    private void postCallBackError(ValueCallBack callBack, VolleyError volleyError) {
        // Specific types come first: NoConnectionError maps to -1002, ServerError to -1000, any
        // other error to 0 with its toString text, and a null error to 0 with a fixed message.
        if (volleyError instanceof NoConnectionError) {
            CallBackHelper.postCallBackError(callBack, ERROR_EXCEPTION_NETWORK_NO, "网络不给力");
        } else if (volleyError instanceof ServerError) {
            CallBackHelper.postCallBackError(callBack, ERROR_EXCEPTION_SERVER_UNKNOWN, "无法连接到服务器");
        } else if (volleyError != null) {
            CallBackHelper.postCallBackError(callBack, ERROR_EXCEPTION_UNKNOWN, volleyError.toString());
        } else {
            CallBackHelper.postCallBackError(callBack, ERROR_EXCEPTION_UNKNOWN, "未知错误");
        }
    }

    public void cancelAll() {
        mVolleyQueue.cancelAll();
    }

    public void cancelRequest(Object tag) { //取消指定 tag 的请求任务
        mVolleyQueue.cancelAll(tag);
    }
}
