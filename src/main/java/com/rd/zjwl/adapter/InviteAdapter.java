/*
 * Fills the invited-friends list from InviteVo rows. It caches a holder in each row's tag, so
 * views are found once per inflated row. Every getView call rewrites the name, phone and
 * registration time.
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
import com.rd.zjwl.vo.InviteVo;

import java.util.List;

/**
 * 好友管理列表：好友的用户名、手机号和注册时间
 */
public class InviteAdapter extends BaseAdapter {
	private List<InviteVo> listItems;
	private LayoutInflater listContainer; // 视图容器

	public InviteAdapter(Context context, List<InviteVo> listItems) {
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
		// The else branch casts the tag back, which relies on every row view having been inflated
		// and tagged here.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_item_invite, null);
			listItemView.name = (TextView) convertView.findViewById(R.id.invite_tv_name);
			listItemView.phone = (TextView) convertView.findViewById(R.id.invite_tv_phone);
			listItemView.addtime = (TextView) convertView.findViewById(R.id.invite_tv_addtime);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		InviteVo vo = listItems.get(position);
		listItemView.name.setText(vo.getUsername());
		listItemView.phone.setText(vo.getPhone());
		// addtime is text holding Unix seconds. Long.valueOf parses it and throws on anything that
		// is not digits. timestampToDate3 multiplies it by 1000 and formats it as yyyy-MM-dd HH:mm
		// in the device's default time zone.
		listItemView.addtime.setText(AppTools.timestampToDate3(Long.valueOf(vo.getAddtime())));
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView name;
		public TextView phone;
		public TextView addtime;
	}
}
