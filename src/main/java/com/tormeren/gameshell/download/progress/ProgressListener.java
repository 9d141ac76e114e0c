/*
 * Matches each event against the controller's current download URL through its static accessors,
 * so events for other URLs are ignored. If that URL is null, equals returns false and nothing
 * changes. A matching progress event sets the bar to the given percent, and a matching end hides
 * it.
 */
package com.tormeren.gameshell.download.progress;

import com.dratetia.support.download.DownloadManager;

/** Moves the controller's bar for its own download and hides it when that download ends. */
final class ProgressListener implements DownloadManager.Listener {
    private final DownloadProgressController controller;

    ProgressListener(DownloadProgressController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgress(String url, int percent) {
        if (url.equals(DownloadProgressController.getDownloadUrl(controller))) {
            DownloadProgressController.getProgressBar(controller).setProgress(percent);
        }
    }

    @Override
    public void onEnd(String url) {
        if (url.equals(DownloadProgressController.getDownloadUrl(controller))) {
            controller.hideProgress();
        }
    }
}
