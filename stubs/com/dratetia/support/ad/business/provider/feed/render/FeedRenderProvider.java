// Stand-in for the ad SDK's self-rendered feed provider: content margins become the view's padding.
package com.dratetia.support.ad.business.provider.feed.render;

import android.view.View;

public class FeedRenderProvider {
    private final View content;

    public FeedRenderProvider(View content) {
        this.content = content;
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        content.setPadding(left, top, right, bottom);
    }
}
