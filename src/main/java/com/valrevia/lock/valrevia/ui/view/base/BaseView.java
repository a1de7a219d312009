package com.valrevia.lock.valrevia.ui.view.base;

/**
 * What every MVP view offers its presenter.
 */
public interface BaseView {

    void hideLoading();

    void showError(String msg);

    void showException(String msg);
}
