/*
 * Base for the app's fragments. It turns the pager's visibility hints and the resume and pause
 * callbacks into three hooks: onFirstUserVisible, onUserVisible and onUserInvisible. It also binds
 * views, optionally registers on the event bus, shows a loading spinner in place of a target view
 * and starts activities with an optional bundle. The first-visible hook waits for two events in
 * either order, the view being ready (onActivityCreated) and the first visible hint, and
 * initPrepare counts them through isPrepared. Subclasses supply the layout, the loading target and
 * the hooks.
 */
package com.valrevia.lock.valrevia.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.base.BaseConstants;
import com.github.obsessive.library.event.EventMessage;

import de.greenrobot.event.EventBus;

/**
 * Base of the tab and page fragments. Pagers tell a page it is shown or hidden through
 * setUserVisibleHint: the first time it is shown onFirstUserVisible runs (once its views exist),
 * later onUserVisible, and onUserInvisible when it is left.
 */
public abstract class BaseFragment extends Fragment {

    protected static String TAG_LOG = BaseConstants.TAG_LOG;

    protected Context mContext;

    /**
     * Set by the first of the two initPrepare calls; the next call runs onFirstUserVisible
     * instead.
     */
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    /**
     * Only the first false hint is ignored; with a FragmentPagerAdapter it arrives when the page
     * is added, before the page has been shown.
     */
    private boolean isFirstInvisible = true;
    /**
     * The first resume is left to the first-visible path, so only later resumes call
     * onUserVisible.
     */
    private boolean isFirstResume = true;
    private View loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), null) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while this page is the one shown counts as leaving the page.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else if (isFirstInvisible) {
            isFirstInvisible = false;
        } else {
            onUserInvisible();
        }
    }

    private synchronized void initPrepare() {
        if (isPrepared) {
            // Also reached again if the view is re-created, since isPrepared is never reset.
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Event-bus delivery on the main thread. */
    public void onEventMainThread(EventMessage eventMessage) {
        // Events arrive only if isBindEventBusHere returned true in onCreate; null messages are
        // dropped.
        if (eventMessage != null) {
            onEventComming(eventMessage);
        }
    }

    /** Whether the fragment styles the status bar itself; the host activity does it here. */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    public <T> T getInstance(Object o, int i) {
        return null;
    }

    /** Puts a spinner with the message in the place of the loading target view. */
    public void showLoading(String msg) {
        View target = getLoadingTargetView();
        // Without a target, or a parent ViewGroup to swap the spinner into, nothing is shown.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // Built once and reused; the message TextView must stay at child index 1 for the cast
        // below.
        if (loadingView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.addView(new ProgressBar(mContext));
            layout.addView(new TextView(mContext));
            loadingView = layout;
        }
        ((TextView) ((ViewGroup) loadingView).getChildAt(1)).setText(msg);
        ViewGroup parent = (ViewGroup) target.getParent();
        // Inserted only when not already attached, at the target's position and with its layout
        // params, so repeated calls just update the text.
        if (loadingView.getParent() == null) {
            parent.addView(loadingView, parent.indexOfChild(target), target.getLayoutParams());
        }
        target.setVisibility(View.GONE);
    }

    public void hideLoading() {
        View target = getLoadingTargetView();
        // Also works when nothing is shown: the removal is skipped and the target is just made
        // visible.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventMessage eventMessage);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
