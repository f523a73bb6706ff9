/*
 * Generic base fragment that pairs a fragment with a presenter and an RxJava CompositeDisposable.
 * The disposable is created in onCreate and disposed in onDestroy, so subscriptions added between
 * those calls end with the fragment. The presenter is fetched just before the subclass builds its
 * view.
 */
package com.belrofen.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrofen.activity.BaseActivity;
import com.belrofen.fragment.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;

public abstract class IBaseFragment<T extends BasePresenter> extends BaseFragment {
    public Activity mContext;
    public CompositeDisposable mDisposable;
    public T mPresenter;
    @Override
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);
    protected abstract T getPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set only when the host is a BaseActivity; under any other host it stays
        // null.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            mContext = (Activity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs each time the view is created, so a recreated view gets a fresh presenter.
        mPresenter = getPresenter();
        return initView(inflater, container);
    }

    @Override
    public void onDestroy() {
        // Disposes subscriptions before the base class teardown runs.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
