/*
 * Lists the user's bank cards for choosing one to withdraw to, one list_dialog_bank row per card
 * showing the bank name and the last four characters of the account.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.vo.BankListParam;

import java.util.List;

/**
 * 提现时选择银行卡的列表：每行显示银行名和卡号尾号
 */
public class ChooseBankCard extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy; its changes show once the caller calls
	 * notifyDataSetChanged.
	 */
	private List<BankListParam> listItems;
	private LayoutInflater listContainer;

	public ChooseBankCard(Context mContext, List<BankListParam> arrays) {
		this.listItems = arrays;
		listContainer = LayoutInflater.from(mContext);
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
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is; only its text is replaced below.
			convertView = listContainer.inflate(R.layout.list_dialog_bank, null);
		}
		// Example: account "1234567890123456" gives "  尾号3456". An account shorter than four
		// characters makes substring throw.
		String bankNumber = listItems.get(position).getBank_account();
		// The same label as WithdrawalAct shows for the chosen card.
		((TextView) convertView.findViewById(R.id.list_dialog_tv_bank)).setText(listItems
				.get(position).getBank_name()
				+ "  尾号"
				+ bankNumber.substring(bankNumber.length() - 4));
		return convertView;
	}
}
