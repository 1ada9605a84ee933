/*
 * Runs the subclass hook once, the first time the fragment both has a view and is marked visible
 * to the user, whichever of the two callbacks comes last.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Bundle;
import android.view.View;

/**
 * 第一次显示时调用一次 onFragmentFirstVisible()。
 */
public abstract class QMBaseFragment extends BaseFragment {

	/**
	 * Per instance; once true, neither callback runs the hook again.
	 */
	private boolean hasBeenVisible;

	protected abstract void onFragmentFirstVisible();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fragments whose hint was never set count as visible, so they fire here.
		if (getUserVisibleHint()) {
			firstVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			firstVisible();
		}
	}

	private void firstVisible() {
		if (!hasBeenVisible) {
			hasBeenVisible = true;
			onFragmentFirstVisible();
		}
	}
}
