/*
 * Fills a list view with withdrawal records. Each row shows the record's total as a negative
 * amount with two decimals, its formatted add time, and a status text and picture chosen by the
 * record's numeric status. Rows reuse recycled views through a holder kept in the view's tag, so
 * the findViewById lookups run once per inflated row.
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
import com.rd.zjwl.vo.WithdrawalRecordParam;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawalRecordAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<WithdrawalRecordParam> listItems;
	private Context context;

	public WithdrawalRecordAdapter(Context context, List<WithdrawalRecordParam> listItems) {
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
		ListItemView listItemView = null;
		// A null convertView means there is no recycled row to reuse, so a new row is inflated and
		// its holder is attached. Otherwise the holder stored earlier is read back from the tag.
		if (convertView == null) {
			listItemView = new ListItemView(); // 创建一个ListItemView
			convertView = listContainer
					.inflate(R.layout.list_withdrawal_record, null); // 获取list_item布局文件的视图
			listItemView.daozhangMoney = (TextView) convertView
					.findViewById(R.id.list_tv_withdrawdaozhangMoney);
			listItemView.time = (TextView) convertView
					.findViewById(R.id.list_tv_withdrawtime);
			listItemView.withdrawBank = (TextView) convertView
					.findViewById(R.id.list_tv_withdrawBank);
			listItemView.statusZhi = (TextView) convertView
					.findViewById(R.id.list_tv_withdrawstatusZhi);
			listItemView.statusImage = (ImageView) convertView
					.findViewById(R.id.list_tv_withdrawstatusImage);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		if (listItems.size() > 0) {
			// The total string is parsed as a double and formatted with #0.00. For example, 1234.5
			// shows as -1234.50 and 0.456 as -0.46.
			Double	money2 = Double.valueOf(listItems.get(position).getTotal());
			DecimalFormat df = new DecimalFormat("#0.00"); 
			listItemView.daozhangMoney.setText("-"+df.format(money2));
		listItemView.time.setText(AppTools.timestampToDate3(listItems.get(position).getAddtime()));
			// The status string is parsed to an int and used as an index into both the
			// state_withdrawal_record array and BaseParam.withdrawal_status_pic. Both must
			// therefore have an entry for every status sent: a status of 2 picks the third text
			// and the third picture.
			int state=Integer.valueOf(listItems.get(position).getStatus());
			 listItemView.statusZhi.setText(getResources().getStringArray(R.array.state_withdrawal_record)[state]);//状态
			listItemView.statusImage.setBackgroundResource(BaseParam.withdrawal_status_pic[state]);
		}
		return convertView;

	}

	/**
	 * ListItemView 自定义控件集合
	 */
	public final class ListItemView {
		public TextView withdrawMoney;
		public TextView serviceMoney;
		public TextView daozhangMoney;
		public TextView time;
		public TextView daoMoney;
		public TextView withdrawBank;
		public TextView statusZhi;
		public ImageView statusImage;
		public TextView daoYuan;
	}
	/**
	 * Resources come through the context given to the constructor, because an adapter has none of
	 * its own.
	 */
	private Resources getResources() {
		return context.getResources();
	}

}
