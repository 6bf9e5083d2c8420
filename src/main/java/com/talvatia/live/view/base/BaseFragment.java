package com.talvatia.live.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvatia.live.dto.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Pages: inflate and bind in onCreateView; onVisible each time the page comes into view, which is
 * never before onViewCreated (it needs a resumed fragment).
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the view itself, so it is not added to the container here.
        View view = inflater.inflate(getLayoutId(), container, false);
        // A fragment can outlive its view. Binding happens per view, and the Unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        // Registration is paired with the view. A page whose view is destroyed stops receiving
        // events until it is created again.
        EventBus.getDefault().register(this);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void onVisible();

    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed because cached pager pages and hidden pages are resumed too.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    // The pager adapters use the old user-visible-hint behaviour: every cached page is resumed.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed. onResume then makes the call
        // instead.
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    // HomeActivity switches its pages by show / hide.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding means no event can arrive once the views are cleared.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
