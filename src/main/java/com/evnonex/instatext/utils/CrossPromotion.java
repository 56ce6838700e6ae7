/*
 * Downloads a JSON array of promoted apps on a new background thread and turns each element into a
 * LaunchDataModel with parse. It then hands the list to a horizontal RecyclerView on the UI
 * thread. The context is cast to Activity both for runOnUiThread and for findViewById, so it must
 * be an Activity whose layout holds rvCrossPromoFirst. Any exception thrown on the worker thread,
 * from the cast, the connection, reading or parsing, is caught there and only logged, so no
 * adapter is set.
 */
package com.evnonex.instatext.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.evnonex.instatext.AppUtils;
import com.evnonex.instatext.R;
import com.evnonex.instatext.adapters.FirstScreenCrossPromoAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fills the launch screen's list of promoted apps from the JSON array at AppUtils.CROSS_PROMO_URL.
 * The download runs off the main thread; a failure is logged and leaves the list empty.
 */
public class CrossPromotion {
    /**
     * Tag that LaunchActivityTest waits on before checking that a failed load left the list
     * without an adapter.
     */
    private static final String TAG = "CrossPromotion";
    /**
     * Kept for the object's lifetime and read from both the worker thread and the UI runnable.
     */
    private final Context context;

    public CrossPromotion(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the list arrives later through runOnUiThread. Each call starts its own
     * thread and, on success, sets a fresh adapter.
     */
    public void crossPromotion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An HTTP error status such as 404 makes getInputStream throw, and a body that
                    // is not a JSON array makes the JSONArray constructor throw; both end in the
                    // catch below.
                    final ArrayList<LaunchDataModel> list = parse(download(AppUtils.CROSS_PROMO_URL));
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is final so this inner runnable can capture it from the
                            // worker thread.
                            RecyclerView recyclerView = ((Activity) context).findViewById(R.id.rvCrossPromoFirst);
                            // Horizontal and not reversed, so rows appear left to right in the
                            // JSON array's order.
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setAdapter(new FirstScreenCrossPromoAdapter(context, list));
                        }
                    });
                } catch (Exception e) {
                    // Logs only the exception's toString, not its stack trace.
                    Log.e(TAG, "cross promotion list not loaded: " + e);
                }
            }
        }).start();
    }

    /**
     * Reads the whole body into memory before returning; nothing is parsed while streaming.
     */
    private static String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for any single read; a stalled server ends in a
        // timeout exception that crossPromotion catches.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The finally block disconnects whether reading succeeds or throws.
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies at most 4096 bytes per read until read stops returning a positive count; a
            // 10000-byte body needs at least three reads (4096 + 4096 + 1808).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Needs a top-level array whose elements are objects with string fields app_name and icon_url.
     * A missing key makes getString throw, which fails the whole list instead of skipping that
     * entry. An empty array gives an empty list.
     */
    private static ArrayList<LaunchDataModel> parse(String json) throws Exception {
        JSONArray apps = new JSONArray(json);
        ArrayList<LaunchDataModel> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            list.add(new LaunchDataModel(app.getString("app_name"), app.getString("icon_url")));
        }
        return list;
    }
}
