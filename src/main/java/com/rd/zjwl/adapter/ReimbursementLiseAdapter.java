/*
 * Lists the repayment periods of a loan, each row showing the period, the repayment date, the
 * amount and a status. A status string of "1" shows the row as repaid with grey action text, while
 * any other value shows it as pending with the title colour. Tapping the action text on a row
 * whose status is exactly "0" opens ReimbursementAct with that row's item passed as a serializable
 * extra; other statuses do nothing on tap. Rows are recycled through a Holder kept in the view's
 * tag.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.more.ReimbursementAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.ReimbursementListPaman;

import java.util.List;

public class ReimbursementLiseAdapter extends BaseAdapter {

	private Context context;
	private List<ReimbursementListPaman> list;
	/**
	 * The item chosen by the latest action tap, set just before it is put into the Intent.
	 */
	private ReimbursementListPaman reimbursementListPaman;

	public ReimbursementLiseAdapter(Context context,
			List<ReimbursementListPaman> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			convertView = layoutInflater.inflate(
					R.layout.adapter_reimbursement_list, null);
			holder.reim_ada_tv_num = (TextView) convertView
					.findViewById(R.id.reim_ada_tv_num);
			holder.reim_ada_tv_data = (TextView) convertView
					.findViewById(R.id.reim_ada_tv_data);
			holder.reim_ada_tv_benxi = (TextView) convertView
					.findViewById(R.id.reim_ada_tv_benxi);
			holder.reim_ada_tv_type = (TextView) convertView
					.findViewById(R.id.reim_ada_tv_type);
			holder.reim_ada_tv_caozuo = (TextView) convertView
					.findViewById(R.id.reim_ada_tv_caozuo);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.reim_ada_tv_num.setText(list.get(position).getPeriod());
		// The repayment time string is parsed with Long.valueOf before formatting, so a null or
		// non-numeric value throws NumberFormatException.
		holder.reim_ada_tv_data.setText(AppTools.timestampToDate7(Long
				.valueOf(list.get(position).getRepaymentTime())));
		holder.reim_ada_tv_benxi.setText(list.get(position).getAccount());
		// The raw status is written first but always replaced by one of the two labels below, so
		// it never stays visible.
		holder.reim_ada_tv_type.setText(list.get(position).getStatus());

		// equals is called on the status itself, so a null status throws NullPointerException.
		if (list.get(position).getStatus().equals("1")) {
			holder.reim_ada_tv_caozuo.setText("已还款");
			holder.reim_ada_tv_caozuo.setTextColor(context.getResources()
					.getColor(R.color.app_text_gray1));
			holder.reim_ada_tv_type.setText("已还款");
		} else {
			holder.reim_ada_tv_caozuo.setText("还款");
			holder.reim_ada_tv_caozuo.setTextColor(context.getResources()
					.getColor(R.color.app_title));
			holder.reim_ada_tv_type.setText("待还款");
		}

		// A new listener is attached on every bind, replacing the one from the row's previous
		// item, so a recycled view opens the item now at this position.
		holder.reim_ada_tv_caozuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read again at tap time, so the check uses the list's content when
				// the tap happens rather than when the row was bound.
				if (list.get(position).getStatus().equals("0")) {
					reimbursementListPaman = list.get(position);
					Intent intent = new Intent(context,
							ReimbursementAct.class);
					Bundle bundle = new Bundle();
					// The item travels under the "ReimbursementList" key; the receiving activity
					// must read the same key.
					bundle.putSerializable("ReimbursementList",
							reimbursementListPaman);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row, filled once at inflation and read on every rebind.
	 */
	private class Holder {

		private TextView reim_ada_tv_num;

		private TextView reim_ada_tv_data;

		private TextView reim_ada_tv_benxi;

		private TextView reim_ada_tv_type;

		private TextView reim_ada_tv_caozuo;
	}

}
