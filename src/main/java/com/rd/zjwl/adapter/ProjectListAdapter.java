/*
 * Turns a list of ProductVo items into investment list rows, inflating R.layout.list_projectlist
 * only when no recycled row is offered and caching its child views in a ViewHolder kept as the
 * row's tag. Each getView call fills the cached views from the item at that position: repayment
 * label, rate, amount, warrant text, a round progress bar styled by the item's status, a type icon
 * chosen by biao_type, and a term shown in days or months. The adapter keeps the caller's list
 * reference rather than a copy, so getCount and getView see later changes to it. An inner click
 * listener can open InvestDetailAct with a product id and title.
 */
package com.rd.zjwl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.invest.InvestDetailAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.view.RoundProgressBar;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself; row count and row content follow whatever it holds when the list
	 * view asks.
	 */
	private List<ProductVo> list;

	public ProjectListAdapter(Context context, List<ProductVo> list) {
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
		// The position doubles as the row id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@SuppressLint({ "Recycle", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row pays for inflation and the findViewById lookups; a recycled convertView
		// already carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_projectlist, null);
			holder.repayment_type = (TextView) convertView
					.findViewById(R.id.repayment_type);
			holder.invest_item_tv_yearbenefit = (TextView) convertView
					.findViewById(R.id.list_projectlist_tv_yearbenefit);
			holder.invest_item_money = (TextView) convertView
					.findViewById(R.id.list_projectlist_tv_money);
			holder.invest_item_timelimit = (TextView) convertView
					.findViewById(R.id.list_projectlist_tv_timelimit);
			holder.progressbar = (RoundProgressBar) convertView
					.findViewById(R.id.list_projectlist_progressbar);
			holder.ll_project_list = (LinearLayout) convertView
					.findViewById(R.id.list_project_ll);
			holder.pro_list_warrant = (TextView) convertView
					.findViewById(R.id.pro_list_warrant);
			holder.img_tpye = (ImageView) convertView
					.findViewById(R.id.pro_list_im);
			holder.list_projectlist_tv_isday = (TextView) convertView
					.findViewById(R.id.list_projectlist_tv_isday);

			// Reads the RoundProgressBar styleable attributes from the context's theme to set the
			// stroke width, with 6 as the default, and the bar colours, falling back to the colour
			// resources when the theme sets none.
			TypedArray mTypedArray = this.context
					.obtainStyledAttributes(R.styleable.RoundProgressBar);
			holder.progressbar.setRoundWidth(mTypedArray.getDimension(R.styleable.RoundProgressBar_roundmWidth, 6));
			holder.progressbar.setCricleColor(mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
					getResources().getColor(R.color.progresswheel_roundcolor)));
			holder.progressbar
					.setCricleProgressColor(mTypedArray
							.getColor(
									R.styleable.RoundProgressBar_roundColor,
									getResources()
											.getColor(
													R.color.progresswheel_roundprogresscolor)));
			// Storing the holder on the view is what lets the else branch below recover it when
			// the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list getCount returns 0, so the list view does not ask for rows and this
		// block is skipped.
		if (list.size() > 0) {
			ProductVo vo = list.get(position);
			System.out.println("vo.id" + vo.getId());
			holder.pro_list_warrant.setText(vo.getWarrant());
			// invest_type is used directly as an index into the repayment_type string array, so a
			// value outside the array's bounds throws ArrayIndexOutOfBoundsException.
			holder.repayment_type.setText(getResources().getStringArray(
					R.array.repayment_type)[vo.getInvest_type()]);
			holder.invest_item_tv_yearbenefit.setText(vo.getApr());
			holder.invest_item_money
					.setText(AppTools.textMoney(vo.getAccount()));
			holder.invest_item_timelimit.setText(vo.getTime_limit_day());
			// Status 1 shows live progress parsed from the scale string; for scale "45.6" the
			// progress is 46 because Math.round rounds, while the text is "45" because the int
			// cast truncates. A non-numeric scale throws NumberFormatException.
			if (vo.getStatus() == 1) {
				holder.progressbar.setOther(false);
				holder.progressbar.setProgress(Math.round(Float.parseFloat(vo
						.getScale())));
				holder.progressbar.setText(""
						+ ((int) Double.parseDouble(vo.getScale())));
				// Colours are set on every bind because a recycled row may still carry the blue
				// colours from the other branch.
				holder.progressbar.setCricleColor(0xffe5e5e5);
				holder.progressbar.setCricleProgressColor(0xffff7900);
				holder.progressbar.setTextColor(getResources().getColor(
						R.color.app_theme));
			} else {
				// Any status other than 1 switches the bar to its other mode with zero progress
				// and blue circle and text colours.
				holder.progressbar.setOther(true);
				holder.progressbar.setProgress(0);
				holder.progressbar.setCricleColor(getResources().getColor(
						R.color.progress_bg_bule));
				holder.progressbar.setTextColor(getResources().getColor(
						R.color.progress_bg_bule));
				// Statuses 2 and 3 show fixed text labels and status 5 shows "100%".
				if (vo.getStatus() == 2) {
					holder.progressbar.setText("还款中");
				} else if (vo.getStatus() == 3) {
					holder.progressbar.setText("已还款");
				} else if (vo.getStatus() == 5) {
					holder.progressbar.setText("100%");
				}
			}
			// biao_type values 1 to 4 each pick one icon; any other value sets no image here.
			if (vo.getBiao_type() == 1) {
				holder.img_tpye.setImageResource(R.drawable.rong);
			} else if (vo.getBiao_type() == 2) {
				holder.img_tpye.setImageResource(R.drawable.zhai);
			} else if (vo.getBiao_type() == 3) {
				holder.img_tpye.setImageResource(R.drawable.ji);
			} else if (vo.getBiao_type() == 4) {
				holder.img_tpye.setImageResource(R.drawable.bao);
			}
			// isday 1 means the term is counted in days, so time_limit_day is shown with the day
			// unit; any other value shows time_limit with the month unit.
			if (vo.getIsday() == 1) {
				holder.list_projectlist_tv_isday.setText("天");
				holder.invest_item_timelimit.setText(""
						+ vo.getTime_limit_day());
			} else {
				holder.list_projectlist_tv_isday.setText("月");
				holder.invest_item_timelimit.setText("" + vo.getTime_limit());
			}
		}

		return convertView;
	}

	/**
	 * Holds a product id and title given through setIdAndTitle; onClick sends them as extras to
	 * InvestDetailAct, so setIdAndTitle must run first or the id stays 0 and the title null.
	 */
	class OpenInvestContent implements View.OnClickListener {
		private int id;
		private String title;

		public void setIdAndTitle(int id, String title) {
			this.id = id;
			this.title = title;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, InvestDetailAct.class);
			intent.putExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID, id);
			intent.putExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID_TITLE, title);
			System.out.println("vo.id onclick-+--" + id);
			context.startActivity(intent);
		}

	}

	/**
	 * Caches one inflated row's child views so rebinding skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView list_projectlist_tv_isday;
		ImageView list_projectlist_iv_type1;
		public TextView invest_item_tv_yearbenefit;
		TextView invest_item_money;
		TextView invest_item_timelimit;
		TextView pro_list_warrant;
		ImageView list_projectlist_img_tian;
		RoundProgressBar progressbar;
		ImageView list_projectlist_img_jiang;
		ImageView list_projectlist_img_mi;
		LinearLayout ll_project_list;
		ImageView img_tpye;
		public TextView repayment_type;

		ImageView lnvest_item_iv_forshow;

	}

	/**
	 * Resolves resources through the adapter's context, which is used for string arrays and
	 * colours during binding.
	 */
	private Resources getResources() {
		return context.getResources();
	}

}
