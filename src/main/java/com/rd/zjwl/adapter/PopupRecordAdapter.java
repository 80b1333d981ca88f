/*
 * Feeds a popup list from maps, one row per map. The "info" value is the row text. A "status" of
 * "1" colours the row with the theme colour; any other or missing status gives the normal black.
 * The Context is kept only to resolve those colour resources.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;

import java.util.List;
import java.util.Map;

/**
 * 交易记录的选择弹窗：每行显示 "info"，"status" 为 "1" 的一行是当前选中的记录
 */
public class PopupRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater listContainer; // 视图容器

	public PopupRecordAdapter(Context context, List<Map<String, Object>> listItems) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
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
			convertView = listContainer.inflate(R.layout.list_popupwindow, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.list_popup_tv_item);
		// The "info" value must be a String, or the cast throws.
		item.setText((String) listItems.get(position).get("info"));
		// The colour is set on every call, not only for new rows, so a recycled row that was
		// highlighted doesn't keep the theme colour. Calling "1".equals makes a missing status
		// count as unselected.
		item.setTextColor(context.getResources().getColor(
				"1".equals(listItems.get(position).get("status")) ? R.color.app_theme : R.color.app_text_black));
		return convertView;
	}
}
