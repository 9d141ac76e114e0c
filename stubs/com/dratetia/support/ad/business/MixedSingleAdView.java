// Stand-in for the ad SDK's mixed feed view: a fixed-size placeholder with the word "AD".
package com.dratetia.support.ad.business;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dratetia.support.ad.business.provider.feed.render.FeedRenderProvider;

public class MixedSingleAdView extends View {
    private final int type;
    private final int width;
    private final int height;
    private final FeedRenderProvider provider = new FeedRenderProvider(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MixedSingleAdView(Context context, int type, int widthDp, int heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        this.type = type;
        width = Math.round(widthDp * density);
        height = Math.round(heightDp * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 3f);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(left, top, left + width, top + height, paint);
        paint.setColor(0xFF333333);
        canvas.drawText("AD", left + width / 2f, top + (height + paint.getTextSize()) / 2f, paint);
    }

    public Object getCurrentProviderInstance() {
        return provider;
    }

    public String getCurrentAdProvider() {
        return "placeholder";
    }

    public int getCurrentAdType() {
        return type;
    }
}
