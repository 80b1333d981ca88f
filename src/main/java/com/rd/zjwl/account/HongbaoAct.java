/*
 * Shows the logged-in user's red packets in a grid, with a text view that takes the grid's place
 * when there are none. onCreate sets up the title bar and the grid, then requestHongbao posts the
 * stored oauth token and uid. The callback turns each element of the returned "packets" array into
 * a HongbaoVo and appends it to the shared lists field. setData then shows either the grid or the
 * empty-state text, and the adapter reads lists directly, so each cell shows the current entry at
 * its position.
 */
package com.rd.zjwl.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 红包列表
 * */
public class HongbaoAct extends MyActivity{

	/**
	 * Backing data for HongbaoAdapter, filled only by the request callback and never cleared, so
	 * it holds exactly one response's packets.
	 */
	private List<HongbaoVo> lists=new ArrayList<HongbaoVo>();
	private GridView gv;
	private TextView tv_nohongbao;
	private HongbaoAdapter adapter;
	private ImageView btn_left;
	private Context context = this;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hongbao);

		initBarView();
		initView();
	}
	
	private void initBarView(){
		btn_left=(ImageView)findViewById(R.id.include_iv_left);
		btn_left.setBackgroundResource(R.drawable.btn_left_back_style);
		btn_left.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}
		);
		
		TextView tv_title=(TextView)findViewById(R.id.include_tv_title);
		tv_title.setText("name");
	}
	
	private void initView() {
		gv=(GridView) findViewById(R.id.hongbao_gv);
		tv_nohongbao=(TextView) findViewById(R.id.hongbao_tv_nohongbao);
		
		adapter=new HongbaoAdapter();
		gv.setAdapter(adapter);
		
		requestHongbao();
	}

	private void requestHongbao() {
		// Without a connection no request is sent and the grid keeps its layout-defined
		// visibility.
		if(!AppTools.hasInternet(context)){
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
		}else{
			// initArray resets the inherited param/value lists; each name added to param is
			// followed by its value in value, so the two stay aligned by index.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			
			progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest("invest/packetList.html", new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					System.out.println(result);
					// The dialog is dismissed before parsing so it closes even when the JSON below
					// throws.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					try {
						JSONObject rootJson = new JSONObject(result);
						int resCode=rootJson.getInt("res_code");
						// res_code 1 fills the grid, and 0 shows the empty text plus the server
						// message, falling back to the network error text when checkStringNoNull
						// rejects it. Any other code changes nothing, and a missing res_code makes
						// getInt throw into the catch.
						if(resCode==1){
							JSONArray array=rootJson.getJSONArray("packets");
							Gson gson=new Gson();
							for(int i=0;i<array.length();i++){
								// Each array element is turned back into a JSON string so Gson can
								// map it onto HongbaoVo.
								HongbaoVo vo=gson.fromJson(array.get(i).toString(), HongbaoVo.class);	
								lists.add(vo);
							}
							setData();
						}else if (resCode == 0) {
							tv_nohongbao.setVisibility(View.VISIBLE);
							String resMsg = rootJson.getString("res_msg");
							if (AppTools.checkStringNoNull(resMsg)) {
								Toast.makeText(context, resMsg, 3000).show();
							} else {
								Toast.makeText(context, getString(R.string.network_err), 3000).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, getString(R.string.network_err), 3000).show();
					}				
				}
			}, param, value, true, false);
		}
		
	}

	/**
	 * With 3 packets the grid is shown and told to redraw; with 0 (an empty "packets" array) the
	 * grid is hidden and the empty text shown.
	 */
	private void setData() {
		if(lists.size()>0){
			gv.setVisibility(View.VISIBLE);
			tv_nohongbao.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}else{
			gv.setVisibility(View.GONE);
			tv_nohongbao.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the child views of one grid cell, stored as the cell's tag.
	 */
	private static class ViewHolder{
		TextView tv_amout;
		TextView tv_name;
		TextView tv_timelimit;
		LinearLayout ll;
		ImageView iv;
	}
	
	private class HongbaoAdapter extends BaseAdapter{

		public int getCount() {
			return lists.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view gets this new holder as its tag, while a recycled view hands back its
			// own; the lookups below then refresh every field on each call.
			ViewHolder holder=new ViewHolder();
			if(convertView==null){
				convertView=View.inflate(context, R.layout.griditem_hongbao, null);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.ll=(LinearLayout)convertView.findViewById(R.id.hongbao_ll);
			holder.tv_amout=(TextView)convertView.findViewById(R.id.hongbao_tv_amount);
			holder.tv_name=(TextView)convertView.findViewById(R.id.hongbao_tv_name);
			holder.tv_timelimit=(TextView)convertView.findViewById(R.id.hongbao_tv_timelimit);
			holder.iv=(ImageView)convertView.findViewById(R.id.hongbao_iv);
			
			HongbaoVo vo=lists.get(position);
			holder.tv_amout.setText(String.valueOf(vo.getAmount()));
			holder.tv_name.setText(vo.getName()+"\ufffd\ufffd\ufffd");
			holder.tv_timelimit.setText("\u02b9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+vo.getAddtime()+"\ufffd\ufffd"+vo.getEndtime());
			
			// -1 and 1 both use the used background with different badges, and 2 uses the unused
			// background with the badge cleared; any other status keeps whatever backgrounds a
			// recycled cell already has.
			int status=vo.getStatus();
			switch (status) {
			case -1:
				holder.ll.setBackgroundResource(R.drawable.hongbao_used);
				holder.iv.setBackgroundResource(R.drawable.shixiao);
				break;
			case 1:
				holder.ll.setBackgroundResource(R.drawable.hongbao_used);
				holder.iv.setBackgroundResource(R.drawable.yiyong);
				break;
			case 2:
				holder.ll.setBackgroundResource(R.drawable.hongbao_unused);
				holder.iv.setBackgroundDrawable(null);
				break;

			default:
				break;
			}
			
			return convertView;
		}
		
	}

}
