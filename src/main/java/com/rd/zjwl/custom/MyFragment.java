/*
 * Base fragment that builds signed request parameters and renews the login token for subclasses.
 * initArray and initWeb reset two parallel name/value lists and seed them with an app key, a
 * signature and the timestamp the signature was made from. requestRefresh starts from initArray,
 * adds the refresh token and posts to the replace URL. A reply without a res_code becomes the new
 * LandParam in the application and preferences, then the listener runs. myApp and preferences are
 * not assigned here, so they must be set first.
 */
package com.rd.zjwl.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.rd.zjwl.popup.GetDialog;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.LandParam;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyFragment extends Fragment{
	private static final String TAG = "MyActivity";
	public MyApplication myApp;
	public GetDialog dia = null;// 用于获取dialog
	public Dialog progressDialog = null;
	private Dialog overdueDialog;
	/**
	 * Entry i of param names entry i of value, so items are always added in pairs.
	 */
	public ArrayList<String> param = new ArrayList<String>();
	public ArrayList<String> value = new ArrayList<String>();
	public SharedPreferences preferences;
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	private RefreshListener refresh;

	public void initArray(){
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
		// Seconds since the epoch, for example 12345678 ms becomes 12345; the same value goes into
		// the signature and "ts", so the two agree.
		long time = System.currentTimeMillis()/1000;
		param.add("appkey");
		value.add(BaseParam.AILC_APPKEY);
		param.add("signa");
		value.add(AppTools.httpPermission(time));
		param.add("ts");
		value.add(String.valueOf(time));
	}

	public void initWeb(){
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
		long time = System.currentTimeMillis()/1000;
		param.add("appkey");
		value.add(BaseParam.AILC_APPKEY);
		param.add("signa");
		// Unlike initArray, the signature also depends on the current token and uid, so myApp must
		// already hold login data.
		value.add(AppTools.httpPermission2(time, myApp.getLandParam().getOauth_token(), myApp.getLandParam().getUid()));
		param.add("ts");
		value.add(String.valueOf(time));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Until this runs dia is null, so the expiry dialog needs the activity to be created
		// first.
		dia = new GetDialog();// 用于获取dialog
	}

	public interface RefreshListener {
		void refreshListener();
	}

	public void requestRefresh(final Context context, RefreshListener refreshListener) {
		refresh = refreshListener;
		// initArray discards earlier pairs, so refresh_token becomes the fourth pair.
		initArray();
		param.add("refresh_token");
		value.add(myApp.getLandParam().getRefresh_token());
		HttpApi.generalRequest(BaseParam.URL_REPLACE, new HttpApi.HttpRequestListener<String>() {

			@Override
			public void requestListener(String result) {
				try {
					AppTools.debug(TAG, "result " + result);
					JSONObject rootObject = new JSONObject(result);
					if (!AppTools.checkJson(rootObject, "res_code")) {
						Gson gson = new Gson();
						LandParam landParam = gson.fromJson(rootObject.toString(), LandParam.class);
						myApp.setLandParam(landParam);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("oauth_token", landParam.getOauth_token());
						editor.putString("refresh_oken", landParam.getRefresh_token());
						editor.putString("expires_in", landParam.getExpires_in());
						editor.putString("uid", landParam.getUid());
						editor.putBoolean("istop", true);
						// commit writes before the listener is called, so the listener can read
						// the new values.
						editor.commit();
						refresh.refreshListener();
					} else {
						// optInt gives 0 when res_code is absent or not a number, so only an
						// explicit 4 shows the dialog and other codes do nothing.
						int nRescode = rootObject.optInt("res_code");
						// 4: login has expired
						if (nRescode == 4) {
							overdueDialog = dia.getOverdueDialog(context, nRescode);
							overdueDialog.show();
						}
					}
				} catch (Exception e) {
					// On a parse or other error the listener is not called.
					e.printStackTrace();
				}
			}
		}, param, value, true, false);
	}
}
