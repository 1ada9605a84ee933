/*
 * Stand-in for the maker's framework (an.melvirio.appoaframework), which can't be had: the base
 * fragment the app's pages extend, with the members they call.
 */
package an.melvirio.appoaframework.fragment;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	/** 宿主 Activity */
	protected Activity context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onCreateThisFragment(inflater, container);
		initViews(view);
		initData();
		return view;
	}

	public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

	public abstract void initViews(View view);

	public abstract void initData();

	public void ShowDialog(String message) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).ShowDialog(message);
		}
	}

	public void dismissDialog() {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissDialog();
		}
	}
}
