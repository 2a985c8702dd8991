/*
 * Fetches text ads for the device's country over HTTP and hands them to a RollView. requestTextAd
 * appends the geo code from JudgeCountryUtil to the host URL and runs a blocking GET on the
 * calling thread. It parses the JSON reply into AdData objects and calls showRollView only when
 * the status code is 200 and success equals 1. Errors are printed and swallowed, and the client's
 * connection manager is shut down in every case.
 */
package com.daldavel.rollad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selvenor.utils.LogUtil;
import com.exchange.website.AdData;
import com.exchange.website.JudgeCountryUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollPresenter {
    private final String mHostUrl;
    private final String TAG;
    private RollView mRollView;

    /**
     * The view is kept for the presenter's lifetime and is null-checked again before use.
     */
    public RollPresenter(@NonNull RollView RollView) {
        mHostUrl = "http://www.adhost.example/ad/apptextad.php";
        TAG = getClass().getSimpleName();
        this.mRollView = RollView;
    }

    public void requestTextAd(final Context context) {
        String urlGeou = JudgeCountryUtil.judgeCountry(context);
        // The geo value is appended as is, with no URL encoding.
        String url = mHostUrl + "?geo=" + urlGeou;
        LogUtil.w(TAG, "requestTextAd+++++++++++++++++++++++++++");
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        HttpResponse hr = null;
        try {
            hr = hc.execute(hg);
            // Any other status code ends the call without notifying the view.
            if (hr.getStatusLine().getStatusCode() == 200) {
                String response = EntityUtils.toString(hr.getEntity());
                Log.i("Response : ", response);
                JSONObject jObj = new JSONObject(response);
                // A missing success or data field throws JSONException, which the catch below
                // handles, so the view is not notified.
                int status = jObj.getInt("success");
                ArrayList<AdData> arrAdData = new ArrayList<AdData>();
                if (1 == status) {
                    arrAdData.clear();
                    JSONArray rankings = jObj.getJSONArray("data");
                    for (int i = 0; i < rankings.length(); i++) {
                        JSONObject obj = rankings.getJSONObject(i);
                        // optString returns an empty string for an absent key, so each array entry
                        // still yields an AdData.
                        String appName = obj.optString("title");
                        String appDesc = obj.optString("desc");
                        String appIcon = obj.optString("imageurl");
                        String appUrl = obj.optString("gotourl");

                        AdData adData = new AdData();
                        adData.setApp_name(appName);
                        adData.setApp_desc(appDesc);
                        adData.setApp_icon(appIcon);
                        adData.setApp_rul(appUrl);
                        arrAdData.add(adData);
                    }

                    if (!arrAdData.isEmpty()) {
                        int Randomindex = (int) (Math.random() * arrAdData.size());
                        // 获取icon路径
                        String icon_Url = arrAdData.get(Randomindex).getApp_icon();
                        String gotoUrl = arrAdData.get(Randomindex).getApp_rul();
                        LogUtil.w(RollPresenter.this.getClass().getSimpleName(), "gotoUrl =" + gotoUrl);
                    }

                    // This can pass an empty list when the data array is empty, and it runs on the
                    // thread that made the request.
                    if (mRollView != null) {
                        mRollView.showRollView(arrAdData);
                    }
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Runs after success and after each caught exception, so the connection manager is
            // always shut down.
            hc.getConnectionManager().shutdown();
        }
    }
}
