/*
 * Shows one QuestionInfo that arrives in the launch extras: its title and detail go into the two
 * header text views, and its nested QuestionInfo list, when present, is shown as rows below them.
 * getBundleExtras has to fill mQuestionInfo before initViewsAndEvents runs, because the latter
 * reads it with no null check. The list adapter is built only when the nested list has entries, so
 * mListViewAdapter stays null otherwise. initImmersionBar sizes a spacer to the status bar height
 * and makes the toolbar the action bar, whose home button onOptionsItemSelected turns into a back
 * press.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.QuestionInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.List;

/**
 * 客服详细页
 */

public class CustomServiceDetailActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_desc)
    TextView tv_desc;
    @InjectView(R.id.recyclerView)
    LoadMoreListView recyclerView;
    /**
     * Read from the "QuestionInfo" extra; if that key is missing it stays null and
     * initViewsAndEvents will throw when it reads the title.
     */
    private QuestionInfo mQuestionInfo;

    /**
     * Stays null unless initViewsAndEvents found a non-empty nested list and called initListView.
     */
    private ListViewDataAdapter<QuestionInfo> mListViewAdapter = null;
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * Each row holder inflates item_custom_service_detail once and keeps its two text views, so
     * showData only has to set the title and detail of the row's QuestionInfo.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<QuestionInfo>() {
            @Override
            public ViewHolderBase<QuestionInfo> createViewHolder(int viewType) {
                return new ViewHolderBase<QuestionInfo>() {
                    TextView tv_title_list;
                    TextView tv_desc_list;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View item = layoutInflater.inflate(R.layout.item_custom_service_detail, null);
                        tv_title_list = ButterKnife.findById(item, R.id.tv_title_list);
                        tv_desc_list = ButterKnife.findById(item, R.id.tv_desc_list);
                        return item;
                    }

                    @Override
                    public void showData(int position, QuestionInfo item) {
                        tv_title_list.setText(item.getTitle());
                        tv_desc_list.setText(item.getDetail());
                    }
                };
            }
        });
        recyclerView.setAdapter(mListViewAdapter);
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // getSerializable returns null for an absent key, and the cast of null succeeds, so a
        // missing extra shows up later, not here.
        mQuestionInfo = (QuestionInfo) extras.getSerializable("QuestionInfo");
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar gets the status bar's height so the content below it starts under the status
        // bar; the LinearLayout params assume view_bar sits in a LinearLayout.
        int statusBarHeight =  StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // The toolbar has to be set as the support action bar before getSupportActionBar is used
        // on the next lines, or those calls would return null.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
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
        return R.layout.activity_custom_service_detail;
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
        setTitle(getString(R.string.company_name));
        // These two calls need mQuestionInfo to be non-null, which getBundleExtras must have
        // ensured.
        tv_title.setText(mQuestionInfo.getTitle());
        tv_desc.setText(mQuestionInfo.getDetail());
        List<QuestionInfo> data = mQuestionInfo.getData();
        // Both a null and an empty nested list skip the block, so the list keeps the visibility
        // the layout gives it and no adapter is created.
        if(data!=null&&data.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            initListView();
            // Rows go into the adapter's own data list, and notifyDataSetChanged makes the list
            // redraw with them.
            mListViewAdapter.getDataList().addAll(data);
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back, but the item is still passed to super and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
