/*
 * Home-screen presenter that passes list and weather requests to a HomeInteractor and receives the
 * results back as that interactor's listener. Results come in through onSuccess with a type code.
 * Code 1 replaces the list and shows the total, 2 appends a page, and 4 or 5 deliver weather.
 * Every callback first checks mView, so a result that arrives after the view is detached is
 * dropped.
 */
package com.valrevia.lock.valrevia.presenter;

import android.content.Context;

import com.common.utils.GsonUtil;
import com.valrevia.lock.valrevia.bean.WeatherBean;
import com.valrevia.lock.valrevia.interactor.HomeInteractor;
import com.valrevia.lock.valrevia.listeners.BaseMultiLoadedListener;
import com.valrevia.lock.valrevia.mvp.BasePresenterImpl;
import com.valrevia.lock.valrevia.presenter.contract.HomeFragmentContract;

public class HomeFragmentPresenter extends BasePresenterImpl<HomeFragmentContract.View> implements HomeFragmentContract.Presenter, BaseMultiLoadedListener<String> {

    private HomeInteractor mHomeInteractor = null;

    public HomeFragmentPresenter() {
        // Passes itself as the listener, so the interactor's results come back to onSuccess,
        // onError and onException on this object.
        mHomeInteractor = new HomeInteractor(this);
    }

    @Override
    public void onError(String error) {
        // A null mView means no view is attached, so the result is discarded instead of touching a
        // missing UI.
        if (mView==null)return;
        mView.hideLoading();
        mView.showError(error);
    }

    @Override
    public void onException(String error) {
        if (mView==null)return;
        mView.hideLoading();
        // The incoming message is ignored; the user always sees the same fixed network-error text.
        mView.showException("\u7f51\u7edc\u5f02\u5e38");
    }

    @Override
    public void onLoadMore(Context context, String tag, int type, int pageNo) {
        // Load-more and refresh issue the same call; only the type and pageNo supplied by the
        // caller tell them apart.
        mHomeInteractor.lockListFromWeb(context, tag, type, pageNo);
    }

    @Override
    public void onRefresh(Context context, String tag, int type, int pageNo) {
        // Same request as onLoadMore; the caller's type value distinguishes a refresh from a next
        // page.
        mHomeInteractor.lockListFromWeb(context, tag, type, pageNo);
    }

    @Override
    public void onWeatherMsg(Context context, String tag, int type) {
        mHomeInteractor.onWeatherMsg(context, tag, type);
    }


    @Override
    public void onSuccess(int type, String response) {
        if (mView==null)return;
        mView.hideLoading();
        // Any type other than 1, 2, 4 or 5 only hides the loading indicator.
        switch (type) {
            case 1:// 第一次请求
                // Type 1 parses the response twice through the interactor, once for the list and
                // once for the total count.
                mView.onRefresh(mHomeInteractor.getParseData(response));
                mView.showTotal(mHomeInteractor.getDataTotal(response));
                break;
            case 2:
                mView.onLoadMore(mHomeInteractor.getParseData(response));
                break;
            case 4:
            case 5:
                // Types 4 and 5 share one path: the raw JSON is mapped straight to WeatherBean.
                WeatherBean   weatherBean = GsonUtil.fromJson(response, WeatherBean.class);
                mView.onWeatherMsg(weatherBean);
                break;
        }
    }


}
