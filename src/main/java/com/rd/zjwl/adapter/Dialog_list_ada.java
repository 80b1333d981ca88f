/*
 * Feeds a selection dialog with RegionParam rows, each showing its name. The same adapter serves
 * region lists and, when isTime is set, loan-term lists whose names get a unit added. getItem
 * returns the RegionParam so the click handler can take the chosen entry.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.vo.RegionParam;

import java.util.List;

/**
 * 借款申请的选择列表：借款期限或省、市、区
 */
public class Dialog_list_ada extends BaseAdapter {

	private List<RegionParam> listItems;
	private LayoutInflater listContainer;
	/** true: the rows are loan terms, which show their unit as LoanApplicationAct labels them. */
	private boolean isTime;

	public Dialog_list_ada(Context mContext, List<RegionParam> arrays, boolean isTime) {
		this.listItems = arrays;
		this.isTime = isTime;
		listContainer = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.dialog_list_adapter, null);
		}
		String name = listItems.get(position).getName();
		// The unit depends on the whole list's size, not on the row. In a list of 12, "3" shows as
		// "3月"; in a list of any other size it shows as "3天".
		if (isTime) {
			// Twelve terms are months, the sixty of the other list days.
			name = name + (listItems.size() == 12 ? "月" : "天");
		}
		((TextView) convertView.findViewById(R.id.dialog_list_tv_str)).setText(name);
		return convertView;
	}
}
