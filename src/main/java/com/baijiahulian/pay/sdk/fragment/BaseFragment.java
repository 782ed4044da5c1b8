/*
 * Base fragment that reports hidden changes, pauses, resumes and user-visible hints to VdsAgent,
 * each right after the superclass handles it. Being abstract, it leaves the IGetTagListener
 * methods to subclasses.
 */
package com.baijiahulian.pay.sdk.fragment;

import androidx.fragment.app.Fragment;

import com.baijiahulian.pay.sdk.listener.IGetTagListener;
import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class BaseFragment extends Fragment implements IGetTagListener {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
