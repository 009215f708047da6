package com.RalbeVo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network and time helpers.
 */
public class ConnectionUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network must be connected, not just connecting.
        return info != null && info.isConnected();
    }

    /** GETs the url (spaces escaped to %20) and returns the body; any status but 200 throws. */
    public static String getJsonFromUrl(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        // Connect and read each time out separately, after 15 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // This call sends the request.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            // The body is always decoded as UTF-8, whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            // Runs after a success and after a throw alike.
            conn.disconnect();
        }
    }

    /** Milliseconds as "mm:ss" (minutes keep counting past 59). */
    public static String formatDuration(long ms) {
        // Negative input counts as 0. For example, 125000 gives "02:05" and 3725000 gives "62:05".
        long s = Math.max(0, ms) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "mm:ss" or "hh:mm:ss" to milliseconds; 0 when it cannot be read. */
    public static long parseDuration(String text) {
        if (text == null) return 0;
        long s = 0;
        try {
            // Each part multiplies the total so far by 60. For example, "1:02:05" gives 3725 s and
            // "45" gives 45 s. An empty part throws, so the result is 0.
            for (String part : text.trim().split(":")) s = s * 60 + Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return s * 1000;
    }

    /** The position in ms that a seek bar percentage (0-100) stands for. */
    public static long progressToPosition(int percent, long totalMs) {
        // Multiplying before dividing keeps precision. For example, 50% of 205000 gives 102500.
        return totalMs * Math.max(0, Math.min(100, percent)) / 100;
    }
}
