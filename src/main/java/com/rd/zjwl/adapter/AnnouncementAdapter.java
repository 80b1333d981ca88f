/*
 * Binds AnnouncementParam items to list_announcement rows: a title, a formatted time and a red
 * dot. The title gets the sender's name in parentheses when one is present. The dot's visibility
 * starts from the showDot flag given to the constructor and is overridden by each item's status.
 * Rows are recycled through a ListItemView kept in the view's tag.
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
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.AnnouncementParam;

import java.util.List;

/**
 * 公告适配器
 */
public class AnnouncementAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<AnnouncementParam> listItems;
	/**
	 * Overwritten for every row bound, so it holds whichever item getView bound most recently.
	 */
	private AnnouncementParam vo;
	/**
	 * Fixed at construction and applied to every row before the item's status is considered.
	 */
	private boolean showDot;

	public AnnouncementAdapter(Context context,
			List<AnnouncementParam> listItems, boolean showDot) {
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.showDot = showDot;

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
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_announcement,
					null);
			listItemView.title = (TextView) convertView
					.findViewById(R.id.announcement_tv_title);
			listItemView.time = (TextView) convertView
					.findViewById(R.id.announcement_tv_time);
			listItemView.announcement_tv_red_dian = (ImageView) convertView
					.findViewById(R.id.announcement_tv_red_dian);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		if (listItems.size() > 0) {
			vo = (AnnouncementParam) listItems.get(position);

			// Example: title "Notice" with sender "admin" shows "Notice(admin)"; with a null
			// sender only "Notice" is shown.
			if (vo.getSentUsername() != null) {
				listItemView.title.setText(vo.getTitle() + "("
						+ vo.getSentUsername() + ")");
			} else {
				listItemView.title.setText(vo.getTitle());
			}
			// addtime is parsed to a long and passed on unscaled; a non-numeric value throws
			// NumberFormatException.
			listItemView.time.setText(AppTools.timestampToDate3(Long.valueOf(vo
					.getAddtime())));

		}
		// Order matters. showDot shows the dot first, then a non-null status overrides it: "1" hides
		// it, any other value shows it. With a null status and showDot false, the dot stays hidden.
		listItemView.announcement_tv_red_dian.setVisibility(View.GONE);
		if (showDot) {
			listItemView.announcement_tv_red_dian.setVisibility(View.VISIBLE);
		}

		if (listItems.get(position).getStatus() != null) {
			if (listItems.get(position).getStatus().equals("1")) {
				listItemView.announcement_tv_red_dian.setVisibility(View.GONE);
			} else {
				listItemView.announcement_tv_red_dian.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private class ListItemView {
		private TextView title;
		private TextView time;
		private ImageView announcement_tv_red_dian;
	}
}
