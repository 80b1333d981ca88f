/*
 * Shows return schedule entries as list rows, reusing inflated rows through a ListItemView holder
 * kept in the view's tag. Each row shows the title, the repay date formatted by AppTools, the
 * amount due as interest plus capital with two decimals, progress as period over total periods,
 * and an overdue marker whose visibility follows lateDays.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.ProjectIntenderVo;

import java.text.DecimalFormat;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {
  private Context context;
  private List<ProjectIntenderVo> listItems;
  private LayoutInflater listContainer; // 视图容器
  /**
   * Shared field overwritten by every getView call; it only refers to the row being bound during
   * that call.
   */
  private ProjectIntenderVo vo;

  public ReturnAdapter(Context context, List<ProjectIntenderVo> listItems) {
    this.context = context;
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
    final ListItemView listItemView;
    // Inflation and view lookups happen only for a new row; recycled rows reuse the tagged holder.
    if (convertView == null) {
      listItemView = new ListItemView();
      convertView = listContainer.inflate(R.layout.list_personal_return, null);
      listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
      listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
      listItemView.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
      listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
      listItemView.im_type = (ImageView) convertView.findViewById(R.id.im_type);
      convertView.setTag(listItemView);
    } else {
      listItemView = (ListItemView) convertView.getTag();
    }

    vo = listItems.get(position);
    listItemView.tv_title.setText(vo.getTitle());
    // repayTime is a string parsed with Long.valueOf, so a null or non-numeric value throws
    // NumberFormatException.
    listItemView.tv_time.setText(AppTools.timestampToDate7(Long.valueOf(vo.getRepayTime())));
    DecimalFormat df = new DecimalFormat("0.00");
    // The capital string is parsed and added to the interest; interest 12.5 with capital "1000"
    // shows "1012.50".
    listItemView.tv_money.setText(df.format(vo.getInterest()+Double.parseDouble(vo.getCapital())));
    // Period 3 of 12 periods shows "3/12".
    listItemView.tv_progress.setText(vo.getPeriod()+"/"+vo.getAllperiod());
    // 逾期时显示标记
    if(vo.getLateDays()>0){
          // Both branches set visibility because a recycled row may still show the marker from an
          // earlier overdue item.
          listItemView.im_type.setVisibility(View.VISIBLE);
    }
    else{
    	 listItemView.im_type.setVisibility(View.GONE); 
    }

    return convertView;
  }

  public final class ListItemView { // 自定义控件集合
    public TextView tv_title;
    public TextView tv_money;
    public TextView tv_progress;
    public TextView tv_time;
    public ImageView im_type;
  }

  /**
   * Resolves resources through the adapter's context.
   */
  private Resources getResources() {
    return context.getResources();
  }
}
