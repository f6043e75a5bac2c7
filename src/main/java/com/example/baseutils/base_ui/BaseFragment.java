/*
 * Abstract fragment base that inflates a subclass-supplied layout once and reuses that view
 * whenever the fragment's view is recreated. After the view exists, it runs setup through
 * initView, initData and initListener in that order. isVisible is turned on and off by resume and
 * pause, and also by visibility hints. canLoadData is called only after onViewCreated has set
 * isViewLoadSucc. Subclasses supply the layout id and the three init hooks.
 */
package com.example.baseutils.base_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.baseutils.R;
import com.example.baseutils.utils.ACache;
import com.example.baseutils.view.MyProgressLoading;

public abstract class BaseFragment extends Fragment {

    public Activity mActivity;
    public ACache aCache;
    public MyProgressLoading loading;//加载框

    public View rootView;//复用已创建的根布局

    private Context mContext;

    public boolean isVisible = false;

    /**
     * Set only in onViewCreated, so a visibility hint that arrives before the view exists does not
     * call canLoadData.
     */
    protected boolean  isViewLoadSucc = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // FirstLoad runs on every onCreateView call, before inflating or reusing, so on the first
        // pass rootView is still null.
        FirstLoad();

        aCache = ACache.get(mActivity);

        if (null == rootView) {
            rootView = inflater.inflate(provideContentViewId() , container , false);
            // The loading dialog is built only with the first inflate, so a reused root keeps the
            // same dialog instance.
            loading = new MyProgressLoading(mActivity, R.style.DialogStyle);//初始化加载框
        } else {
            // A reused root may still sit in the previous container; it is detached because the
            // returned view is added to the new container and an Android view can have only one
            // parent.
            ViewGroup rootParent = (ViewGroup) rootView.getParent();
            if (null != rootParent) {
                rootParent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * 首次加载
     */
    protected void FirstLoad() {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: a hint on its own does nothing until onViewCreated has run.
        if (isVisibleToUser && isViewLoadSucc) {
            isVisible = true;
            canLoadData();
        }
    }

    /**
     * 数据是否加载成功可以被调用
     */
    public void canLoadData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewLoadSucc = true;
        // rootView is the view returned from onCreateView, so it is the same object as the view
        // argument.
        initView(rootView, savedInstanceState);
        initData();
        initListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        isVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // 当Fragment与Activity发生关联时调用
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    protected abstract int provideContentViewId();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListener();

    public void setStateBarColor(Activity mActivity) {
    }
}
