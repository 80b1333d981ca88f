/*
 * Binds a list of MyLinesParam records to adapter_my_lines rows, showing each record's time, type,
 * account and status. Rows are recycled through a Holder kept in the view's tag, so the text views
 * are looked up only when a row is first inflated.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.MyLinesParam;

import java.util.List;

/**
 * 我的人脉列表的适配器
 */
public class AdapterMyLines extends BaseAdapter {

	private List<MyLinesParam> list;
	private Context context;

	public AdapterMyLines(Context context, List<MyLinesParam> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to recycle: inflate one, find the four text
		// views once, and store them in the tag for later reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_my_lines, null);
			holder.ada_lines_tv_time = (TextView) convertView
					.findViewById(R.id.ada_lines_tv_time);
			holder.ada_lines_tv_type = (TextView) convertView
					.findViewById(R.id.ada_lines_tv_type);
			holder.ada_lines_tv_rmb = (TextView) convertView
					.findViewById(R.id.ada_lines_tv_rmb);
			holder.ada_lines_tv_state = (TextView) convertView
					.findViewById(R.id.ada_lines_tv_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// addtime is parsed as a long and integer-divided by 1000 before formatting, so
		// "1500000000999" becomes 1500000000. A non-numeric addtime throws NumberFormatException.
		holder.ada_lines_tv_time.setText(AppTools.timestampToDate7(Long
				.valueOf(list.get(position).getAddtime()) / 1000));
		// Type, account and status strings are shown exactly as stored in the record, with no
		// formatting.
		holder.ada_lines_tv_type.setText(list.get(position).getType());
		holder.ada_lines_tv_rmb.setText(list.get(position).getAccount());
		holder.ada_lines_tv_state.setText(list.get(position).getStatus());
		return convertView;
	}

	
	private class Holder {
		private TextView ada_lines_tv_time;
		private TextView ada_lines_tv_type;
		private TextView ada_lines_tv_rmb;
		private TextView ada_lines_tv_state;
	}

}
