/*
 * Binds BankListParam items to list_bankcar rows showing the bank name, a label with the card's
 * last four digits, and a bank logo. The logo comes from the BankCardId singleton, which maps each
 * item's bank code to a drawable id. Rows are recycled through a ListItemView kept in the view's
 * tag.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.more.BankCardAct;
import com.rd.zjwl.tools.BankCardId;
import com.rd.zjwl.vo.BankListParam;

import java.util.List;

/**
 * 用于绑定银行卡滑动列表的适配器
 */
public class BankSwioeAdapter extends BaseAdapter {

	private Context context;
	private List<BankListParam> listItems;
	private LayoutInflater listContainer;
	/**
	 * These three fields are overwritten for every row bound, so they hold only the most recently
	 * bound row's values.
	 */
	private String bankName;
	private String bankNumber;
	private String bankId;
	private BankCardId bankCardID;
	private final int typecount = 2;
	private BankCardAct mActivity;

	public BankSwioeAdapter(Context mContext, List<BankListParam> arrays) {
		this.context = mContext;
		this.listItems = arrays;
		listContainer = LayoutInflater.from(mContext);
		// The singleton is fetched once here and reused for every row's logo lookup.
		bankCardID = BankCardId.getInstance();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_bankcar, null);
			listItemView.name = (TextView) convertView
					.findViewById(R.id.bank_row_tv_name);
			listItemView.cardId = (TextView) convertView
					.findViewById(R.id.bank_row_tv_card_id);
			listItemView.bank_row_im = (ImageView) convertView
					.findViewById(R.id.bank_row_im);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		bankName = listItems.get(position).getBank_name();
		bankNumber = listItems.get(position).getBank_account();
		bankId = listItems.get(position).getBank_code();

		listItemView.name.setText(bankName);
		// Only the last four characters of the account are shown: "6222000011112222" becomes
		// "尾号2222" followed by spaces and "借记卡". An account shorter than four characters throws
		// StringIndexOutOfBoundsException.
		listItemView.cardId.setText("尾号"
				+ bankNumber.substring(bankNumber.length() - 4) + "          "
				+ "借记卡");
		// findCardResourceId must return an existing drawable id for bankId, since getDrawable
		// throws Resources.NotFoundException for an unknown id.
		listItemView.bank_row_im.setBackgroundDrawable(context.getResources()
				.getDrawable(bankCardID.findCardResourceId(bankId)));

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView name;

		public TextView cardId;

		public TextView memo;

		public TextView item_bottom_tv;

		public TextView example_row_b_action_3;

		private ImageView bank_row_im;

	}
}
