// Stand-in for NewbieGuide (com.app.hubert.guide): shows the guide pages as an overlay over the activity, removes it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> guidePages;
    private int current = -1;
    private GuideLayout currentLayout;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        guidePages = builder.guidePages;
    }

    void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        showNextPage();
    }

    /** Shows the next page, or removes the guide after the last one. */
    public void showNextPage() {
        removeCurrentLayout();
        current++;
        if (current >= guidePages.size()) {
            return;
        }
        currentLayout = new GuideLayout(activity, guidePages.get(current), this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(currentLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout.inflatePageLayout();
    }

    public void remove() {
        removeCurrentLayout();
        current = guidePages.size();
    }

    private void removeCurrentLayout() {
        if (currentLayout != null && currentLayout.getParent() != null) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }
}
