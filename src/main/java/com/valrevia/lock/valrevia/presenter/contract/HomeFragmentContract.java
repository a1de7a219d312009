/*
 * Pairs the home screen's View and Presenter interfaces. The presenter takes a context, tag, type
 * and page number for each list or weather request. The view receives parsed lock lists, a total,
 * weather data, and exposes its RecyclerView.
 */
package com.valrevia.lock.valrevia.presenter.contract;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.WeatherBean;
import com.valrevia.lock.valrevia.mvp.BasePresenter;
import com.valrevia.lock.valrevia.ui.view.base.BaseView;

import java.util.List;

public class HomeFragmentContract {
    public interface View extends BaseView {
        /**
         * Receives a first page that replaces the current items.
         */
        void onRefresh(List<LockInfo> list);
        /**
         * Receives a further page to append.
         */
        void onLoadMore(List<LockInfo> list);
        /**
         * Shows the total parsed from the first-page response.
         */
        void showTotal(int total);

        void onWeatherMsg(WeatherBean weatherBean);

        /**
         * Gives callers direct access to the screen's RecyclerView.
         */
        RecyclerView getRecyclerView();
    }

    public interface Presenter extends BasePresenter<View> {

        void onRefresh(Context context, String tag, int type, int pageNo);

        void onLoadMore(Context context, String tag, int type, int pageNo);

        void onWeatherMsg(Context context, String tag, int type);
    }

}
