/*
 * Lists transfer items, reusing inflated rows through a ViewHolder kept in the view's tag. Each
 * row shows the title and three amounts, account, repaid and still to be repaid, each formatted to
 * two decimals, passed through AppTools.textMoney and prefixed with the yuan sign. Each row's
 * button opens TransferDetailAct with the item's id, biao_type and title as extras.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.account.TransferDetailAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.TransferVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list is only an initial value; the constructor replaces it with the caller's list.
	 */
	private List<TransferVo> list = new ArrayList<TransferVo>();
	
	public TransferAdapter(Context context, List<TransferVo> list) {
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
		final ViewHolder holder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_transfer, null);
			holder.transfer_title = (TextView) convertView.findViewById(R.id.transfer_title);
			holder.transfer_money = (TextView) convertView.findViewById(R.id.transfer_money);
			holder.transfer_return = (TextView) convertView.findViewById(R.id.transfer_return);
			holder.transfer_wait = (TextView) convertView.findViewById(R.id.transfer_wait);
			holder.transfer_btn = (Button) convertView.findViewById(R.id.transfer_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.transfer_title.setText(list.get(position).getTitle());
		// The account is formatted as a number directly, while the two repayment amounts are
		// strings parsed with Double.valueOf first, so "2500" becomes "2500.00" before textMoney
		// and a non-numeric value throws NumberFormatException.
		holder.transfer_money.setText("￥"+AppTools.textMoney(new DecimalFormat("0.00").format(list.get(position).getAccount())));
		holder.transfer_return.setText("￥"+AppTools.textMoney(new DecimalFormat("0.00").format(Double.valueOf(list.get(position).getRepaymentYesaccount()))));
		holder.transfer_wait.setText("￥"+AppTools.textMoney(new DecimalFormat("0.00").format(Double.valueOf(list.get(position).getRepaymentAccount()))));
		
		// The listener is attached again on every bind so a recycled button opens the item now at
		// this position, read from the list when tapped.
		holder.transfer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The detail screen receives the item under the keys "id", "type" and "title".
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("type", list.get(position).getBiao_type());
				intent.putExtra("title", list.get(position).getTitle());
				intent.setClass(context, TransferDetailAct.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one row, filled once at inflation and read on every rebind.
	 */
	private class ViewHolder{
		TextView transfer_title;
		TextView transfer_money;
		TextView transfer_return;
		TextView transfer_wait;
		Button transfer_btn;
	}
}
