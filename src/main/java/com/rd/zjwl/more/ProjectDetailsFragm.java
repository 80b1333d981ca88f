/*
 * Shows the borrow description HTML, passed in the host activity's intent as "getBorrowDesc", in a
 * WebView.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rd.zjwl.R;

/**
 * 产品介绍-项目详情
 */
public class ProjectDetailsFragm extends Fragment {
	private WebView pd_wv;
	private String borrowDesc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragm_project_details, container,
				false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here because the host activity and its intent are available once it has been
		// created.
		borrowDesc = getActivity().getIntent().getStringExtra("getBorrowDesc");
		init();
	}

	private void init() {
		pd_wv=(WebView) getActivity().findViewById(R.id.pd_wv);
		// A null base URL loads the string as UTF-8 HTML with no origin for relative links.
		pd_wv.loadDataWithBaseURL(null, borrowDesc, "text/html", "utf-8", null);
	}
}
