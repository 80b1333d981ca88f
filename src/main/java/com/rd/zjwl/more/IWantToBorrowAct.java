/*
 * Shows a fixed, local list of four loan types and opens LoanApplicationAct for the tapped one; no
 * network request is made. data builds one row per entry of biao_type, giving every row the same
 * description strings and the image at the same index, and the tapped row's type name is passed on
 * as the biao_type extra.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.adapter.IWantToBorrowAdapter;
import com.rd.zjwl.vo.IWantToBorrowBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @Description 我要借款界面
 * 
 ***********************************
 * 
 */
public class IWantToBorrowAct extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private ListView iwtb_list;
	private IWantToBorrowAdapter ada;
	private List<IWantToBorrowBeen> list;
	private String[] biao_type = { "信用贷", "流量贷", "项目贷", "资产贷"
		};
	/**
	 * Parallel to biao_type: index i holds the picture for type i, so both arrays must keep the
	 * same length and order, or data reads past the end of img.
	 */
	private int[] img = { R.drawable.loan_credit_pic,
			R.drawable.loan_flow_pic, R.drawable.loan_project_pic,
			R.drawable.loan_assets_pic };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_i_want_to_borrow);
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("我要借款");
		iwtb_list = (ListView) findViewById(R.id.iwtb_list);
		data();
		click();
	}

	private void data() {
		list = new ArrayList<IWantToBorrowBeen>();
		for (int i = 0; i < biao_type.length; i++) {
			list.add(new IWantToBorrowBeen(biao_type[i], "相对安全系数很高、利率相对较低",
					"三个工作日内", "10,000—10,000,000元", "23-60岁的中国公民",
					"企业经营时间满一年", img[i]));
		}
		ada = new IWantToBorrowAdapter(IWantToBorrowAct.this, list);
		iwtb_list.setAdapter(ada);
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		iwtb_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			IWantToBorrowAct.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header rows are added to this ListView, so position indexes list directly.
		String biao_type = list.get(position).getTv_biao_type().toString();
		Intent intent = new Intent(IWantToBorrowAct.this,
				LoanApplicationAct.class);
		intent.putExtra("biao_type", biao_type);
		startActivity(intent);
	}

}
