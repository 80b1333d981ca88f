/*
 * Builds the app's dialogs for a caller: a loading indicator, an earnings calculator, confirm and
 * warning prompts, a session-expiry prompt, a picker list and a text-input prompt. The loading,
 * calculator and expiry dialogs are cached in fields and reused on later calls to the same
 * instance, while the others are rebuilt on every call and overwrite their field. Most prompts
 * fill their layout in Dialog.onCreate, which runs when the dialog is first shown, so their views,
 * and et_input, exist only after show(). In most prompts one button is wired internally to dismiss
 * and the other runs the caller's listener.
 */
package com.rd.zjwl.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.tools.AppTools;

/**
 * 各种dialog
 * 
 */

public class GetDialog{
	private Context context;
	private MyActivity myy;
	/**
	 * Set only when an input dialog's onCreate runs, so it is null until such a dialog has been
	 * shown, and afterwards it refers to the latest one; ensure listeners read the typed text from
	 * it.
	 */
	public EditText et_input;// 输入框
	private SharedPreferences preferences = null;// 存储
	private CustomProgressDialog progressDialog = null;// 登录加载dialog
	private Dialog calculateDialog = null;// 嵌入的计算界面
	/**
	 * Calculator state: tender keeps the last valid amount entered, while apr, time,
	 * repayment_type and isDay are replaced on each getCalculateDialog call.
	 */
	private String tender = "10000";// 投资
	private String apr = "22";// 年利率
	private String time = "1";// 期限
	private int repayment_type = 1;// 还款方式
	private Boolean isDay = false;// 投资期限单位，false为月，true为日
	private EditText calculate_et_money;// 计算器 et
	private TextView calculate_tv_earn;// 计算器 收益
	/**
	 * One overdue dialog for each screen's GetDialog, built with that screen's context.
	 */
	private Dialog overdueDialog = null;
	private Dialog hintDialog = null;// 提示的
	private Dialog warningDialog=null; //投资提示
	private Dialog warningOneDialog=null; //提现失败的温馨提示
	private Dialog warningOneDialog1= null;//提现的
	private Dialog inputDialog;// 可输入的对话框
	private MyApplication myApp;// application
	private Dialog repaymentDialog = null;// 还款方式

	/**
	 * 获取加载Dialog，message为提示信息
	 */
	public CustomProgressDialog getLoginDialog(Context context, String message) {
			// The dialog is created with the context of the first call only; later calls, even
			// from another screen, reuse it and change just the message, and it stays cancellable
			// by the back key.
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(context);
			}
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			return progressDialog;
	}

	/**
	 * 收益计算dialog
	 */
	public Dialog getCalculateDialog(Context context, String vo_apr, String vo_time, int vo_repayment_type,
			boolean vo_isDay) {
		// Stored in fields because the calculate button's listener, created only once, reads them
		// at click time; each call therefore retargets the existing dialog at the new terms.
		apr = vo_apr;
		time = vo_time;
		repayment_type = vo_repayment_type;
		isDay = vo_isDay;
		// The view is inflated only on the first call; the apr, term and repayment labels and the
		// estimate below are set on every call.
		if (calculateDialog == null) {
			calculateDialog = new Dialog(context, R.style.pic_choose_dialog_progress);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_calculate, null);
			ImageView iv_close = (ImageView) view.findViewById(R.id.dialog_iv_close);
			iv_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					calculateDialog.dismiss();
				}
			});
			calculate_et_money = (EditText) view.findViewById(R.id.dialog_et_money);
			// The hint shows the amount the estimate is based on, initially 10000.
			calculate_et_money.setHint(tender);
			calculate_tv_earn = (TextView) view.findViewById(R.id.dialog_tv_earn);
			Button btn_calculate = (Button) view.findViewById(R.id.dialog_btn_calculate);
			btn_calculate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String etString = calculate_et_money.getText().toString();
					// An empty entry, or one rejected by AppTools.checkMoney, leaves tender at its
					// last accepted value, so the estimate is recomputed for that amount; e.g.
					// tapping calculate with nothing typed right after opening recomputes for
					// 10000.
					if (etString.equals("") || etString == null || !AppTools.checkMoney(etString)) {
					} else {
						tender = etString;
					}
					// The unit suffix is read through the context of the first call, because this
					// listener is created only then.
					calculate_tv_earn.setText(AppTools.calculate(apr, time, tender, repayment_type, isDay, 10.0)
							+ context.getString(R.string.unit_yuan));

				}
			});
			// Shown as a full-width panel pinned to the bottom with the popup_anim_style window
			// animations, and dismissed by a touch outside it.
			Window window = calculateDialog.getWindow();
			window.setContentView(view);
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.style.popup_anim_style);
			calculateDialog.setCanceledOnTouchOutside(true);
		}
		// These labels are looked up through the dialog on every call, so a reused dialog shows
		// the current terms.
		TextView tv_apr = (TextView) calculateDialog.findViewById(R.id.dialog_tv_apr);
		tv_apr.setText(apr + context.getString(R.string.home_percent));
		TextView tv_time = (TextView) calculateDialog.findViewById(R.id.dialog_tv_time);
		// isDay picks the unit; e.g. time 3 with isDay false shows 3 followed by the month unit
		// string.
		if (isDay) {
			tv_time.setText(time + context.getString(R.string.unit_day));
		} else {
			tv_time.setText(time + context.getString(R.string.unit_month2));
		}
		TextView tv_repayment = (TextView) calculateDialog.findViewById(R.id.dialog_tv_repayment);
		// repayment_type is used directly as an index into the repayment_type string array, so it
		// must lie within that array's bounds.
		tv_repayment.setText(context.getResources().getStringArray(R.array.repayment_type)[repayment_type]);
		// The estimate is refreshed with the stored tender, so reopening shows the result for the
		// last accepted amount rather than the default.
		calculate_tv_earn.setText(AppTools.calculate(apr, time, tender, repayment_type, isDay, 10.0)
				+ context.getString(R.string.unit_yuan));
		calculate_et_money.setHint(tender);
		return calculateDialog;
	}

	/** 通用提示Dialog */
	public Dialog getHintDialog(Context context, OnClickListener ensureListener, CharSequence hint, boolean isCancel) {
		// A new dialog is built on every call and replaces hintDialog; its content is built in
		// onCreate, which captures the arguments, so nothing below runs until the dialog is shown.
		hintDialog = new Dialog(context, R.style.dialog_style) {
			LinearLayout layout;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_hint, null);
				// isCancel decides whether the cancel button is shown and, further down, whether
				// the title is shown; with false the dialog has a single button and no title.
				if (isCancel) {
					layout.findViewById(R.id.dialog_btn_cancel).setVisibility(View.VISIBLE);
				} else {
					layout.findViewById(R.id.dialog_btn_cancel).setVisibility(View.GONE);
				}
				layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hintDialog.dismiss();
					}
				});
				// The ensure button runs only the caller's listener, which must dismiss the dialog
				// itself if it should close.
				layout.findViewById(R.id.dialog_btn_ensure).setOnClickListener(ensureListener);
				TextView tv_title = (TextView) layout.findViewById(R.id.dialog_tv_title);
				if (!isCancel) {
					tv_title.setVisibility(View.GONE);
				}
				TextView tv_hint = (TextView) layout.findViewById(R.id.dialog_tv_hint);
				tv_hint.setText(hint);
				setContentView(layout);
			}
		};
		return hintDialog;
	}
	
	/** 投资提示Dialog */
		public Dialog getwarningDialog(Context context, OnClickListener ensureListener, CharSequence hint, boolean isCancel) {
			// Same shape as getHintDialog on the dialog_hint1 layout, but the roles are swapped:
			// the ensure1 button only dismisses, and the caller's listener goes on cancel1.
			warningDialog = new Dialog(context, R.style.dialog_style) {
				LinearLayout layout;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.dialog_hint1, null);
					if (isCancel) {
						layout.findViewById(R.id.dialog_btn_cancel1).setVisibility(View.VISIBLE);
					} else {
						layout.findViewById(R.id.dialog_btn_cancel1).setVisibility(View.GONE);
					}
					layout.findViewById(R.id.dialog_btn_ensure1).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warningDialog.dismiss();
						}
					});
					// cancel1 is visible only when isCancel is true, so the caller's listener can
					// be reached only in that case.
					layout.findViewById(R.id.dialog_btn_cancel1).setOnClickListener(ensureListener);
					TextView tv_title = (TextView) layout.findViewById(R.id.dialog_tv_title1);
					if (!isCancel) {
						tv_title.setVisibility(View.GONE);
					}
					TextView tv_hint = (TextView) layout.findViewById(R.id.dialog_tv_hint1);
					tv_hint.setText(hint);
					setContentView(layout);
				}
			};
			return  warningDialog;
		}
		
		/** 提现失败添加银行卡提示 Dialog */
		public Dialog getwarningOneDialog(Context context, OnClickListener ensureListener, CharSequence hint, boolean isCancel) {
			// Built like getwarningDialog on the dialog_hint2 layout: ensure2 dismisses, while
			// cancel2, shown only when isCancel is true, runs the caller's listener.
			warningOneDialog = new Dialog(context, R.style.dialog_style) {
				LinearLayout layout;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.dialog_hint2, null);
					if (isCancel) {
						layout.findViewById(R.id.dialog_btn_cancel2).setVisibility(View.VISIBLE);
					} else {
						layout.findViewById(R.id.dialog_btn_cancel2).setVisibility(View.GONE);
					}
					layout.findViewById(R.id.dialog_btn_ensure2).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warningOneDialog.dismiss();
						}
					});
					layout.findViewById(R.id.dialog_btn_cancel2).setOnClickListener(ensureListener);
					TextView tv_title = (TextView) layout.findViewById(R.id.dialog_tv_title2);
					if (!isCancel) {
						tv_title.setVisibility(View.GONE);
					}
					TextView tv_hint = (TextView) layout.findViewById(R.id.dialog_tv_hint2);
					tv_hint.setText(hint);
					setContentView(layout);
				}
			};
			return  warningOneDialog;
		}
		
		/** 提现提示Dialog*/
		public Dialog getwarningOneDialog1(Context context, OnClickListener ensureListener, CharSequence hint, boolean isCancel) {
			// Built like getHintDialog on the dialog_hint3 layout: cancel3 dismisses and ensure3
			// runs the caller's listener.
			warningOneDialog1 = new Dialog(context, R.style.dialog_style) {
				LinearLayout layout;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.dialog_hint3, null);
					if (isCancel) {
						layout.findViewById(R.id.dialog_btn_cancel3).setVisibility(View.VISIBLE);
					} else {
						layout.findViewById(R.id.dialog_btn_cancel3).setVisibility(View.GONE);
					}
					layout.findViewById(R.id.dialog_btn_cancel3).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warningOneDialog1.dismiss();
						}
					});
					layout.findViewById(R.id.dialog_btn_ensure3).setOnClickListener(ensureListener);
					TextView tv_title = (TextView) layout.findViewById(R.id.dialog_tv_title3);
					if (!isCancel) {
						tv_title.setVisibility(View.GONE);
					}
					TextView tv_hint = (TextView) layout.findViewById(R.id.dialog_tv_hint3);
					tv_hint.setText(hint);
					setContentView(layout);
				}
			};
			return  warningOneDialog1;
		}
	/** 过期请重新登录Dialog */
	public Dialog getOverdueDialog(Context context, final int rescode) {
		// Built once per GetDialog instance, so the message and the context used by the ensure
		// button come from the first call, and rescode values on later calls are ignored.
		if (overdueDialog == null) {
			overdueDialog = new Dialog(context, R.style.dialog_style) {
				LinearLayout layout;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.dialog_hint, null);
					layout.findViewById(R.id.dialog_btn_cancel).setVisibility(View.GONE);
					layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							overdueDialog.dismiss();
						}
					});
					layout.findViewById(R.id.dialog_btn_ensure).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Starting LoginAct after HomeAct puts the login screen in front of
							// the home screen.
							overdueDialog.dismiss();
							context.startActivity(new Intent(context, HomeAct.class));
							context.startActivity(new Intent(context, LoginAct.class));
						}
					});
					TextView tv_title = (TextView) layout.findViewById(R.id.dialog_tv_title);
					tv_title.setVisibility(View.GONE);
					TextView tv_hint = (TextView) layout.findViewById(R.id.dialog_tv_hint);
					// rescode 3 and 4 pick different expiry messages; any other value leaves the
					// hint text as the layout defines it.
					if (3 == rescode) {
						tv_hint.setText(context.getString(R.string.login_overdue1));
					} else if (4 == rescode) {
						tv_hint.setText(context.getString(R.string.login_overdue));
					}
					setContentView(layout);
				}
			};
		}
		// The back key and outside taps cannot close it, and the cancel button is hidden, so the
		// ensure button is the only way out.
		overdueDialog.setCancelable(false);
		overdueDialog.setCanceledOnTouchOutside(false);
		overdueDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
		return overdueDialog;
	}

	/** 选择还款方式 */
	public Dialog getRePaymentDialog(Context context, AdapterView.OnItemClickListener itemClickListener, String title,
			String[] array) {

		// Rebuilt on every call with the caller's title and entries; each row tap goes to the
		// caller's item listener, which must dismiss the dialog if needed, and the window is set
		// up as the same bottom panel as the calculator.
		repaymentDialog = new Dialog(context, R.style.pic_choose_dialog_progress);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_repayment, null);
		ListView listView = (ListView) view.findViewById(R.id.repayment_list);
		listView.setOnItemClickListener(itemClickListener);
		TextView tv_title = (TextView) view.findViewById(R.id.repayment_dialog_title);
		tv_title.setText(title);
		RepaymentAdapter adapter = new RepaymentAdapter(context, array);
		listView.setAdapter(adapter);
		Window window = repaymentDialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.popup_anim_style);
		repaymentDialog.setCanceledOnTouchOutside(true);
		return repaymentDialog;
	}

	/** 带输入框 */
	public Dialog getInputDialog(Context context, OnClickListener cancelListener,
			OnClickListener ensureListener, CharSequence tag, String hint, Boolean ispaswd) {
		// Rebuilt on every call; the cancel and ensure buttons both run caller listeners, and
		// neither dismisses the dialog on its own.
		inputDialog = new Dialog(context, R.style.dialog_style) {
			LinearLayout layout;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_et, null);
				layout.findViewById(R.id.dialog_btn_cancel).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(cancelListener);
				layout.findViewById(R.id.dialog_btn_ensure).setOnClickListener(ensureListener);
				TextView tv_tag = (TextView) layout.findViewById(R.id.dialog_tv_tag);
				tv_tag.setText(tag);
				et_input = (EditText) layout.findViewById(R.id.dialog_et_input);
				// ispaswd is a Boolean unboxed here, so it must not be null; true masks the typed
				// text as a password, and false keeps the layout's input type.
				if (ispaswd) {
					et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				et_input.setHint(hint);
				setContentView(layout);
			}
		};
		return inputDialog;
	}

	public MyApplication getMyApp() {
		return myApp;
	}

	public void setMyApp(MyApplication myApp) {
		this.myApp = myApp;
	}

	/**
	 * Holds the row's text view so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_repayment;
	}

	/**
	 * Lists the strings passed to getRePaymentDialog, one row each, with the row position as its
	 * id; the array must not be null because getCount reads its length.
	 */
	class RepaymentAdapter extends BaseAdapter {
		Context context;
		String[] rapaymentlist;

		public RepaymentAdapter(Context context, String[] array) {
			super();
			this.context = context;
			rapaymentlist = array;

		}

		@Override
		public int getCount() {
			return rapaymentlist.length;
		}

		@Override
		public Object getItem(int position) {
			return rapaymentlist[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when the list has none to recycle; otherwise its holder
			// is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_item_repayment, null);
				holder.tv_repayment = (TextView) convertView.findViewById(R.id.tv_repayment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (rapaymentlist.length > 0) {
				holder.tv_repayment.setText(rapaymentlist[position]);
			}
			return convertView;
		}
	}
}
