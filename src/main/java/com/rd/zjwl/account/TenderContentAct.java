/*
 * Shows a product's detail screen and lets the user fetch and open the product's agreement as a
 * PDF. onCreate reads the product id and title from the launching intent and fixes a local file
 * path named after the title. Only then does it call initView, whose button checks that file: if
 * it exists, the file is handed to a PDF viewer; otherwise the inner AsyncTask downloads the
 * agreement URL into it. The file field is shared by the button handler and the background task,
 * and the task's result callback relabels the button once the file is in place.
 */
package com.rd.zjwl.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TenderContentAct extends MyActivity {
	/**
	 * Kept so the anonymous listeners and the inner task can reach the activity as a Context for
	 * toasts.
	 */
	private Context context = this;

	private TextView tv_title;

	private TextView tv_left;

	private TextView tv_benifit;
	private TextView tv_investtime;
	private TextView tv_capital;
	private TextView tv_interest;
	private TextView tv_repaytime;
	private Button btn_download;
	private ImageView iv_repay;

	private int productId;
	private String productTitle;
	/**
	 * Download URL handed to the task; while it is null, a click shows a toast instead of starting
	 * a download.
	 */
	private String agreement = null; // 协议

	/**
	 * Local PDF target shared by the button handler and the download task; whether it exists
	 * decides between opening and downloading.
	 */
	private File file;

	protected Dialog overdueDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collected_content);
		// A missing product id extra leaves -1.
		productId = getIntent().getIntExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID, -1);
		productTitle = getIntent().getStringExtra(BaseParam.ACT_INTENT_PARAM_PROUCTID_TITLE);
		initBarView();
		requestGetcontent();
		// 判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = "\ufffd\ufffd\u013f\ufffd\ufffd\u036c";
			// The title becomes the file name, so a missing title extra gives the name null.pdf
			// through string concatenation.
			String fileName = productTitle + ".pdf";
			String SDCard = "";
			SDCard = SDCard + Environment.getExternalStorageDirectory();
			String pathName = SDCard + "/" + path + "/" + fileName;
			file = new File(pathName);

		} else {
			file = new File(getFilesDir(), productTitle + ".pdf");
		}
		// initView must come after the file is assigned, because it calls file.exists() to choose
		// the button label.
		initView();

	}

	/**
	 * Sets up the shared title bar, where the left cancel text closes the activity.
	 */
	private void initBarView() {
		tv_left = (TextView) findViewById(R.id.include_tv_cancel);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText("\u0376\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		tv_title.setVisibility(View.VISIBLE);

	}

	private void initView() {
		// tv_title is reassigned here from the bar title to the content title view, so later uses
		// of the field refer to the content view.
		tv_title = (TextView) findViewById(R.id.collected_content_tv_title);
		tv_benifit = (TextView) findViewById(R.id.collected_content_tv_benifit);
		tv_investtime = (TextView) findViewById(R.id.collected_content_tv_investtime);
		tv_capital = (TextView) findViewById(R.id.collected_content_tv_capital);
		tv_interest = (TextView) findViewById(R.id.collected_content_tv_interest);
		tv_repaytime = (TextView) findViewById(R.id.collected_content_tv_repaytime);
		iv_repay = (ImageView) findViewById(R.id.collected_content_iv);
		btn_download = (Button) findViewById(R.id.collected_content_download);
		// An already downloaded file changes the button label at start-up, matching the open
		// branch of the click handler.
		if (file.exists()) {
			btn_download.setText("\ufffd\u9ff4");
		}

		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is repeated at click time because the task may have created the file
				// since the screen opened.
				if (file.exists()) {
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.intent.action.VIEW");
						// Uri.fromFile gives a file URI and the viewer is picked by the
						// application/pdf type; if no activity can handle it, startActivity
						// throws, and the catch shows a toast.
						intent.setDataAndType(Uri.fromFile(file), "application/pdf");
						startActivity(intent);
					} catch (Exception e) {
						AppTools.getToast(context, "\ufffd\ufffd\ufffd\u0230\ufffd\u05f0\u0368\ufffd\u00f5\ufffdPDF\ufffd\u0136\ufffd\ufffd\ufffd\ufffd\ufffdWPS");
					}
				} else {
					// 执行下载线程
					MyAsyncTask task = new MyAsyncTask();
					if (agreement == null) {
						AppTools.getToast(context, "\u042d\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					} else {
						// The URL is the task's only parameter; a new task is built on each click
						// because an AsyncTask instance can be executed only once.
						task.execute(agreement);
					}
					return;
				}

			}
		});
	}

	/**
	 * Downloads one URL into file off the UI thread and reports success as a Boolean to
	 * onPostExecute.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			String url = params[0];
			HttpGet get = new HttpGet(url);
			HttpResponse response = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {

				response = client.execute(get);
				AppTools.debug("pepe", "" + response.getStatusLine().getStatusCode());
				// Only a 200 status proceeds; any other status returns false without touching the
				// file.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					AppTools.debug("pepe", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f3\u0279\ufffd");
					inputStream = response.getEntity().getContent();
					long length = response.getEntity().getContentLength();
					// A length of -1 means the server sent no content length; the task returns
					// false then, before any file is created, so the percentage below never
					// divides by -1.
					if (length == -1) {
						return false;
					}
					AppTools.debug("pepe", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u063a\ufffd\u036c");
					AppTools.debug("pepe", "length:" + length);
					// Reads in chunks of up to 8024 bytes; read returns -1 at end of stream, which
					// ends the loop.
					byte[] bytes = new byte[8024];
					long total = 0;
					int count = 0;
					// Parent folders are created first so the file can be created under a folder
					// that does not exist yet.
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					AppTools.debug("pepe", "fileName:" + productId + ".pdf");
					AppTools.debug("pepe", "filepath:" + file.getAbsolutePath());
					// FileOutputStream truncates any existing content, so the file holds only this
					// download.
					outputStream = new FileOutputStream(file);
					while ((count = inputStream.read(bytes)) != -1) {
						outputStream.write(bytes, 0, count);
						total += count;
						// Multiplying by 100L in long arithmetic before dividing keeps integer
						// division from rounding down to zero early: after 8024 of 80240 bytes it
						// gives 802400 / 80240 = 10.
						long percent = 100L * total / length;
						outputStream.flush(); // 强制写入SD卡
					}
					return true;
				} else {
					return false;
				}

			} catch (ClientProtocolException e) {
				Log.e("pepe", e.getMessage());
				return false;
			} catch (IOException e) {
				Log.e("pepe", e.getMessage());
				// A download cut short leaves no file, so the next click downloads it again.
				file.delete();
				return false;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		/**
		 * Runs on the UI thread with the values given to publishProgress and only logs the first
		 * one.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			AppTools.debug("pepe", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u063a\ufffd\u036c" + values[0]);
		}

		/**
		 * Runs on the UI thread, so the toast and the button relabel are done here rather than in
		 * doInBackground.
		 */
		@Override
		protected void onPostExecute(Boolean b) {
			if (b) {
				AppTools.getToast(context, productTitle + ".pdf\ufffd\u0471\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\u6fe8");
				btn_download.setText("\ufffd\ufffd");
				AppTools.debug("pepe", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			} else {
				AppTools.getToast(context, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}

		}

		@Override
		protected void onPreExecute() {
		}
	}

	private void requestGetcontent() {
	}

}
