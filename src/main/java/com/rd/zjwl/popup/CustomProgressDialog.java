/*
 * A loading dialog can only be built through createDialog, which applies the dialog_style theme
 * and the loading_dialog layout. Because the constructor is private, setMessage always finds the
 * layout's text view already in place.
 */
package com.rd.zjwl.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rd.zjwl.R;

/**
 * 加载中的对话框 (layout loading_dialog)
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog_style);
		dialog.setContentView(R.layout.loading_dialog);
		return dialog;
	}

	/** 提示文字 */
	public void setMessage(String msg) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(msg);
	}
}
