/*
 * Shows the intro screen: a frame animation, an auto-scrolling pager of three title-and-message
 * pages with a row of dot indicators, and a start button. initViewsAndEvents starts the animation
 * and fills posterViews through initPostData. initAdvertisementViews then inflates one page per
 * entry, creates the dots and sets up the pager. The dot array is shared between
 * initAdvertisementPoints, which creates and adds the dots, and PosterPageChange, which recolours
 * them as pages change, so both must get the same array and size. The start button leads to
 * MainActivity when the app reports a login and to LoginActivity otherwise.
 */
package com.valrevia.lock.valrevia.ui.function.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.common.widget.gallery.AutoScrollViewPager;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.QuestionInfo;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GuidePageAdapter.OnItemClickListener {
    @InjectView(R.id.iv_anim)
    ImageView iv_anim;
    @InjectView(R.id.btn_start_up)
    Button btn_start_up;

    @InjectView(R.id.poster_pager)
    AutoScrollViewPager mPosterPager;
    @InjectView(R.id.points)
    LinearLayout pointsLayout;
    /**
     * Dots, one per page; the array is created in initAdvertisementViews with the page count as
     * its length.
     */
    private ImageView[]           ivPointArray;
    /**
     * Page text data; its size sets the number of pages and dots.
     */
    private List<QuestionInfo> posterViews     = new ArrayList<QuestionInfo>();
    private List<View>         viewList        = new ArrayList<View>();
    private int index = 0;
    /**
     * Starting page for the dots and the page listener; nothing here changes it from 0, so the
     * first dot starts highlighted.
     */
    private int indexAdvertisement = 0;

    private int[] mPics = {
            R.drawable.bg_1,
            R.drawable.bg_2,
            R.drawable.bg_3,

    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_switch_login;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Rebuilds posterViews with three entries in a fixed order, each taking a title and a message
     * string resource, and inflates viewList from them; calling it again gives fresh lists instead
     * of growing the old ones.
     */
    private void initPostData() {
        if(posterViews!=null)
            posterViews.clear();
        viewList = new ArrayList<View>();

        posterViews = new ArrayList<QuestionInfo>();

        QuestionInfo info1 = new QuestionInfo();
        info1.setTitle(getString(R.string.activity_splash_bg1_title));
        info1.setDetail(getString(R.string.activity_splash_bg1_message));
        posterViews.add(info1);

        QuestionInfo info2 = new QuestionInfo();
        info2.setTitle(getString(R.string.activity_splash_bg2_title));
        info2.setDetail(getString(R.string.activity_splash_bg2_message));
        posterViews.add(info2);

        QuestionInfo info3 = new QuestionInfo();
        info3.setTitle(getString(R.string.activity_splash_bg3_title));
        info3.setDetail(getString(R.string.activity_splash_bg3_message));
        posterViews.add(info3);

        viewList = getListView(posterViews);
    }

    /**
     * Inflates one item_activa_list view per entry, in list order, filling its tv_title and
     * tv_message; an empty list gives an empty result. Views are inflated without a parent so the
     * pager adapter can add them to its container later.
     */
    public List<View> getListView(List<QuestionInfo> posterViews) {
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        int length = posterViews.size();
        for (int i = 0; i < length; i++) {
            View contentView = inflater.inflate(R.layout.item_activa_list, null, true);
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);

            QuestionInfo info = posterViews.get(i);

            tv_title.setText(info.getTitle());
            tv_message.setText(info.getDetail());

            views.add(contentView);
        }
        return views;
    }

    /**
     * 指示图标初始化(*)
     *
     * @param mContext         上下文
     * @param size             指示图标张数
     * @param pointsLayout     用于承载指示图标的容器
     * @param ivPointArray     指示图标
     * @param currentPageIndex 当前显示广告位
     */
    public void initAdvertisementPoints(Context mContext, int size, LinearLayout pointsLayout, ImageView[] ivPointArray, int currentPageIndex) {

        // With exactly one page the row is hidden but keeps its space; with zero pages the loop
        // adds nothing and the empty row stays visible.
        if (size == 1) {
            pointsLayout.setVisibility(View.INVISIBLE);
        } else {
            pointsLayout.setVisibility(View.VISIBLE);

            // Each dot is 25 by 25 pixels with 8 px side margins and 15 px top and bottom margins,
            // and all dots share this one params object.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
            lp.setMargins(8, 15, 8, 15);

            for (int i = 0; i < size; i++) {
                ivPointArray[i] = new ImageView(mContext);
                ivPointArray[i].setLayoutParams(lp);
                // Example: with size 3 and currentPageIndex 0, dot 0 gets the normal drawable and
                // dots 1 and 2 get the press drawable; the modulo keeps a larger index in range,
                // e.g. 4 selects dot 1.
                if (i == currentPageIndex % size) {
                    ivPointArray[i].setBackgroundResource(R.drawable.album_point_style_normal);
                } else {
                    ivPointArray[i].setBackgroundResource(R.drawable.album_point_style_press);
                }
                // ivPointArray needs at least size slots, because each dot is kept there for
                // PosterPageChange to recolour later.
                pointsLayout.addView(ivPointArray[i]);
            }
        }
    }

    /**
     * 初始化活动图
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initAdvertisementPoster(final Context mContext, final AutoScrollViewPager autoScrollViewPager, List<View> listView, final int currentPageIndex, final int size, final ImageView[]
            ivPointArray) {
        // Pager height is the screen width times 10/45, e.g. 1080 px wide gives 240 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, StatusBarUtils.getScreenWidth(mContext) * 10 / 45);
        autoScrollViewPager.setLayoutParams(lp);
        // The activity is passed as the page click listener, so taps on a page reach
        // onItemClickListener.
        autoScrollViewPager.setAdapter(new GuidePageAdapter(listView,GuideActivity.this));
        // Pages advance every 4000 ms in AutoScrollViewPager's cycle border mode.
        autoScrollViewPager.setInterval(4000L);
        autoScrollViewPager.addOnPageChangeListener(new PosterPageChange(currentPageIndex, size, ivPointArray));
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        autoScrollViewPager.setCurrentItem(0);
        autoScrollViewPager.startAutoScroll();
        autoScrollViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Auto scrolling pauses while a finger is down or moving and resumes when it
                // lifts, so it does not fight a manual swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScrollViewPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        autoScrollViewPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        autoScrollViewPager.startAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still does its own
                // swiping.
                return false;
            }
        });
    }

    public void initAdvertisementViews() {

        // Inflates a fresh set of page views from posterViews and replaces the set built by
        // initPostData, so the page count and the dot count both follow posterViews.
        List<View> listView = getListView(posterViews);
        viewList.clear();
        viewList = listView;
        ivPointArray = new ImageView[viewList.size()];

        // 初始化指示图标
        initAdvertisementPoints(mContext, posterViews.size(), pointsLayout, ivPointArray, indexAdvertisement);
        // 初始化广告轮播图
        initAdvertisementPoster(mContext, mPosterPager, viewList, indexAdvertisement, posterViews.size(), ivPointArray);

    }

    /**
     * 广告页面轮播页面改变监听器
     *
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        /**
         * Last selected page, updated on every selection.
         */
        int indexChange;
        int size;
        ImageView[] ivPointChangeArray;

        PosterPageChange(int currentPageIndex, int size, ImageView[] ivPointArray) {
            indexChange = currentPageIndex;
            this.size = size;
            ivPointChangeArray = ivPointArray;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: selecting page 2 of 3 gives dot 2 the normal drawable and dots 0 and 1 the
            // press drawable, the same rule used for the first colouring; position must be below
            // the array length.
            indexChange = position;
            if (size > 1) { // 多于1，才会循环跳转
                // 设置广告图片位置
                for (int i = 0; i < size; i++) {
                    ivPointChangeArray[indexChange].setBackgroundResource(R.drawable.album_point_style_normal);
                    if (indexChange != i) {
                        ivPointChangeArray[i].setBackgroundResource(R.drawable.album_point_style_press);
                    }
                }
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        ((AnimationDrawable) iv_anim.getDrawable()).start();
        // Data must be filled before initAdvertisementViews, which reads posterViews to size the
        // pages and the dots.
        initPostData();
        initAdvertisementViews();

        btn_start_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LockApplication.getInstance().isLogin()) {
                    readyGoThenKill(MainActivity.class);
                } else {
                    readyGoThenKill(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home item acts like back, and the event still goes on to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Item点击监听
    @Override
    public void onItemClickListener(int position) {
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
