/*
 * Fills the list of repaid investments from ProjectIntenderVo rows. A holder object is cached in
 * each row's tag, so the three TextViews are looked up once per inflated row. Every getView call
 * rewrites all three fields, so a recycled row never shows the values of the row it was before.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.vo.ProjectIntenderVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists finished investments (已回款): title, then the sum invested over the interest earned.
 */
public class FinishAdapter extends BaseAdapter {
	private List<ProjectIntenderVo> listItems;
	private LayoutInflater listContainer; // 视图容器

	public FinishAdapter(Context context, List<ProjectIntenderVo> listItems) {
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
		ListItemView listItemView;
		// The tag set in this branch is what the else branch reads back, so every row view passed
		// in must have been inflated here.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_personal_finish, null);
			listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			listItemView.tv_lixi = (TextView) convertView.findViewById(R.id.tv_lixi);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ProjectIntenderVo vo = listItems.get(position);
		// Pattern "0.00" always shows two decimals and no grouping: a capital of "1000" shows as
		// 1000.00 and "0.5" as 0.50.
		DecimalFormat df = new DecimalFormat("0.00");
		listItemView.tv_title.setText(vo.getTitle());
		// getCapital is text and must parse as a number, or Double.parseDouble throws.
		listItemView.tv_money.setText(df.format(Double.parseDouble(vo.getCapital())));
		listItemView.tv_lixi.setText(df.format(vo.getInterest()));
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView tv_title;
		public TextView tv_money;
		public TextView tv_lixi;
	}
}
