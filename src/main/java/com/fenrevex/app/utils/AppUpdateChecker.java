/*
 * Checks the server for a newer app build and offers to download it. Creating an instance at once
 * queues a Volley GET that carries the installed version name. On success, Gson parses the JSON
 * into CheckUpdate and check() runs; when isUpdate is true, check() shows an upgrade dialog.
 * Accepting the dialog hands the APK URL to DownloadFileFromURL. A request error is only logged.
 */
package com.fenrevex.app.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenrevex.app.models.CheckUpdate;
import com.fenrevex.app.network.MySingleton;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AppUpdateChecker {
    public static final String API = "/api/android/checkUpdate";
    /**
     * The base URL comes from the fenrevex.server system property and falls back to a built-in
     * default when the property is unset.
     */
    private static final String DOMAIN = System.getProperty("fenrevex.server", "https://app.example");
    private static final String TAG = "AppUpdateChecker";
    private ProgressDialog mProgressDialog;
    public CheckUpdate responseJson;
    public Context mContext;

    public AppUpdateChecker(Context context) {
        this.mContext = context;
        // The request is sent from the constructor, so each new instance triggers one check.
        // mContext must be assigned first because getResponse and getVersion both use it.
        getResponse();
    }

    /**
     * 获取后台接口返回的结果。
     */
    public void getResponse() {
        // Request a JSON object from the update API.
        String url = DOMAIN + API + "?version=" + getVersion();
        // A null request body makes Volley send a plain GET, with the version carried in the query
        // string.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>(){
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "onResponse: " + response.toString());
                    Gson gson = new Gson();
                    // responseJson is assigned before check() runs, because check reads it.
                    responseJson = gson.fromJson(response.toString(), CheckUpdate.class);
                    check();
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse:" + error.toString());
            }
        });

        MySingleton.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }

    /**
     * 检查版本
     */
    public void check() {
        if (responseJson.isUpdate()) {
            Log.d(TAG, "发现新版本:");

            // An AlertDialog needs an Activity context to be shown, so mContext should be one
            // here.
            AlertDialog.Builder  alert = new AlertDialog.Builder(mContext);

                // The title shows the installed version from getVersion, an arrow, and the
                // server's latest version name.
                alert.setTitle("\u5347\u7ea7\u5230\u65b0\u7248\u672c:" + getVersion() + " ->" + responseJson.getLastVersionName());
                alert.setMessage(responseJson.getUpdateBody());

                alert.setPositiveButton("\u5347\u7ea7",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The download runs in DownloadFileFromURL, which is started with the APK
                        // URL from the response.
                        new DownloadFileFromURL(mContext).execute(responseJson.getApkUrl());
                    }
                });

                alert.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                     }
                });
            alert.show();
        } else {
            Log.d(TAG, "无更新");
        }
    }

    /**
     * Returns the installed versionName, or "0" if the package lookup throws
     * NameNotFoundException.
     */
    public String getVersion() {
        String v = "0";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            v = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取版本异常。" + e.getMessage());
        }
        return v;
    }



}
