package com.tormeren.gameshell.download.progress;

import android.net.Uri;

import com.tormeren.gameshell.widget.RoundProgressBar;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.json.GsonHelper;
import com.dratetia.support.remoteconfig.RemoteConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a progress bar for downloads started from white-listed pages; at most one download is
 * tracked at a time, and a null bar disables the whole controller.
 */
public final class DownloadProgressController {

    @org.jetbrains.annotations.Nullable
    private final RoundProgressBar progressBar;

    @org.jetbrains.annotations.Nullable
    private String downloadUrl;
    private boolean active;

    @org.jetbrains.annotations.NotNull
    private final Lazy whiteList;

    @org.jetbrains.annotations.NotNull
    private final Lazy listener;

    public DownloadProgressController(@org.jetbrains.annotations.Nullable RoundProgressBar progressBar) {
        this.progressBar = progressBar;
        // Built on first access and cached for the controller's life, so later remote-config
        // changes are not seen; NONE mode assumes single-thread access.
        this.whiteList = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<List<Uri>>() {
            @Override
            public List<Uri> invoke() {
                String string = RemoteConfigManager.getInstance().getCommonValue("web_download_progress_white_list");
                // 解析失败时返回空列表
                try {
                    ArrayList<Uri> arrayList = new ArrayList<>();
                    // Each string becomes a Uri; a config that fails to parse, or any other error
                    // here, yields an empty list, so nothing is white-listed.
                    List<String> items = (List<String>) GsonHelper.getGson().fromJson(string, (Type) new WhiteListTypeToken().getRawType());
                    if (items != null) {
                        for (String item : items) {
                            arrayList.add(Uri.parse(item));
                        }
                    }
                    return arrayList;
                } catch (Throwable th) {
                    return CollectionsKt.emptyList();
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

    public static final String getDownloadUrl(DownloadProgressController controller) {
        return controller.downloadUrl;
    }

    public static final RoundProgressBar getProgressBar(DownloadProgressController controller) {
        return controller.progressBar;
    }

    /**
     * Matches on host only, so scheme, path and port are ignored; a url with no host matches an
     * entry that also has no host, since both are null.
     */
    private final boolean isWhiteListed(String url) {
        Uri parse = Uri.parse(url);
        Iterator<Uri> it = getWhiteList().iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(it.next().getHost(), parse.getHost())) {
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
     * The listener is removed before the flags are cleared, so a download that finishes late no
     * longer reaches this controller.
     */
    private final void resetState() {
        DownloadManager.getInstance().removeListener(getListener());
        RoundProgressBar roundProgressBar = this.progressBar;
        if (roundProgressBar != null) {
            // 8 is View.GONE.
            roundProgressBar.setVisibility(8);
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

    public final void startDownload(@org.jetbrains.annotations.NotNull String url, @org.jetbrains.annotations.NotNull String downloadUrl) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        // Returns early with no bar, while a download is already tracked, or for a page not on the
        // white list; a second call while active is dropped, not queued.
        if (this.progressBar == null || this.active || !isWhiteListed(url)) {
            return;
        }
        this.active = true;
        this.downloadUrl = downloadUrl;
        RoundProgressBar roundProgressBar = this.progressBar;
        if (roundProgressBar != null) {
            // 0 is View.VISIBLE; progress restarts at 0 for each new download.
            roundProgressBar.setVisibility(0);
        }
        RoundProgressBar roundProgressBar2 = this.progressBar;
        if (roundProgressBar2 != null) {
            roundProgressBar2.setProgress(0);
        }
        DownloadManager.getInstance().addListener(getListener());
    }

    public final void hideProgress() {
        // Does nothing unless a download is tracked, so repeated calls, including from dispose,
        // are harmless.
        if (this.progressBar != null && this.active) {
            resetState();
        }
    }
}
