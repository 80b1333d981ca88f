/*
 * Binds a list of ProductVo items to rows of the list_finacing_sale layout. getView inflates a row
 * only when no recycled view is given, caches its child views in a Holder kept as the view's tag,
 * and refills every field from the item at the given position on each call. The action label and
 * its background depend on two inputs together: whether isAssignment is "1", and the integer
 * status. The term suffix depends on isday and isAssignment, and the progress bar reads the scale
 * string as a number.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.ProductVo;

import java.util.List;

public class FinancingAdapter extends BaseAdapter {

	private Context context;
	private List<ProductVo> list;
	public MyApplication myApp = new MyApplication();

	public FinancingAdapter(Context context, List<ProductVo> list) {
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
		// The row id is just the position, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a fresh row is inflated and searched with findViewById. A recycled convertView
		// already carries its Holder in the tag, so the lookups run once per row view, not once
		// per bind.
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the root's layout_* attributes are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_finacing_sale, null);
			holder.list_ada_iv_xinyong = (ImageView) convertView
					.findViewById(R.id.list_ada_iv_xinyong);
			holder.list_ada_tv_titlle = (TextView) convertView
					.findViewById(R.id.list_ada_tv_titlle);
			holder.list_ada_bt_lijitouzi = (TextView) convertView
					.findViewById(R.id.list_ada_bt_lijitouzi);

			holder.list_ada_jiekuanjine = (TextView) convertView
					.findViewById(R.id.list_ada_jiekuanjine);
			holder.list_ada_nianlilv = (TextView) convertView
					.findViewById(R.id.list_ada_nianlilv);
			holder.list_ada_xiangmuqixian = (TextView) convertView
					.findViewById(R.id.list_ada_xiangmuqixian);
			holder.list_add_pb = (ProgressBar) convertView
					.findViewById(R.id.list_add_pb);
			holder.list_ada_tv_jindu = (TextView) convertView
					.findViewById(R.id.list_ada_tv_jindu);
			holder.list_ada_xinyonghu = (ImageView) convertView
					.findViewById(R.id.list_ada_xinyonghu);
			holder.list_ada_qitou = (TextView) convertView
					.findViewById(R.id.list_ada_qitou);
			holder.list_ada_danbaojigou = (TextView) convertView
					.findViewById(R.id.list_ada_danbaojigou);
			holder.list_ada_iv_mima = (ImageView) convertView
					.findViewById(R.id.list_ada_iv_mima);
			convertView.setTag(holder);
		} else {
			// The cast holds because every convertView handed back here was created in the branch
			// above and tagged with a Holder.
			holder = (Holder) convertView.getTag();
		}

		// 标题
		holder.list_ada_tv_titlle.setText(list.get(position).getTitle());

		// 标的类型
		switch (list.get(position).getBiao_type()) {
		// biao_type chooses the badge drawable: 1 xinyong, 2 ll, 3 xm, 4 zc, 5 jz. Any other value
		// sets no image in this call.
		case 1:
			holder.list_ada_iv_xinyong
					.setImageResource(R.drawable.xinyong);
			break;
		case 2:
			holder.list_ada_iv_xinyong
					.setImageResource(R.drawable.ll);
			break;
		case 3:
			holder.list_ada_iv_xinyong
					.setImageResource(R.drawable.xm);
			break;
		case 4:
			holder.list_ada_iv_xinyong
					.setImageResource(R.drawable.zc);
			break;
		case 5:
			holder.list_ada_iv_xinyong
					.setImageResource(R.drawable.jz);
			break;
		default:
			break;
		}

		// 标的购买状态
		if (list.get(position).getIsAssignment().equals("1")) {
			switch (list.get(position).getStatus()) {

			case 1:// 去复审状态下
				if (list.get(position).getAccount()
						.equals(list.get(position).getAccountYes())) {
					holder.list_ada_bt_lijitouzi.setText("等待复审");
					holder.list_ada_bt_lijitouzi
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.shape_btn_false));
				} else {
					holder.list_ada_bt_lijitouzi.setText("立即投资");
					holder.list_ada_bt_lijitouzi
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.list_ada_lijitouzi));
				}

				break;

			// Here statuses 6 and 7 both read 转让中. In the other branch, 3, 6 and 7 all read 还款中.
			case 6:// 转让中
			case 7:
				holder.list_ada_bt_lijitouzi.setText("转让中");
				holder.list_ada_bt_lijitouzi.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.shape_btn_false));
				break;
			case 8:// 已转让
				holder.list_ada_bt_lijitouzi.setText("已转让");
				holder.list_ada_bt_lijitouzi.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.shape_btn_false));
				break;
			default:
				break;
			}
		} else {
			switch (list.get(position).getStatus()) {
			case 1:// 去复审状态下
				if (list.get(position).getAccount()
						.equals(list.get(position).getAccountYes())) {
					holder.list_ada_bt_lijitouzi.setText("等待复审");
					holder.list_ada_bt_lijitouzi
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.shape_btn_false));
				} else {
					holder.list_ada_bt_lijitouzi.setText("立即投资");
					holder.list_ada_bt_lijitouzi
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.list_ada_lijitouzi));
				}

				break;
			case 3:// 还款中
			case 6:
			case 7:
				holder.list_ada_bt_lijitouzi.setText("还款中");
				holder.list_ada_bt_lijitouzi.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.shape_btn_false));
				break;
			case 8:// 已还款
				holder.list_ada_bt_lijitouzi.setText("已还款");
				holder.list_ada_bt_lijitouzi.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.shape_btn_false));
				break;
			default:
				break;
			}
		}

		// 借款金额
		holder.list_ada_jiekuanjine.setText(list.get(position).getAccount()
				+ "元");
		// 年利率-apr
		holder.list_ada_nianlilv.setText(AppTools.textMoneyTo(Double
				.valueOf(Double.parseDouble(list.get(position).getApr())))
				+ "%");
		// 期限--isday 0-按个月计算 其他-按天计算
		if (list.get(position).getIsday() == 0) {
			// is_assignment 为"0"或空时不是转让标
			if (list.get(position).getIsAssignment().equals("0") || list.get(position).getIsAssignment().equals("")) {
				// With isday 0, an isAssignment of "0" or "" shows months, so time_limit 6 gives
				// 6个月. Any other value gives 6期.
				holder.list_ada_xiangmuqixian.setText(list.get(position)
						.getTime_limit() + "个月");
			} else {
				// 转让标
				holder.list_ada_xiangmuqixian.setText(list.get(position)
						.getTime_limit() + "期");
			}
		} else {
			// Any non-zero isday uses time_limit_day instead; for example, 30 shows as 30天.
			holder.list_ada_xiangmuqixian.setText(list.get(position)
					.getTime_limit_day() + "天");
		}

		// 投资进度-scale
		holder.list_add_pb.setMax(100);
		// scale is parsed as a double and truncated by the int cast. For example, "45.8" sets
		// progress 45 out of the fixed maximum of 100, while the text below still shows 45.8%.
		holder.list_add_pb.setProgress((int) (Double.parseDouble(list.get(
				position).getScale())));
		holder.list_ada_tv_jindu.setText(list.get(position).getScale() + "%");

		// 起投金额(￥5000.00元起投)
		holder.list_ada_qitou.setText("￥"
				+ list.get(position).getLowest_account() + "元起投");

		// 担保机构-warrant
		holder.list_ada_danbaojigou.setText(list.get(position).getWarrant());

		// 是否有密码
		if (list.get(position).getIs_mb() == 1) {
			// is_mb 1 shows list_ada_iv_mima. Every other value hides it with GONE, which frees
			// its space in the row.
			holder.list_ada_iv_mima.setVisibility(View.VISIBLE);
		} else {
			holder.list_ada_iv_mima.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Per-row cache of child views, filled in getView's inflate branch and stored as the row's
	 * tag.
	 */
	public class Holder {
		private ImageView list_ada_iv_xinyong;
		private TextView list_ada_tv_titlle;
		private TextView list_ada_bt_lijitouzi;
		private TextView list_ada_jiekuanjine;
		private TextView list_ada_nianlilv;
		private TextView list_ada_xiangmuqixian;
		private TextView list_ada_tv_jindu;
		private TextView list_ada_qitou;
		private TextView list_ada_danbaojigou;
		private ProgressBar list_add_pb;
		private ImageView list_ada_xinyonghu;// 信用户的前缀的图片
		private ImageView list_ada_iv_mima;// 是否是加密标

	}

}
