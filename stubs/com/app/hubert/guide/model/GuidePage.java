// Stand-in for NewbieGuide (com.app.hubert.guide): one guide page (highlighted views, its layout, tap-anywhere behaviour).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<View> highLights = new ArrayList<>();
    public final List<HighlightOptions> highLightOptions = new ArrayList<>();
    public int layoutResId;
    public boolean everywhereCancelable = true;
    public int backgroundColor = 0xb2000000;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highLights.add(view);
        highLightOptions.add(options);
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** Bounds of highlight i in the coordinates of the given overlay view. */
    public RectF highLightRect(int i, View overlay) {
        View target = highLights.get(i);
        int[] t = new int[2];
        int[] o = new int[2];
        target.getLocationOnScreen(t);
        overlay.getLocationOnScreen(o);
        float left = t[0] - o[0];
        float top = t[1] - o[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }
}
