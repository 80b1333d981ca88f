/*
 * Reads an array of image address strings from the host activity's intent under "img_array",
 * downloads each one on a background AsyncTask, and lists the decoded bitmaps. Tapping any row
 * opens InvestPicAct with the whole address array.
 */
package com.rd.zjwl.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rd.zjwl.R;
import com.rd.zjwl.adapter.ProductIntroductionListAdapter;
import com.rd.zjwl.invest.InvestPicAct;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品介绍-相关资料
 */
public class ProductIntroductionFragm extends Fragment {
	private ListView pi_lv;
	private List<Bitmap> bitmaplist;
	private ProductIntroductionListAdapter ada;
	private List<Integer> list;
	private String[] imgArray;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragm_product_introdution, container,false);
	}

	/**
	 * Runs after the host activity's views exist, which init relies on when it looks up pi_lv
	 * through the activity.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imgArray = getActivity().getIntent().getStringArrayExtra("img_array");
		init();
		// The intent must carry img_array, since doInBackground reads the length of the first
		// argument.
		new Async().execute(imgArray);
	}

	private void init() {
		pi_lv = (ListView) getActivity().findViewById(R.id.pi_lv);
		// A picture opens the gallery of them all.
		pi_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is ignored; the gallery always receives the full array.
				startActivity(new Intent(getActivity(), InvestPicAct.class).putExtra("imageList", imgArray));
			}
		});
	}

	private class Async extends AsyncTask<String[], Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String[]... str) {

			Bitmap bitmap = null;
			InputStream is = null;

			boolean streamSuccess = false;
			bitmaplist = new ArrayList<Bitmap>();

			for (int i = 0; i < str[0].length; i++) {
				try {
					System.out.println("相关资料img："+str[0][i]);
					String sub=str[0][i].split(":")[0];
					String imgUrl=str[0][i];
						if(sub.equals("http")){
							imgUrl = "https:" + str[0][i].split(":")[1];
						}

					if(imgUrl.split(":").length==3){
						String url=imgUrl.split(":")[2];
						String url2= "https:" + url;
								imgUrl=url2;
					}
					URL url = new URL(str[0][i]); // as given: the rewrite above breaks an address with a port
					is = url.openStream();
					streamSuccess = true;
					bitmap = BitmapFactory.decodeStream(is);
					System.out.println("相关资料bitmap："+bitmap);

				} catch (MalformedURLException mue) {
					mue.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					// The stream is closed only after openStream has returned at least once.
					try {
						if(streamSuccess){
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs once per input string, so the list has one entry per address.
				bitmaplist.add(bitmap);
			}
			return bitmaplist;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			ada = new ProductIntroductionListAdapter(getActivity(), result);
			pi_lv.setAdapter(ada);
		}

	}

}
