/*
 * Shows loan rows from JieKuanParam items with name, term, amount and rate. A marker image's
 * visibility is fixed for the whole list by the status given to the constructor. Rows are inflated
 * from adapter_jiekuan once per row view, and their children are cached in a tag-held Holder.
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
import com.rd.zjwl.vo.JieKuanParam;

import java.util.List;

public class JieKuanAdapter extends BaseAdapter {

	private Context context;
	private List<JieKuanParam> list;
	/**
	 * Set once at construction and read for every row: 2 shows jk_iv, and any other value hides it
	 * with GONE.
	 */
	private int status;
	
	public JieKuanAdapter(Context context,List<JieKuanParam> list,int status){
		this.context = context;
		this.list = list;
		this.status = status;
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
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jiekuan, null);
			holder.jk_tittle = (TextView) convertView.findViewById(R.id.jk_tittle);
			holder.jk_time = (TextView) convertView.findViewById(R.id.jk_time);
			holder.jk_rmb = (TextView) convertView.findViewById(R.id.jk_rmb);
			holder.jk_lilv = (TextView) convertView.findViewById(R.id.jk_lilv);
			holder.jk_iv = (ImageView) convertView.findViewById(R.id.jk_iv);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		holder.jk_tittle.setText(list.get(position).getName());
		holder.jk_time.setText(list.get(position).getTimeLimit());
		holder.jk_rmb.setText(list.get(position).getAccount());
		// Only the rate gets a suffix; for example, apr "12" shows as 12%.
		holder.jk_lilv.setText(list.get(position).getApr()+"%");

		if(status == 2){
		holder.jk_iv.setVisibility(View.VISIBLE);
		}else{
		holder.jk_iv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class Holder{
		
		private TextView jk_tittle;
		private TextView jk_time;
		private TextView jk_rmb;
		private TextView jk_lilv;
		private ImageView jk_iv;
		
	}

}
