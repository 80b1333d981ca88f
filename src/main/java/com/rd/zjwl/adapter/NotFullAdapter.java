/*
 * Fills the list of investments still open for bids from ProjectIntenderVo rows. Like the other
 * list adapters here, it caches a holder in each row's tag and rewrites the title, sum and date on
 * every getView call, so recycled rows never show stale values.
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
import com.rd.zjwl.vo.ProjectIntenderVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists investments in products still open for bids (投标中): title, sum invested and the day
 * of the tender.
 */
public class NotFullAdapter extends BaseAdapter {
	private List<ProjectIntenderVo> listItems;
	private LayoutInflater listContainer; // 视图容器

	public NotFullAdapter(Context context, List<ProjectIntenderVo> listItems) {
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
		// New rows are inflated and tagged with their holder; reused rows must carry that tag for
		// the cast in the else branch.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_personal_notfull, null);
			listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ProjectIntenderVo vo = listItems.get(position);
		listItemView.tv_title.setText(vo.getTitle());
		// The capital text must parse as a double and is shown with two fixed decimals, for
		// example "2500" as 2500.00.
		listItemView.tv_money.setText(new DecimalFormat("0.00").format(Double.parseDouble(vo.getCapital())));
		// addtime is Unix seconds as text. timestampToDate7 keeps only the day, as yyyy-MM-dd in
		// the device's time zone.
		listItemView.tv_time.setText(AppTools.timestampToDate7(Long.valueOf(vo.getAddtime())));
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView tv_title;
		public TextView tv_money;
		public TextView tv_time;
	}
}
