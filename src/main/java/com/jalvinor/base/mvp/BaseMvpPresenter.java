/*
 * Holds the view until detachView clears it, so async callbacks can check isViewAttached before
 * they touch the view.
 */
package com.jalvinor.base.mvp;

public class BaseMvpPresenter<V> {
    private V mView;

    public BaseMvpPresenter(V view) {
        mView = view;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void detachView() {
        mView = null;
    }
}
