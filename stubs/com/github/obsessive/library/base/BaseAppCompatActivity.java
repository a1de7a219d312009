// Stand-in for the obsessive library's base activity (not served): the screen hooks, the event bus
// and the navigation helpers that the app's BaseActivity builds on.
package com.github.obsessive.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected static String TAG_LOG = null;

    protected Context mContext = null;

    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = getClass().getSimpleName();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // This stub leaves the content view unset when the layout ID is 0, where the library's
        // base activity throws an IllegalArgumentException.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Event-bus delivery on the main thread. */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null) {
            onEventComming(eventMessage);
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    // The hooks below are optional: a screen overrides those it uses.

    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * This stub never calls these hooks, while the library's base activity uses them for its
     * loading view, network changes, status bar and transitions.
     */
    protected View getLoadingTargetView() {
        return null;
    }

    protected void onEventComming(EventMessage eventMessage) {
    }

    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    protected void onNetworkDisConnected() {
    }

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
