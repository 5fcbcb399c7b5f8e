/*
 * Base fragment that fetches the input method service from its host activity in onCreate, so the
 * fragment must be attached by then. It also offers setContentView, which inflates a layout with
 * no parent, leaving the root's XML layout parameters unapplied.
 */
package com.valdabex.wdsc.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class MFragment extends Fragment {
	private InputMethodManager inputManager; // 输入法管理器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); // 启动输入法管理器
	}

	public View setContentView(int layout) {
		return LayoutInflater.from(getActivity()).inflate(layout, null);
	}
}
