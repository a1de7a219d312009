/*
 * Shows a paged message list fetched by POST from a remote endpoint, ten entries per page, with
 * pull-to-refresh and load-more. initViewsAndEvents builds the adapter and asks for page 1;
 * onRefresh resets mCurrentPage to 1 and onLoadMore advances it before each new request. Each
 * request keeps the page it asked for, and its callbacks use that value to replace the rows,
 * append them, or drop a later page that a refresh overtook. A page of ten or more turns load-more
 * on and a shorter page turns it off. Failures stop the spinner or footer and step the page
 * counter back.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.common.utils.GsonUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.MsgTypeEntity;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分类
 */

public class MsgTypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener {
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    /**
     * Created in initListView; the refresh and load-more handlers check it for null before writing
     * rows.
     */
    private ListViewDataAdapter<MsgTypeEntity> mListViewAdapter = null;
    private static final String TAG = MsgTypeActivity.class.getSimpleName();
    private String deviceSn;
    @InjectView(R.id.view_bar)
    View view_bar;

    @Override
    protected void getBundleExtras(Bundle extras) {
        this.deviceSn = extras.getString("deviceSn");
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight =  StatusBarUtils.getStatusBarHeight(this);
        // The spacer's height becomes the status bar height; RelativeLayout params assume
        // view_bar's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // With the action bar title hidden, the title set in initViewsAndEvents does not appear as
        // toolbar text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_type;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("我的消息");
        // The adapter and both listeners must exist before the first request, because its
        // callbacks write rows into the adapter.
        initListView();
        messageFromWeb();
    }

    /**
     * This is a 1-based page number. A response for page 1 replaces the list, and one for the
     * current later page appends to it.
     */
    int mCurrentPage = 1;

    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<MsgTypeEntity>() {
            @Override
            public ViewHolderBase<MsgTypeEntity> createViewHolder(int position) {

                return new ViewHolderBase<MsgTypeEntity>() {
                    TextView tv_msg_type_name;
                    TextView tv_msg_date;
                    TextView tv_msg_new;
                    ImageView im_pic;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_msg_type_list, null);
                        tv_msg_type_name = ButterKnife.findById(view, R.id.tv_msg_type_name);
                        tv_msg_date = ButterKnife.findById(view, R.id.tv_msg_date);
                        tv_msg_new = ButterKnife.findById(view, R.id.tv_msg_new);
                        im_pic = ButterKnife.findById(view, R.id.im_pic);
                        return view;
                    }

                    // Type codes 0 to 3 each set a label and an icon; any other value sets
                    // neither, so those two views keep whatever they showed before.
                    @Override
                    public void showData(int position, MsgTypeEntity entity) {
                        tv_msg_new.setText(entity.getMessageContent());
                        int type = entity.getType();
                        if (type == 0) {
                            tv_msg_type_name.setText("设备消息");
                            im_pic.setImageResource(R.drawable.icon_msg_device);
                        } else if (1 == type) {
                            tv_msg_type_name.setText("系统消息");
                            im_pic.setImageResource(R.drawable.icon_msg_system);
                        } else if (2 == type) {
                            tv_msg_type_name.setText("活动消息");
                            im_pic.setImageResource(R.drawable.icon_msg_activity);
                        } else if (3 == type) {
                            tv_msg_type_name.setText("分享消息");
                            im_pic.setImageResource(R.drawable.icon_msg_shar);
                        }
                    }
                };
            }

        });
        // The activity itself answers both load-more and pull-to-refresh, through onLoadMore and
        // onRefresh.
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 消息列表
     */
    private void messageFromWeb() {
        // The limit of 10 matches the size check in onRefreshData and onLoadMoreData, where a page
        // of at least 10 allows another load-more.
        Map params = new HashMap();
        // The page asked for; a refresh meanwhile sets mCurrentPage back to 1.
        final int page = mCurrentPage;
        params.put("page", page);
        params.put("limit", 10);
        new CalReqWrapper(this,
                Request.Method.POST, "https://lock-service.example/lock/api/toBApplet/queryMessageList",
                params, TAG, null,
                new CalReqWrapper.OnCallBack() {
                    @Override
                    public void onSuccessCode(String code, String msg, String data) {
                        // Once the activity is finishing, a successful reply is ignored and no
                        // views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        // Starting with an empty list means a JSONException leaves no rows: page 1
                        // then shows the empty view and a later page turns load-more off.
                        List<MsgTypeEntity> messages = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The reply's data text must be a JSON object holding a "data" array;
                            // the array is turned back into text so Gson can map it to
                            // MsgTypeEntity objects.
                            String jsonArray = jsonObject.getJSONArray("data").toString();
                            Type type = new TypeToken<ArrayList<MsgTypeEntity>>() {
                            }.getType();
                            messages = GsonUtil.fromJson(jsonArray, type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The page asked for decides: page 1 replaces the rows, the current later
                        // page is appended, and a later page asked for before a refresh is dropped.
                        if (page == 1) {
                            onRefreshData(messages);
                        } else if (page == mCurrentPage) {
                            onLoadMoreData(messages);
                        } else {
                            // Example: a load-more asks for page 2, then a refresh sets
                            // mCurrentPage to 1 before the reply arrives; page 2 no longer
                            // matches, so its rows are dropped and only the footer is closed.
                            mListView.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // The server's message is shown, and then the same cleanup as for an
                        // exception runs.
                        ToastUtil.show(msg);
                        onRequestFailed(page);
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtil.show("网络异常");
                        onRequestFailed(page);
                    }
                }
        ).add2Queue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the reply replace all rows instead of adding to them.
        mCurrentPage = 1;
        messageFromWeb();
    }

    @Override
    public void onLoadMore() {
        // The counter moves ahead before the request; onRequestFailed moves it back if that page
        // fails.
        mCurrentPage++;
        messageFromWeb();
    }

    /**
     * Stops the refresh spinner and replaces every row with pData. Example: 10 entries enable
     * load-more, 7 disable it. A null or empty list shows rl_empty and hides the list, leaving the
     * load-more setting as it was.
     */
    public void onRefreshData(List<MsgTypeEntity> pData) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (pData != null && pData.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListViewAdapter != null) {
                mListViewAdapter.getDataList().clear();
                mListViewAdapter.getDataList().addAll(pData);
                mListViewAdapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                if (pData.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the refresh or load-more of a failed request; the next load-more asks for the failed
     * page again.
     */
    private void onRequestFailed(int page) {
        // Example: page 3 fails while mCurrentPage is 3, so it drops to 2 and the next load-more
        // asks for 3 again; if a refresh has already reset the counter to 1, the counter is not
        // touched.
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (page == mCurrentPage) {
                mCurrentPage--;
            }
            mListView.onLoadMoreComplete();
        }
    }

    /**
     * Closes the load-more footer first and appends pData after the current rows. A full page of
     * 10 keeps load-more on; a shorter, empty or null page turns it off, so scrolling stops asking
     * for more.
     */
    public void onLoadMoreData(List<MsgTypeEntity> pData) {
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        if (pData != null && pData.size() > 0) {
            if (mListViewAdapter != null) {
                mListViewAdapter.getDataList().addAll(pData);
                mListViewAdapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                if (pData.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {
            mListView.setCanLoadMore(false);
        }
    }
}
