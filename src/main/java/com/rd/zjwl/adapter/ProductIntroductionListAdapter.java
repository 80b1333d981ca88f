/*
 * Shows already decoded Bitmaps, one image per row. The adapter only displays them and holds the
 * list by reference, so the bitmaps stay in memory as long as that list does.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rd.zjwl.R;

import java.util.List;

/**
 * 产品介绍-相关资料：每行一张下载好的图片
 */
public class ProductIntroductionListAdapter extends BaseAdapter {
	private List<Bitmap> listItems;
	private LayoutInflater listContainer; // 视图容器

	public ProductIntroductionListAdapter(Context context, List<Bitmap> listItems) {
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
		// Only new rows are inflated. The bitmap is set for every row, recycled or not, so no row
		// shows the image of the row it was before.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.adapter_product_introduction_list, null);
		}
		((ImageView) convertView.findViewById(R.id.pi_iv_img)).setImageBitmap(listItems.get(position));
		return convertView;
	}
}
