package com.valrevia.lock.valrevia.mvp;

import com.valrevia.lock.valrevia.ui.view.base.BaseView;

/**
 * Holds the attached view in mView; it is null after detachView, so late results are dropped.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
