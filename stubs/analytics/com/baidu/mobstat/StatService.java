package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, which no registry serves: it keeps each page's time on screen
 * in memory and logs it, and sends nothing.
 */
public class StatService {
    private static final String TAG = "StatService";
    private static final Map<String, Long> resumedAt = new HashMap<>();
    /** Milliseconds on screen, by page class name. */
    public static final Map<String, Long> pageTime = new HashMap<>();

    public static synchronized void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            long time = SystemClock.elapsedRealtime() - start;
            pageTime.put(page, time + (pageTime.containsKey(page) ? pageTime.get(page) : 0L));
            Log.d(TAG, page + " " + time + " ms");
        }
    }
}
