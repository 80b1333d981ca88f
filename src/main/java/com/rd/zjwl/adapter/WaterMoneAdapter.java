/*
 * Shows money flow entries with month headers, reusing inflated rows through a ListItemView holder
 * kept in the view's tag. Each row shows the entry's type, money and date, and its month header is
 * shown only when the entry's year and month differ from the previous item's. Grouping therefore
 * depends on the list already being ordered by time, since only neighbouring items are compared.
 */
package com.rd.zjwl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.WaterMoneyParam;

import java.util.List;

public class WaterMoneAdapter extends BaseAdapter {

	private List<WaterMoneyParam> listItems;
	private LayoutInflater listContainer; // 视图容器

	public WaterMoneAdapter(Context context, List<WaterMoneyParam> listItems) {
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Writes a debug log line on every bind.
		AppTools.debug("pepe", "333");
		final ListItemView listItemView;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_water_money, null);
			listItemView.tv_month = (TextView) convertView.findViewById(R.id.listitem_tv_time1);
			listItemView.tv_type = (TextView) convertView.findViewById(R.id.listitem_tv_type);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.listitem_tv_enddivide);
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.listitem_tv_money);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// With an empty list getCount returns 0, so the list view does not ask for rows and this
		// block is skipped.
		if (listItems.size() > 0) {
			WaterMoneyParam wmp = listItems.get(position);
			listItemView.tv_type.setText(wmp.getType());
			listItemView.tv_money.setText(wmp.getMoney());
			// Year and month are kept as the strings AppTools returns and compared as strings with
			// the previous item's.
			String year = AppTools.timestampToYear(wmp.getAddtime());
			String month= AppTools.timestampToMonth(wmp.getAddtime());
			listItemView.tv_time.setText(AppTools.timestampToDate2(wmp.getAddtime()));
			// 仅在月份变化时显示年月标题
			if(position==0){
				// The first row has no previous item, so its header is always shown.
				listItemView.tv_month.setVisibility(View.VISIBLE);
				listItemView.tv_month.setText(year + "\ufffd\ufffd" + month + "\ufffd\ufffd");
			}else{
				WaterMoneyParam lastwmp = listItems.get(position-1);
				String lastyear = AppTools.timestampToYear(lastwmp.getAddtime());
				String lastmonth= AppTools.timestampToMonth(lastwmp.getAddtime());
				// If the previous item has month "4" and this one month "3" in the same year, the
				// header is shown; when both match it is hidden.
				if(year.equals(lastyear)&&month.equals(lastmonth)){
					// GONE also removes the header's space, so rows in the same month sit
					// together, and the else branch must make it visible again on recycled rows.
					listItemView.tv_month.setVisibility(View.GONE);
				}else{
					listItemView.tv_month.setVisibility(View.VISIBLE);
					listItemView.tv_month.setText(year + "\ufffd\ufffd" + month + "\ufffd\ufffd");
				}
			}
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, filled once at inflation and read on every rebind.
	 */
	public final class ListItemView { // 自定义控件集合

		public TextView tv_month;
		public TextView tv_type;
		public TextView tv_time;
		public TextView tv_money;
	}
}
