/*
 * Lists loan product cards from IWantToBorrowBeen items. Each card shows a type, features, review
 * time, limit, two condition lines and an image. getView inflates ada_i_want_to_borrw once per row
 * view, keeps the child views in a Holder set as the tag, and refills them from the item on every
 * bind.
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
import com.rd.zjwl.vo.IWantToBorrowBeen;

import java.util.List;

public class IWantToBorrowAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<IWantToBorrowBeen> list;
	
	public IWantToBorrowAdapter(Context context,List<IWantToBorrowBeen> list){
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
		
		Holder holder = null;
		// A recycled convertView skips inflation and the seven findViewById lookups, reusing its
		// tagged Holder.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ada_i_want_to_borrw, null);
			holder.tv_biao_type = (TextView) convertView.findViewById(R.id.tv_biao_type);
			holder.tv_biao_tedian = (TextView) convertView.findViewById(R.id.tv_biao_tedian);
			holder.tv_biao_time = (TextView) convertView.findViewById(R.id.tv_biao_time);
			holder.tv_biao_edu = (TextView) convertView.findViewById(R.id.tv_biao_edu);
			holder.tv_biao_tiaojianOne = (TextView) convertView.findViewById(R.id.tv_biao_tiaojianOne);
			holder.tv_biao_tiaojianTwo = (TextView) convertView.findViewById(R.id.tv_biao_tiaojianTwo);
			holder.biao_img = (ImageView) convertView.findViewById(R.id.biao_img);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		holder.tv_biao_type.setText(list.get(position).getTv_biao_type());
		
		// The prefixes 特点：, 审核时间： and 贷款额度： are added here, so the item values are expected to
		// hold only the bare text.
		holder.tv_biao_tedian.setText("特点："+list.get(position).getTv_biao_tedian());
		holder.tv_biao_time.setText("审核时间："+list.get(position).getTv_biao_time());
		holder.tv_biao_edu.setText("贷款额度："+list.get(position).getTv_biao_edu());
		// The two condition lines are shown as given, with no prefix.
		holder.tv_biao_tiaojianOne.setText(list.get(position).getTv_biao_tiaojianOne());
		holder.tv_biao_tiaojianTwo.setText(list.get(position).getTv_biao_tiaojianTwo());
		// getBiao_img is passed to setImageResource, so it must be a drawable resource id from
		// this app.
		holder.biao_img.setImageResource(list.get(position).getBiao_img());
		
		return convertView;
	}
	
	/**
	 * Holds the row's looked-up children so binds avoid repeated findViewById.
	 */
	private class Holder{
		
		private TextView tv_biao_type;
		private TextView tv_biao_tedian;
		private TextView tv_biao_time;
		private TextView tv_biao_edu;
		private TextView tv_biao_tiaojianOne;
		private TextView tv_biao_tiaojianTwo;
		private ImageView biao_img;
		
		
	}
}
