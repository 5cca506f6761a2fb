/*
 * Launch screen that starts an update check and fills a two-column grid with one page of effects
 * fetched as JSON. onCreate builds the RecyclerView in code, fires the update check and queues a
 * Volley GET for DOMAIN + API on the shared queue. The success listener parses the reply with Gson
 * into EffectsListV2InOneTag and sets an adapter over it, and the error listener shows the
 * network_error toast. Volley calls these listeners on the main thread after onCreate has
 * returned, so the grid stays empty until the reply arrives.
 */
package com.fenrevex.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.fenrevex.app.R;
import com.fenrevex.app.adapter.EffectListOfOneTagAdapter;
import com.fenrevex.app.models.EffectsListV2InOneTag;
import com.fenrevex.app.network.MySingleton;
import com.fenrevex.app.utils.AppUpdateChecker;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The launcher: checks for a newer APK and shows one page of effects.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Path appended to EffectDetailActivity.DOMAIN, which the tests expect to answer with the
     * effect list.
     */
    public static final String API = "/api/effects";
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        setContentView(recyclerView);

        // Created only for its side effect; the object is not kept.
        new AppUpdateChecker(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                EffectDetailActivity.DOMAIN + API, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EffectsListV2InOneTag page = new Gson().fromJson(response.toString(), EffectsListV2InOneTag.class);
                        recyclerView.setAdapter(new EffectListOfOneTagAdapter(MainActivity.this, page));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
