/*
 * Binds BuyParam purchase records to list_buy_record rows showing a username passed through
 * AppTools.hideMiddChar, the add time as given, and the amount with two decimals. Rows are
 * recycled through a ListItemView kept in the view's tag, so views are looked up only on first
 * inflation.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BuyParam;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购买记录列表的适配器
 */
public class BuyRecordAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<BuyParam> listItems;
	private Context context;

	public BuyRecordAdapter(Context context, List<BuyParam> listItems) {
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_buy_record, null);
			listItemView.userNameTv = (TextView) convertView
					.findViewById(R.id.list_buy_tv_username);
			listItemView.timeTv = (TextView) convertView
					.findViewById(R.id.list_buy_tv_time);
			listItemView.moneyTv = (TextView) convertView
					.findViewById(R.id.list_buy_tv_money);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		String username = listItems.get(position).getUsername();
		
		listItemView.userNameTv.setText(AppTools.hideMiddChar(username, 2, 3));
		// addtime is shown as the raw string, with no timestamp conversion.
		listItemView.timeTv.setText(listItems.get(position).getAddtime());
		// The pattern "##0.00" prints at least one integer digit, exactly two decimals and no
		// grouping: 1234.5 becomes "1234.50", 0.5 becomes "0.50" and 3 becomes "3.00". Money must
		// be numeric text, or Double.valueOf throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("##0.00");
		String formattedMoney = df.format(Double.valueOf(listItems.get(position).getMoney()));
		listItemView.moneyTv.setText(formattedMoney);
		return convertView;
	}
	
	
	private Resources getResources() {
		return context.getResources();
	}

	public final class ListItemView { // 自定义控件集合
		public TextView userNameTv;
		public TextView timeTv;
		public TextView moneyTv;
	}


}
