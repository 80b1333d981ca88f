/*
 * Feeds a ListView with BankParam rows, one bank name per row. getItem hands back the BankParam
 * itself, so a click handler can read the chosen bank. The list is held by reference, so changes
 * to it show after notifyDataSetChanged.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.vo.BankParam;

import java.util.List;

/**
 * 添加银行卡时选择银行的列表：每行显示银行名
 */
public class DialogListAdapter extends BaseAdapter {

	private List<BankParam> listItems;
	private LayoutInflater listContainer;

	public DialogListAdapter(Context mContext, List<BankParam> arrays) {
		this.listItems = arrays;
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
		// Only a new row is inflated; a recycled row keeps its layout and just gets its text
		// replaced below.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.list_dialog_bank, null);
		}
		((TextView) convertView.findViewById(R.id.list_dialog_tv_bank))
				.setText(listItems.get(position).getName());
		return convertView;
	}
}
