/*
 * Shows a borrower's record counts as labelled cells, one string per position. The suffix is
 * picked from the position alone, so the list must hold its counts in the order the switch
 * expects. Rows are inflated once and reused through a tag-held Holder.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.zjwl.R;

import java.util.List;

public class GridViewTheBorrowerInforAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	
	public GridViewTheBorrowerInforAdapter(Context context,List<String> list){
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
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_the_borrower_infor_adapter, null);
			holder.tv_biaoName = (TextView) convertView.findViewById(R.id.tv_biaoName);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		// The label comes from the index, not from the data. For example, list.get(2) = "3"
		// renders as 3笔待还款. Positions past 8 fall to default, and no text is set in this call.
		switch (position) {
		case 0:
			holder.tv_biaoName.setText(list.get(position)+"次成功借款");
			break;
		case 1:
			holder.tv_biaoName.setText(list.get(position)+"次流标");
			break;
		case 2:
			holder.tv_biaoName.setText(list.get(position)+"笔待还款");
			break;
		case 3:
			holder.tv_biaoName.setText(list.get(position)+"笔已成功还款 ");
			break;
		case 4:
			holder.tv_biaoName.setText(list.get(position)+"笔提前还款");
			break;
		case 5:
			holder.tv_biaoName.setText(list.get(position)+"笔迟还款");
			break;
		case 6:
			holder.tv_biaoName.setText(list.get(position)+"笔30天之内的逾期还款");
			break;
		case 7:
			holder.tv_biaoName.setText(list.get(position)+"笔超过30天的逾期还款");
			break;
		case 8:
			holder.tv_biaoName.setText(list.get(position)+"笔逾期未还款");
			break;

		default:
			break;
		}
		
		return convertView;
	}
	
	private class Holder{
		
		private TextView tv_biaoName;
		
	}

}
