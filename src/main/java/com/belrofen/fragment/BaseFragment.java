/*
 * Base fragment that sends onCreateView to the abstract initView and keeps the host Activity in
 * mContext from onAttach. It owns a CompositeDisposable that is created in onCreate and disposed
 * in onDestroy before the superclass call.
 */
package com.belrofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
    public CompositeDisposable mDisposable;
    public Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When no Activity is available, mContext keeps its previous value.
        if (getActivity() != null) {
            this.mContext = getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh container is made on every onCreate, so one disposed in an earlier onDestroy is
        // not reused.
        mDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // savedInstanceState is not passed on, so subclasses cannot restore state through
        // initView.
        return initView(inflater, container);
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onDestroy() {
        // The check makes a second onDestroy do nothing. In RxJava, a disposed CompositeDisposable
        // disposes anything added to it later right away.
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
