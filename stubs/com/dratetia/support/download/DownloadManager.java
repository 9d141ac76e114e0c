// Stand-in for the maker's download manager: downloads with OkHttp on a background thread and reports on the main thread.
package com.dratetia.support.download;

import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.net.NetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    /** Called on the main thread with the url given to start. */
    public interface Listener {
        void onProgress(String url, int percent);

        /** The download is over, done or failed. */
        void onEnd(String url);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void start(String url, File file) {
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(NetRequest.serverUrl(url)).build()).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != last) {
                                last = percent;
                                main.post(() -> {
                                    for (Listener l : listeners) l.onProgress(url, percent);
                                });
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // A failed download ends like a finished one.
            }
            main.post(() -> {
                for (Listener l : listeners) l.onEnd(url);
            });
        }).start();
    }
}
