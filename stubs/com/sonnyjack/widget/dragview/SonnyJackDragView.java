// Stand-in for SonnyJackDragView: puts a view, sized and placed in px, over the activity's content and lets the user drag it.
package com.sonnyjack.widget.dragview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SonnyJackDragView implements View.OnTouchListener {
    private final Builder builder;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    private SonnyJackDragView(Builder builder) {
        this.builder = builder;
        touchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        View view = builder.view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        params.leftMargin = builder.defaultLeft;
        params.topMargin = builder.defaultTop;
        FrameLayout content = builder.activity.findViewById(android.R.id.content);
        content.addView(view, params);
        view.setOnTouchListener(this);
    }

    /** Drags the view; a touch that does not move is a tap and goes to the view's click listener. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) v.getParent();
                    params.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                    params.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                    v.setLayoutParams(params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    v.performClick();
                } else if (builder.needNearEdge) {
                    View parent = (View) v.getParent();
                    int right = parent.getWidth() - v.getWidth();
                    params.leftMargin = params.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2 ? 0 : Math.max(right, 0);
                    v.setLayoutParams(params);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }

    public static class Builder {
        private Activity activity;
        private int defaultLeft;
        private int defaultTop;
        private boolean needNearEdge;
        private int size = ViewGroup.LayoutParams.WRAP_CONTENT;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.defaultLeft = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.defaultTop = top;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        /** Width and height of the view, in px. */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
