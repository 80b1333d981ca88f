/*
 * Shows repayment instalments still to be collected, one CollectedVo per row, with borrow name,
 * capital, interest, instalment order and repay time. getView inflates list_collected through the
 * system LayoutInflater once per row view, caches the children in a tag-held ViewHolder, and fills
 * them on every bind. Capital is formatted to two decimals before AppTools.textMoney, and the
 * repay timestamp is turned into text by timestampToDate7. OpenCollectedContent is a click
 * listener that opens TenderContentAct with an id and title set beforehand through setIdAndTitle.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.account.TenderContentAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.CollectedVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NotCollectedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty ArrayList is replaced in the constructor, so the adapter works on the caller's
	 * list.
	 */
	private List<CollectedVo> list = new ArrayList<CollectedVo>();

	public NotCollectedAdapter(Context context, List<CollectedVo> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_collected, null);
			holder.notCollected_item_tv_name = (TextView) convertView.findViewById(R.id.colleced_title);
			holder.notCollected_item_tv_money = (TextView) convertView.findViewById(R.id.colleced_money);
			holder.notCollected_item_tv_interest = (TextView) convertView.findViewById(R.id.colleced_interest);
			holder.notCollected_item__tv_order = (TextView) convertView.findViewById(R.id.colleced_order);
			holder.notCollected_item_tv_time = (TextView) convertView.findViewById(R.id.colleced_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is fetched once and reused for every field below.
		CollectedVo vo = list.get(position);

		holder.notCollected_item_tv_name.setText(vo.getBorrow_name());
		// Capital goes through Double.valueOf and DecimalFormat("0.00"), so "1500" becomes
		// "1500.00" before textMoney. A non-numeric value throws NumberFormatException.
		holder.notCollected_item_tv_money.setText(AppTools.textMoney(new DecimalFormat("0.00").format(Double.valueOf(vo.getCapital()))));
		// Interest gets a leading plus sign and is passed to textMoney without the two-decimal
		// step.
		holder.notCollected_item_tv_interest.setText("+" + AppTools.textMoney(vo.getInterest()));
		holder.notCollected_item__tv_order.setText(vo.getOrder());
		int status = vo.getStatus();
		// Statuses 0 and 1 both parse repay_time with Long.valueOf and format it through
		// timestampToDate7.
		if (status == 0) {
			holder.notCollected_item_tv_time.setText(AppTools.timestampToDate7(Long.valueOf(vo.getRepay_time())));
		} else if (status == 1) {
			holder.notCollected_item_tv_time.setText(AppTools.timestampToDate7(Long.valueOf(vo.getRepay_time())));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView notCollected_item_tv_name;// 借款名称
		TextView notCollected_item_tv_money;// 本金
		TextView notCollected_item_tv_interest;// 利息金额
		TextView notCollected_item__tv_order;// 第几期
		TextView notCollected_item_tv_time;// 约定回款
		LinearLayout notCollected_item_ll;
	}

	/**
	 * Fields default to 0 and null, so setIdAndTitle has to run before a click for the intent to
	 * carry real values.
	 */
	class OpenCollectedContent implements View.OnClickListener {
		private int id;
		private String title;

		public void setIdAndTitle(int id, String title) {
			this.id = id;
			this.title = title;
		}

		@Override
		public void onClick(View arg0) {
			// 开启详细内容页面
			Intent intent = new Intent(context, TenderContentAct.class);
			intent.putExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID, id);
			intent.putExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID_TITLE, title);
			System.out.println("vo.id onclick-+--" + id);
			// startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so
			// context needs to be an Activity here.
			context.startActivity(intent);

		}

	}

}
