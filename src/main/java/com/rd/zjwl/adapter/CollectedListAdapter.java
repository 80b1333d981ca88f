/*
 * Binds ReturnPlanVo repayment items to list_collected rows: borrow name, capital, repay time,
 * interest and a status image. The image depends only on late_days, using refundplan_status2 when
 * it is zero and refundplan_status1 otherwise. Rows are recycled through a ViewHolder kept in the
 * view's tag, so the views are found only once per inflated row.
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
import com.rd.zjwl.vo.ReturnPlanVo;

import java.util.List;

public class CollectedListAdapter extends BaseAdapter {

	private Context context;
	private List<ReturnPlanVo> list;

	public CollectedListAdapter(Context context, List<ReturnPlanVo> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Gets the inflater from the system service whenever a new row must be inflated, with
			// the same result as LayoutInflater.from(context).
			convertView = ((LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE))

			.inflate(R.layout.list_collected, null);

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.colleced_title);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.colleced_money);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.colleced_time);
			holder.tv_interest = (TextView) convertView
					.findViewById(R.id.colleced_interest);
			holder.img_tpye=(ImageView)convertView
					.findViewById(R.id.colleced_im);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.tv_title.setText((list.get(position).getBorrow_name()));
		// Capital is shown as stored, with no number formatting.
		holder.tv_money.setText((list.get(position).getCapital()));
		// repayTime is parsed to a long and passed to timestampToDate7 without scaling; a
		// non-numeric value throws NumberFormatException.
		holder.tv_time.setText(AppTools.timestampToDate7(Long.valueOf(list.get(position).getRepayTime())));
		// Example: interest "12.50" is shown as "利息+12.50".
		holder.tv_interest.setText("利息+"+(list.get(position).getInterest()));
		
		// Only exactly zero selects the normal image; any other value, including a negative one,
		// selects the overdue image.
		if(list.get(position).getLate_days()==0){
			
			holder.img_tpye.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.refundplan_status2));// 正常
		}else{
			
			holder.img_tpye.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.refundplan_status1));// 逾期
		}

		return convertView;

	}
	
	private Resources getResources() {

		return context.getResources();
	}

	private class ViewHolder {

		TextView tv_title;

		TextView tv_money;

		TextView tv_time;

		TextView tv_interest;
		
		ImageView img_tpye;

	}


}
