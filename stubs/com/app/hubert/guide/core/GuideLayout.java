// Stand-in for NewbieGuide (com.app.hubert.guide): the overlay view of one page (dimmed background with holes over the highlights).
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void inflatePageLayout() {
        View view = LayoutInflater.from(getContext()).inflate(page.layoutResId, this, false);
        addView(view);
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(view, controller);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(page.backgroundColor);
        for (int i = 0; i < page.highLights.size(); i++) {
            canvas.drawRect(page.highLightRect(i, this), clearPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < page.highLights.size(); i++) {
                HighlightOptions options = page.highLightOptions.get(i);
                RectF rect = page.highLightRect(i, this);
                if (options != null && options.onClickListener != null && rect.contains(event.getX(), event.getY())) {
                    options.onClickListener.onClick(page.highLights.get(i));
                    return true;
                }
            }
            if (page.everywhereCancelable) {
                controller.showNextPage();
            }
        }
        return true;
    }
}
