/*
 * Base fragment that builds its presenter by reflection from the subclass's own type arguments and
 * attaches itself as that presenter's view. onCreate creates and attaches the presenter. onStart
 * and onResume repeat this only while mPresenter is null. onDestroy detaches the view but leaves
 * the field set, so a later onStart or onResume does not build a new presenter.
 */
package com.valrevia.lock.valrevia.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.github.obsessive.library.base.BaseConstants;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.view.base.BaseView;

import java.lang.reflect.ParameterizedType;

/**
 * 基类 Fragment;
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseFragment {

    /**
     * Null until onCreate runs; afterwards it holds the instance created from type argument 1.
     */
    public T mPresenter;

    @Override
    public <T> T getInstance(Object o, int i) {
        try {
            // Reads the generic superclass of the runtime class, so this works only when that
            // class directly extends MVPBaseFragment with concrete arguments. For example, with
            // extends MVPBaseFragment<HomeFragmentContract.View, HomeFragmentPresenter>, index 1
            // resolves to HomeFragmentPresenter, which newInstance builds through its public
            // no-argument constructor.
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i]).newInstance();


        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // Reached when any caught failure occurs: missing or inaccessible constructor, or a type
        // argument that is not a Class.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getInstance(this, 1);
        // The unchecked cast relies on the subclass implementing V; the presenter then holds this
        // fragment as its view.
        mPresenter.attachView((V) this);
        LogUtils.d(BaseConstants.TAG_LOG,"-------onResume-----------");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where reflection returned null.
        if (mPresenter != null)
            mPresenter.detachView();
        LogUtils.d(BaseConstants.TAG_LOG,"-------onDestroy-----------");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores a presenter if mPresenter is still null when the fragment comes back to the
        // foreground.
        if (mPresenter == null) {
            mPresenter = getInstance(this, 1);
            mPresenter.attachView((V) this);
        }
        LogUtils.d(BaseConstants.TAG_LOG,"-------onResume-----------");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter == null) {
            mPresenter = getInstance(this, 1);
            mPresenter.attachView((V) this);
        }
        LogUtils.d(BaseConstants.TAG_LOG,"-------onStart-----------");
    }



}
