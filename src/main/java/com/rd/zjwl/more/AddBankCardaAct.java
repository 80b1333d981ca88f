/*
 * Screen that registers a bank card for the logged-in user in chained server calls. On creation it
 * fetches the user's real-name record, stores it in the static BaseParam.REALINFOPARAM and shows
 * the name and ID number. Tapping next checks the card number's length and calls requestAdd. A
 * res_code of 1 there parses the reply into addbank, then suburl posts its fields to the returned
 * submit URL and submitDate opens a WebViewAct with request code 1. Every request refills the
 * param and value lists inherited from MyActivity and reuses the shared progressDialog field, and
 * onActivityResult closes the screen when the web page reports code 88.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AddBankCardaParam;
import com.rd.zjwl.vo.BankParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealInfoParam;
import com.rd.zjwl.vo.RealNameBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields because each network callback reads what an earlier step stored, such as
 * bankid for requestAdd and addbank for suburl.
 */
@SuppressLint("ShowToast")
public class AddBankCardaAct extends MyActivity{
	
	private Context context=this;
	/**
	 * Built by dia from res_code 3 or 4 and replaced each time such a code arrives from requestAdd
	 * or suburl.
	 */
	private Dialog overdueDialog=null;
	private LinearLayout re_left;
	private TextView title;
	private EditText cardname,cardnum;
	private Button step;
	/**
	 * Set first to the real name from the server, then overwritten with the cardname field's text
	 * when next is tapped; no request shown here sends it.
	 */
	private String bankname;
	/**
	 * Trimmed text of the card number field, sent as cardNo by requestAdd.
	 */
	private String bankid;
	/**
	 * ID number taken from the real-name record and shown in bank_tv_card_idCard.
	 */
	private String card_id;
	private TextView bank_tv_card_name;
	private TextView bank_tv_card_idCard;
	/**
	 * Set only when requestAdd gets res_code 1; suburl reads every payment field from it, so
	 * suburl must not run before that parse.
	 */
	private AddBankCardaParam addbank;//接收接口参数
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_banka_card);
		initView();
	}
	
	private void initView(){
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		title = (TextView) findViewById(R.id.include_tv_title);
		cardname = (EditText) findViewById(R.id.bank_et_card_name);
		step = (Button) findViewById(R.id.bank_btn_xiayibu);
		cardnum = (EditText) findViewById(R.id.bank_et_card_num);
		bank_tv_card_name = (TextView) findViewById(R.id.bank_tv_card_name);
		bank_tv_card_idCard = (TextView) findViewById(R.id.bank_tv_card_idCard);
		title.setText(getString(R.string.add_bank_card));
		step.setOnClickListener(new MyListener());
		re_left.setOnClickListener(new MyListener());
		//进来就去请求实名认证信息
		requestRealInfo(true);
	}
	
	
	/**
	 * Posts token and uid to URL_REAL_INFO and fills BaseParam.REALINFOPARAM and both labels from
	 * the real_info object in the reply. isShow decides whether a progress dialog appears; the
	 * callback dismisses it only if it is showing. A non-JSON reply or one without real_info
	 * raises JSONException, which is only printed, so the labels stay empty. Offline, a toast is
	 * shown and nothing is sent.
	 */
	private void requestRealInfo(boolean isShow){
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context,getString(R.string.network_err),3000).show();
		} else {
			// initArray prepares the shared lists before pairs are appended; each name is added
			// right before its value so param and value stay index-aligned.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			if(isShow){
			progressDialog=dia.getLoginDialog(context, getString(R.string.dialog_msg));
			progressDialog.show();}
			HttpApi.generalRequest(BaseParam.URL_REAL_INFO, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					System.out.println(getString(R.string.personal_center) + result);
					try {
						JSONObject json = new JSONObject(result);
						//获取实名信息对象
						JSONObject jsonObject2 = (JSONObject) json.get("real_info");
						//解析嵌套数据至 带实名信息的参数对象中,静态引用
						Gson gson2=new Gson();
						RealInfoParam realparam=gson2.fromJson(jsonObject2.toString(), RealInfoParam.class);
						// Kept in a static field, so the parsed record outlives this activity
						// instance.
						BaseParam.REALINFOPARAM=realparam;
						//显示实名信息
						bankname=BaseParam.REALINFOPARAM.getRealname();
						bank_tv_card_name.setText(bankname);
						card_id = BaseParam.REALINFOPARAM.getCard_id();
						bank_tv_card_idCard.setText(card_id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}
	}
	
	/**
	 * Sends token, uid and the typed card number to URL_ADD_BANK_NEW. On res_code 1 the whole
	 * reply becomes addbank; suburl is then given addbank's submit URL and submitDate is called
	 * straight after it, not from suburl's callback. Codes 3 and 4 show the overdue dialog and any
	 * other code toasts res_msg. A parse failure, or a missing res_msg, falls into the catch and
	 * toasts the network error.
	 */
	private void requestAdd(){
		  if (!AppTools.hasInternet(context)) {
			Toast.makeText(context,getString(R.string.network_err),3000).show();
		  } else{
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("cardNo");
			// bankid was set in onClick, which calls this method only after the 16- or
			// 19-character check passes.
			value.add(bankid);
			progressDialog=dia.getLoginDialog(context, getString(R.string.dialog_msg));
					progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_ADD_BANK_NEW, new HttpApi.HttpRequestListener<String>(){

				@Override
				public void requestListener(String result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// optInt returns 0 when res_code is absent, so such a reply goes to the
						// res_msg toast branch.
						int c=jsonObject.optInt("res_code");
						if (c==1) {
							Gson gson=new Gson();
							addbank = gson.fromJson(result, AddBankCardaParam.class);
							suburl(addbank.getSubmitUrl());
							submitDate();
							
							Log.i("ydr", addbank.toString());
						}else {
							if (c==3) {
								overdueDialog=dia.getOverdueDialog(context,c );
								overdueDialog.show();
							}else if (c==4) {
								overdueDialog=dia.getOverdueDialog(context,c);
								overdueDialog.show();
							}else {
								AppTools.getToast(context, jsonObject.getString("res_msg"));
							}
						}
					} catch (Exception e) {
						AppTools.getToast(context, getString(R.string.network_err));
					}
				}
			}, param, value, true, false);
		}
	}
	
	/**
	 * Opens WebViewAct under request code 1, the code onActivityResult checks. The url comes from
	 * AppTools.getWebUrl with a new RealNameBean that is given no values here.
	 */
	private void submitDate(){
		RealNameBean sBean=new RealNameBean();
		Intent mIntent=new Intent(AddBankCardaAct.this, WebViewAct.class);
		mIntent.putExtra("title","开户");
		mIntent.putExtra("url", AppTools.getWebUrl("bbbbbb", sBean));
		startActivityForResult(mIntent, 1);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 is handled. A result without setcode takes the default -1 and is
		// processed: code 88 closes this screen and any other code, including a missing one read
		// as -1, toasts the message extra. A result with any other setcode is ignored.
		if (requestCode == 1) {
			int setcode = data.getIntExtra("setcode", -1);
			if (setcode == -1) {
				int c = data.getIntExtra("code", -1);
				if (c == 88) {
					finish();
				} else {
					AppTools.getToast(context, data.getStringExtra("message"));
				}
			}
		}
	}
	
	/**
	 * Posts every field of addbank, including SignInfo and both keys, to the URL s, which
	 * requestAdd takes from addbank's submit URL, so the target address comes from the previous
	 * reply. Only failures are acted on: 3 and 4 show the overdue dialog, other codes toast
	 * res_msg, and res_code 1 does nothing visible.
	 */
	private void suburl(String s){
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context,getString(R.string.network_err),3000).show();
		}else{
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("MoneymoremoreId");
			// addbank must already be set here; requestAdd calls this method only after parsing
			// it.
			value.add(addbank.getMoneymoremoreId());
			param.add("PlatformMoneymoremore");
			value.add(addbank.getPlatformMoneymoremore());
			param.add("Action");
			value.add(addbank.getAction());
			param.add("CardNo");
			value.add(addbank.getCardNo());
			param.add("NotifyURL");
			value.add(addbank.getNotifyURL());
			param.add("SignInfo");
			value.add(addbank.getSignInfo());
			param.add("PublicKey");
			value.add(addbank.getPublicKey());
			param.add("PrivateKey");
			value.add(addbank.getPrivateKey());
			progressDialog=dia.getLoginDialog(context, getString(R.string.dialog_msg));
					progressDialog.show();
			HttpApi.generalRequest(s, new HttpApi.HttpRequestListener<String>(){

				@Override
				public void requestListener(String result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						int c=jsonObject.optInt("res_code");
						if (c!=1) {
							if (c==3) {
								overdueDialog=dia.getOverdueDialog(context,c );
								overdueDialog.show();
							}else if (c==4) {
								overdueDialog=dia.getOverdueDialog(context,c);
								overdueDialog.show();
							}else {
								AppTools.getToast(context, jsonObject.getString("res_msg"));
							}
						}
					} catch (Exception e) {
						AppTools.getToast(context, getString(R.string.network_err));
					}
				}
			}, param, value, true, false);
		}
	}

	/**
	 * One instance is attached to each of the next button and the back area, and it dispatches on
	 * the clicked view's id.
	 */
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bank_btn_xiayibu:
				bankname=cardname.getText().toString().trim();
				bankid=cardnum.getText().toString().trim();
				// Only lengths 16 or 19 pass; for example, a 19-character number goes on to
				// requestAdd, while 18 characters gets the 'enter a correct card number' toast.
				// Only the character count is checked, so a right-length string with non-digits
				// also passes.
				if(bankid.length() == 16 || bankid.length()==19){
				    if(AppTools.checkStringNoNull(bankid)){
					//进行默认验证，并进行下一步
					requestAdd();
				    }else{
					AppTools.getToast(context,"银行卡号不能为空");
				}
				break;
				}else{
					AppTools.getToast(context,"请输入正确的银行卡号！");
				}
				break;
			case R.id.include_re_left:
				finish();
				break;
			default:
				break;
			}
		}}
		
	/**
	 * Caches a row's two views on the convertView tag so a recycled row skips the findViewById
	 * calls.
	 */
	class ViewHolder{
		
		LinearLayout ll_item;
		TextView tv_name;
	}

	/**
	 * Shows each BankParam's name, with a gray row background for status 1 and the app background
	 * for any other status.
	 */
	protected class AreaAdapter extends BaseAdapter{

		protected List<BankParam> list;
		private AreaAdapter(List<BankParam> list) {
			super();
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
			ViewHolder holder;
			// A new row is inflated and tagged only when the list gives no view to recycle;
			// otherwise the holder is read back from the tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_area, null);
				holder.tv_name=(TextView)convertView.findViewById(R.id.itemlist_area_tv);
				holder.ll_item=(LinearLayout)convertView.findViewById(R.id.itemlist_area_ll);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			// The size check guards the get calls; getCount returns the same size, so position
			// stays within the list.
			if(list.size()>0){
				holder.tv_name.setText(list.get(position).getName());
				if(list.get(position).getStatus()==1){
					holder.ll_item.setBackgroundColor(getResources().getColor(R.color.account_text_gray1));
				}else{
					holder.ll_item.setBackgroundColor(getResources().getColor(R.color.app_bg));
				}
			}
			return convertView;
		}
	}

}
