/*
 * Turns recharge records into list rows, reusing inflated rows through a ListItemView holder kept
 * in the view's tag. Each row shows the remark as its title, the add time formatted by AppTools,
 * the money as a plus-prefixed amount with two decimals, and a status icon and label that are both
 * looked up by the record's status.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RechargeRecordParam;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<RechargeRecordParam> listItems;
	/**
	 * Built once in the constructor from the context and reused for every new row.
	 */
	private LayoutInflater listContainer; // 视图容器

	public RechargeRecordAdapter(Context context,
			List<RechargeRecordParam> listItems) {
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
		final ListItemView listItemView;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_recharge_record,
					null);
			listItemView.title = (TextView) convertView
					.findViewById(R.id.list_tv_rechargeTitle);
			listItemView.time = (TextView) convertView
					.findViewById(R.id.list_tv_rechargetime);
			listItemView.money = (TextView) convertView
					.findViewById(R.id.list_tv_rechargeMoney);
			listItemView.statusZhi = (TextView) convertView
					.findViewById(R.id.list_tv_rechargestatusZhi);
			listItemView.statusImage = (ImageView) convertView
					.findViewById(R.id.list_tv_rechargestatusImage);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		if (listItems.size() > 0) {
			/* 标题 */
			listItemView.title.setText(listItems.get(position).getRemark());
			/* 日期 */
			listItemView.time.setText(AppTools.timestampToDate3(listItems.get(
					position).getAddtime()));
			/* 金额 */
			Double money1 = Double.valueOf(listItems.get(position).getMoney());
			// The money string is parsed with Double.valueOf above, so non-numeric text throws
			// NumberFormatException; "#0.00" keeps at least one integer digit and exactly two
			// decimals, turning "5" into "5.00", "0.5" into "0.50" and "1234.567" into "1234.57".
			DecimalFormat df = new DecimalFormat("#0.00");
			listItemView.money.setText("+" + df.format(money1));

			// Status indexes two parallel tables, the BaseParam.status drawables and the
			// state_recharge strings, so it must be a valid index in both.
			int status = listItems.get(position).getStatus();
			listItemView.statusImage
					.setBackgroundResource(BaseParam.status[status]);
			listItemView.statusZhi
					.setText(getResources().getStringArray(R.array.state_recharge)[status]);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row; public fields are filled once at inflation and read on every
	 * rebind.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView title;
		public TextView time;
		public TextView money;
		public ImageView statusImage;
		public TextView statusZhi;
	}

	private Resources getResources() {
		return context.getResources();
	}
}
