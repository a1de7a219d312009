/*
 * Presenter contract that binds a BaseView with attachView and releases it with detachView.
 */
package com.valrevia.lock.valrevia.mvp;

import com.valrevia.lock.valrevia.ui.view.base.BaseView;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();

}
