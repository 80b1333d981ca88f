/*
 * Loads the HongbaoVo entries for the borrow_id passed in the intent and lets the user tick any of
 * them, one row at a time or all at once. It then returns the chosen ids and their summed amount
 * to the caller. onCreate wires the views before it sends the request, because the response
 * callback uses lv, tv_nohongbao and adapter. Parsed entries are filtered in setData and appended
 * to the shared lists field, which the adapter draws from. Every selection handler marks entries
 * in that list, rebuilds the count and sum from it, and enables the button only while something is
 * chosen.
 */
package com.rd.zjwl.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.HongbaoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseHongbaoAct extends MyActivity {

	private Context context = this;

	private TextView tv_num;
	private CheckBox cb;
	private ListView lv;
	private TextView tv_nohongbao;
	private TextView tv_hongbao;
	private Button btn;

	private String borrow_id;

	/**
	 * Holds only entries whose status is 0. The choose flag on each entry is the only record of
	 * the selection, and the checkbox, the row clicks, the adapter and the button all read it.
	 */
	private List<HongbaoVo> lists = new ArrayList<HongbaoVo>();

	/**
	 * Sum of getAmount() over the chosen entries, rebuilt from zero on every change and returned
	 * under "hongbao". For example, chosen amounts 10 and 5 give 15.
	 */
	private int totalM = 0;

	private HongbaoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent as the only request parameter; it is null if the starting intent lacks the extra.
		borrow_id = getIntent().getStringExtra("borrow_id");
		setContentView(R.layout.act_choosehongbao);
		initBarView();
		initView();
		requestHongbao();
	}

	private void initBarView() {
		ImageButton iv_left = (ImageButton) findViewById(R.id.include_iv_left);
		iv_left.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText("name");
	}

	private void initView() {
		tv_num = (TextView) findViewById(R.id.choose_tv_num);
		tv_num.setText("0");
		cb = (CheckBox) findViewById(R.id.choose_cb);
		// This listener and the row listener use tv_hongbao and btn, which are found further down
		// this method; they only run on later user events.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reset before any branch so that repeated toggles never add onto an old sum.
				totalM = 0;
				if (isChecked) {
					for (HongbaoVo vo : lists) {
						vo.setChoose(true);
						totalM = totalM + vo.getAmount();
					}
					tv_num.setText(String.valueOf(lists.size()));
					tv_hongbao.setText(totalM + "\u052a");
					// With an empty list, ticking the box shows 0 and does not enable the button.
					if (lists.size() > 0) {
						btn.setBackgroundResource(R.drawable.shape_choosehongbao);
						btn.setEnabled(true);
					}
				} else {
					for (HongbaoVo vo : lists) {
						vo.setChoose(false);
					}
					tv_num.setText("0");
					tv_hongbao.setText("0\u052a");
					btn.setBackgroundResource(R.drawable.shape_unchoosehongbao);
					btn.setEnabled(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
		lv = (ListView) findViewById(R.id.choosehongbao_lv);
		tv_nohongbao = (TextView) findViewById(R.id.choosehongbao_tv_nohongbao);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: amounts 10, 20 and 5 with the first chosen; clicking position 2 chooses
				// it, so the sum is 15, the count is 2 and the button is enabled.
				int choosedNum = 0;
				boolean isChoose = false;
				totalM = 0;
				HongbaoVo vo = lists.get(position);
				if (vo.isChoose()) {
					vo.setChoose(false);
				} else {
					vo.setChoose(true);
				}
				// This first pass only decides whether anything is chosen, which drives the button
				// state; the next pass counts and sums.
				for (HongbaoVo hVo : lists) {
					if (hVo.isChoose()) {
						isChoose = true;
						break;
					}
				}
				for (HongbaoVo hVo : lists) {
					if (hVo.isChoose()) {
						totalM = totalM + hVo.getAmount();
						choosedNum++;
					}
				}
				tv_hongbao.setText(totalM + "\u052a");
				tv_num.setText(String.valueOf(choosedNum));
				if (isChoose) {
					btn.setBackgroundResource(R.drawable.shape_choosehongbao);
					btn.setEnabled(true);
				} else {
					btn.setBackgroundResource(R.drawable.shape_unchoosehongbao);
					btn.setEnabled(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
		tv_hongbao = (TextView) findViewById(R.id.choose_tv_hongbao);
		tv_hongbao.setText("0\u052a");
		btn = (Button) findViewById(R.id.choose_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ids go as strings inside a Bundle, itself stored under "ids" in the result
				// intent. The caller must read the Bundle first and then the string list inside
				// it.
				Bundle b = new Bundle();
				ArrayList<String> strs = new ArrayList<String>();
				for (HongbaoVo vo : lists) {
					if (vo.isChoose()) {
						strs.add(String.valueOf(vo.getId()));
					}
				}
				b.putStringArrayList("ids", strs);
				Intent data = new Intent();
				data.putExtra("hongbao", totalM);
				data.putExtra("ids", b);
				// The caller has to check for result code 2 to pick up the chosen ids and sum.
				setResult(2, data);
				finish();
			}
		});
		adapter = new HongbaoAdapter();
		lv.setAdapter(adapter);
	}

	private void requestHongbao() {
		// Without a connection only a toast is shown, and the list stays empty.
		if (AppTools.hasInternet(context)) {
			initArray();
			// Names and values are added in pairs so their positions line up for HttpApi.
			param.add("borrow_id");
			value.add(borrow_id);
			progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest("invest/toInvest.html", new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					System.out.println(result);
					// The dialog is closed before parsing, so it closes whether parsing succeeds
					// or throws.
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					try {
						JSONObject rootJson = new JSONObject(result);
						int resCode = rootJson.getInt("res_code");
						// Code 1 carries the "packets" array, and code 0 shows the empty label
						// with res_msg or a generic error. Any other code leaves the screen
						// unchanged. A missing key throws and ends in the catch.
						if (resCode == 1) {
							JSONArray array = rootJson.getJSONArray("packets");
							Gson gson = new Gson();
							// This local list takes every parsed entry; setData then copies the
							// unused ones into the field of the same name.
							List<HongbaoVo> lists = new ArrayList<HongbaoVo>();
							for (int i = 0; i < array.length(); i++) {
								HongbaoVo vo = gson.fromJson(array.get(i).toString(), HongbaoVo.class);
								lists.add(vo);
							}
							setData(lists);
						} else if (resCode == 0) {
							tv_nohongbao.setVisibility(View.VISIBLE);
							String resMsg = rootJson.getString("res_msg");
							if (AppTools.checkStringNoNull(resMsg)) {
								Toast.makeText(context, resMsg, 3000).show();
							} else {
								Toast.makeText(context,
										context.getString(R.string.network_err),
										3000).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context,
								context.getString(R.string.network_err), 3000)
								.show();
					}

				}
			}, param, value, true, false);
		} else {
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
		}
	}

	private void setData(List<HongbaoVo> lists2) {
		// An empty response hides the list and shows the empty label without touching the field.
		if (lists2.size() > 0) {
			for (HongbaoVo hongbaoVo : lists2) {
				if (hongbaoVo.getStatus() == 0) {//未使用红包
					// Entries are appended, not replaced, so the field keeps whatever it held
					// before.
					lists.add(hongbaoVo);
				}
			}
			if (lists.size() > 0) {
				lv.setVisibility(View.VISIBLE);
				tv_nohongbao.setVisibility(View.GONE);
			} else {
				lv.setVisibility(View.GONE);
				tv_nohongbao.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		} else {
			lv.setVisibility(View.GONE);
			tv_nohongbao.setVisibility(View.VISIBLE);
		}
	}

	private class HongbaoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing reads items or ids through the adapter; the click handler takes the entry
			// from lists by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				// A new view gets a fresh holder stored as its tag, and a reused view gives its
				// holder back; the child views are looked up again on every call.
				convertView = View.inflate(context, R.layout.griditem_hongbao, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ll = (LinearLayout) convertView.findViewById(R.id.hongbao_ll);
			holder.tv_amout = (TextView) convertView.findViewById(R.id.hongbao_tv_amount);
			holder.tv_name = (TextView) convertView.findViewById(R.id.hongbao_tv_name);
			holder.tv_timelimit = (TextView) convertView.findViewById(R.id.hongbao_tv_timelimit);
			holder.iv = (ImageView) convertView.findViewById(R.id.hongbao_iv);

			HongbaoVo vo = lists.get(position);
			holder.tv_amout.setText(String.valueOf(vo.getAmount()));
			holder.tv_name.setText(vo.getName() + "\ufffd\ufffd\ufffd");
			holder.tv_timelimit.setText("\u02b9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + vo.getAddtime() + "\ufffd\ufffd" + vo.getEndtime());
			// Every row gets the same background; only the icon follows the choose flag.
			holder.ll.setBackgroundResource(R.drawable.hongbao_unused);
			if (vo.isChoose()) {
				holder.iv.setBackgroundResource(R.drawable.bank_selected);
			} else {
				holder.iv.setBackgroundResource(R.drawable.bank_unselected);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		LinearLayout ll;
		TextView tv_amout;
		TextView tv_name;
		TextView tv_timelimit;
		ImageView iv;
	}
}
