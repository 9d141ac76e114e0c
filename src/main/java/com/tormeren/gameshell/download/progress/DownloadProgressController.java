/*
 * Shows a round progress bar for a download, but only when the page URL's host appears in a
 * whitelist read from remote config. startDownload makes the controller active, resets the bar to
 * 0 and registers a lazily built ProgressListener with DownloadManager. hideProgress or dispose
 * undoes this through resetState. The static accessors expose the bar and the download URL to code
 * that holds the controller, such as that listener.
 */
package com.tormeren.gameshell.download.progress;

import android.net.Uri;
import android.view.View;

import com.tormeren.gameshell.widget.RoundProgressBar;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.json.GsonHelper;
import com.dratetia.support.remoteconfig.RemoteConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadProgressController {

    @Nullable
    private final RoundProgressBar progressBar;

    @Nullable
    private String downloadUrl;
    /**
     * True from a successful startDownload until resetState; while it is true, further
     * startDownload calls are ignored.
     */
    private boolean active;

    @NotNull
    private final Lazy whiteList;

    @NotNull
    private final Lazy listener;

    public DownloadProgressController(@Nullable RoundProgressBar progressBar) {
        this.progressBar = progressBar;
        // The whitelist is parsed once per controller, on first use, and that is when the config
        // value is read. NONE mode adds no locking, so first access should come from a single
        // thread.
        this.whiteList = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<List<Uri>>() {
            @Override
            public List<Uri> invoke() {
                String json = RemoteConfigManager.getInstance().getCommonValue("web_download_progress_white_list");
                // 解析失败时返回空列表
                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    // Parsing into a raw List means JSON string elements come back as strings.
                    // Null input gives null, and a non-string element such as 3 fails the cast in
                    // the loop; that is caught below and yields an empty whitelist.
                    List<String> items = (List<String>) GsonHelper.getGson().fromJson(json, (Type) new WhiteListTypeToken().getRawType());
                    if (items != null) {
                        for (String item : items) {
                            uris.add(Uri.parse(item));
                        }
                    }
                    return uris;
                } catch (Throwable th) {
                    return Collections.emptyList();
                }
            }
        });
        this.listener = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ProgressListener>() {
            @Override
            public ProgressListener invoke() {
                return new ProgressListener(DownloadProgressController.this);
            }
        });
    }

    /**
     * Static accessors that read private state for code holding a controller, such as the listener
     * built with this controller.
     */
    public static final String getDownloadUrl(DownloadProgressController controller) {
        return controller.downloadUrl;
    }

    public static final RoundProgressBar getProgressBar(DownloadProgressController controller) {
        return controller.progressBar;
    }

    private final boolean isWhiteListed(String url) {
        Uri uri = Uri.parse(url);
        Iterator<Uri> it = getWhiteList().iterator();
        while (it.hasNext()) {
            if (Objects.equals(it.next().getHost(), uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    private final ProgressListener getListener() {
        return (ProgressListener) this.listener.getValue();
    }

    private final List<Uri> getWhiteList() {
        return (List) this.whiteList.getValue();
    }

    /**
     * Undoes every effect of startDownload: the listener is removed, the bar is hidden and the URL
     * is cleared.
     */
    private final void resetState() {
        DownloadManager.getInstance().removeListener(getListener());
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.active = false;
        this.downloadUrl = null;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void dispose() {
        hideProgress();
    }

    public final void startDownload(@NotNull String url, @NotNull String downloadUrl) {
        Objects.requireNonNull(url, "url");
        Objects.requireNonNull(downloadUrl, "downloadUrl");
        // Ignores the call when there is no bar, when a download is already shown (a second
        // download is dropped), or when the host is not whitelisted.
        if (this.progressBar == null || this.active || !isWhiteListed(url)) {
            return;
        }
        this.active = true;
        this.downloadUrl = downloadUrl;
        // Progress restarts at 0 for each new download.
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(0);
        DownloadManager.getInstance().addListener(getListener());
    }

    public final void hideProgress() {
        // Resets only when active, so repeated hideProgress or dispose calls do nothing.
        if (this.progressBar != null && this.active) {
            resetState();
        }
    }
}
