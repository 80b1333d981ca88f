/*
 * Runs HTTP GET, form POST and multipart upload requests on worker threads and hands each response
 * body, as a string, to a listener. generalRequest builds a Uri.Builder and starts an
 * HttpRequestThread, which calls the private synchronous GET or POST helper. The asynchronous
 * generalRequestToImage does the same through HttpRequestThreadToImage and the synchronous upload
 * method. Each worker puts its result under the key "resMsg" in a Message; HttpRequestHandler
 * reads that key back and calls requestListener on the handler's thread. Parameter names and
 * values travel as two parallel lists matched by index, so the value list must be at least as long
 * as the name list.
 */
package com.rd.zjwl.tools;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.zjwl.vo.BaseParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 封装接口相关的工具类
 */
@SuppressLint("DefaultLocale")
public class HttpApi {
	
	/**
	 * Result passed to the listener when the synchronous call throws before it returns.
	 */
	public final static String WEBREQUEST_ERR = "请求异常";
	
	/** 请求头中的 User-Agent */
	private static String userAgent = "(Android " + Build.VERSION.RELEASE + ";AiYou/" + BaseParam.versionName + ")";
	
	/**
	 * get请求(同步请求, 需要在子线程中调用)
	 * 
	 * @param builder
	 * @param paramsName
	 * @param paramsValue
	 * @return
	 * @throws IOException
	 */
	private static String generalRequestGet(Uri.Builder builder, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) throws IOException {
		
		
		// Only connecting is bounded, at 5000 ms; no read timeout is set on these params.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		String result = "";
		StringBuilder ret_builder = new StringBuilder();

		// Values are taken by index and encoded by appendQueryParameter, so names ["a","b"] need
		// at least two values. Extra values are ignored.
		for (int i = 0; i < paramsName.size(); i++) {
			builder.appendQueryParameter(paramsName.get(i), paramsValue.get(i));
		}

		HttpGet myget = new HttpGet(builder.build().toString());

		AppTools.debug("http", builder.build().toString());

		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		myget.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));
		HttpResponse response = client.execute(myget);
		// With no entity the method returns an empty string rather than throwing.
		if (response.getEntity() == null) {
		} else {
			// Lines are joined without separators, so any newlines in the body are dropped.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String temp = null;
			temp = reader.readLine();
			while (temp != null) {
				ret_builder.append(temp);
				temp = reader.readLine();
			}
			result = ret_builder.toString();
		}
		return result;
	}
	
	/**
	 * post请求(同步请求, 需要在子线程中调用)
	 * 
	 * @param builder
	 * @param paramsName
	 * @param paramsValue
	 * @return
	 * @throws IOException
	 */
	private static String generalRequestPost(Uri.Builder builder, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) throws IOException {

		AppTools.debug("http", builder.toString());

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		// For POST the URL carries no query; the parameters go only into the form body built
		// below.
		HttpPost post = new HttpPost(builder.toString());
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		post.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < paramsName.size(); i++) {
			pairs.add(new BasicNameValuePair(paramsName.get(i), paramsValue.get(i)));
		}
		System.out.println("post" + pairs);
		// Pairs are URL-encoded as UTF-8 in the body, e.g. name "a" and value "x y" become
		// "a=x+y".
		HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = client.execute(post);

		AppTools.debug("http", post.toString());

		// EntityUtils reads the whole body, using the charset from the response's Content-Type and
		// falling back to ISO-8859-1.
		String result = EntityUtils.toString(response.getEntity());

		return result;

	}

	/**
	 * 上传表单数据(含图片文件), 同步请求
	 * 
	 * @param urlHost
	 * @param paramsName
	 * @param paramsValue
	 * @return
	 */
	public static String generalRequestToImage(String urlHost, ArrayList<String> paramsName,
			ArrayList<String> paramsValue) {
		// Every exception below is caught, so the caller gets whatever was read into builder,
		// often an empty string, and never an exception.
		String result = "";
		StringBuilder builder = new StringBuilder();
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		Uri.Builder url_builder = new Uri.Builder();
		// The request path is the host from BaseParam.URL_HOST followed by urlHost as a further
		// encoded path segment.
		url_builder.encodedPath(BaseParam.URL_HOST);
		url_builder.appendEncodedPath(urlHost);

		try {

			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));

			// Names matched case-insensitively against photo, card_pic_f and card_pic_o are local
			// file paths and are sent as image/jpg file parts. Every other pair is sent both as a
			// query parameter and as a UTF-8 string part.
			for (int i = 0; i < paramsName.size(); i++) {

				// 图片参数的值为本地文件路径, 以文件形式上传
				if (paramsName.get(i).equalsIgnoreCase("photo")
						|| paramsName.get(i).equalsIgnoreCase("card_pic_f")
						|| paramsName.get(i).equalsIgnoreCase("card_pic_o")) {

					ContentBody cbFile = new FileBody(new File(paramsValue.get(i)), "image/jpg");

					System.out.println("paramArrayList2.get(i)" + paramsValue.get(i));

					entity.addPart(paramsName.get(i), cbFile);
				} else {
					url_builder.appendQueryParameter(paramsName.get(i), paramsValue.get(i));
					entity.addPart(paramsName.get(i), new StringBody(paramsValue.get(i), Charset.forName("UTF-8")));
				}
			}

			Uri uri = url_builder.build();
			HttpPost httppost = new HttpPost(uri.toString());
			SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			httppost.setHeader("User-Agent", String.format(userAgent, "", "", "", "", ""));
			httppost.setEntity(entity);
			httppost.addHeader("charset", "UTF-8");
			HttpResponse response = null;

			try {

				// A failure while executing or reading leaves builder holding only the lines read
				// before it.
				response = httpclient.execute(httppost, localContext);

				if (response.getEntity() == null) {
				} else {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));
					String temp = null;
					temp = reader.readLine();
					while (temp != null) {
						builder.append(temp);
						temp = reader.readLine();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		result = builder.toString();
		return result;
	}

	/**
	 * handler 回调, 在主线程中把请求结果交给监听器
	 */
	static class HttpRequestHandler extends Handler {

		/**
		 * Listener that receives the response string; it is called on the thread whose Looper this
		 * handler was created on.
		 */
		HttpRequestListener<String> httpRequsetListener;

		/**
		 * The base Handler constructor binds to the calling thread's Looper, so this must be
		 * created on a thread that has one, such as the main thread.
		 */
		public HttpRequestHandler(HttpRequestListener<String> httpRequsetListener) {

			this.httpRequsetListener = httpRequsetListener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Must match the "resMsg" key that both worker runnables put into the bundle.
			String result = msg.getData().getString("resMsg");
			this.httpRequsetListener.requestListener(result);
		}
	}

	/**
	 * 回调数据接口 请求结果的获取处理
	 */
	public interface HttpRequestListener<T> {
		void requestListener(T result);
	}
	
	/**
	 * 异步上传表单数据
	 * 
	 * @param url
	 * @param httpRequsetListener
	 * @param params
	 * @param values
	 */
	public static void generalRequestToImage(String url, HttpRequestListener<String> httpRequsetListener,
			ArrayList<String> params, ArrayList<String> values) {
		// The handler is created here, on the caller's thread, so the listener later runs on that
		// same thread.
		HttpRequestHandler handler = new HttpRequestHandler(httpRequsetListener);
		Thread thread = new Thread(new HttpRequestThreadToImage(url, params, values, httpRequsetListener, handler));
		thread.start();

	}

	/**
	 * 异步上传表单数据的线程
	 */
	public static class HttpRequestThreadToImage implements Runnable {

		String urlHost;
		ArrayList<String> paramsName, paramsValue;
		HttpRequestListener<String> httpRequsetListener;
		Handler handler;

		public HttpRequestThreadToImage(String urlHost, ArrayList<String> paramsName, ArrayList<String> paramsValue,
				HttpRequestListener<String> httpRequsetListener, Handler handler) {
			this.urlHost = urlHost;
			this.paramsName = paramsName;
			this.paramsValue = paramsValue;
			this.httpRequsetListener = httpRequsetListener;
			this.handler = handler;
		}

		public void run() {
			// WEBREQUEST_ERR reaches the listener only if the call throws; the upload method
			// catches its own failures and returns "" instead.
			String result = WEBREQUEST_ERR;
			try {

				result = generalRequestToImage(urlHost, paramsName, paramsValue);

			} catch (Exception e) {
			}
			// A message is sent only after the request returns or throws an IOException, so the
			// listener fires once per thread run.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("resMsg", result);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * 异步请求网络
	 * 
	 * @param url
	 * @param httpRequsetListener
	 * @param paramsName
	 * @param paramsValue
	 * @param isJoint
	 *            :是否拼接完整的Url 注：传递完整的URL请将此参数设为：false
	 * @param isGet
	 *            : 请求方式:true get, false post
	 */
	public static void generalRequest(String url, HttpRequestListener<String> httpRequsetListener,
			ArrayList<String> paramsName, ArrayList<String> paramsValue, Boolean isJoint, Boolean isGet) {
		Uri.Builder builder = new Uri.Builder();
		// With isJoint true the url is appended to URL_HOST as a path. With false it must already
		// be a full URL and is used as the whole encoded path.
		if (isJoint) {
			builder.encodedPath(BaseParam.URL_HOST);
			builder.appendEncodedPath(url);
		} else {
			builder.encodedPath(url);
		}
		System.out.println(builder.toString());

		HttpRequestHandler handler = new HttpRequestHandler(httpRequsetListener);
		// The builder is handed over unbuilt; for GET the worker appends the query parameters to
		// it.
		Thread thread = new Thread(new HttpRequestThread(builder, paramsName, paramsValue, isGet, handler));
		thread.start();

	}

	/**
	 * 异步得到http请求的数据 防止ui线程的阻塞
	 */
	public static class HttpRequestThread implements Runnable {

		Boolean isGet;
		Uri.Builder builder;
		ArrayList<String> paramsName, paramsValue;
		Handler handler;

		public HttpRequestThread(Uri.Builder builder, ArrayList<String> paramsName, ArrayList<String> paramsValue, Boolean isGet,
				Handler handler) {
			this.builder = builder;
			this.paramsName = paramsName;
			this.paramsValue = paramsValue;
			this.isGet = isGet;
			this.handler = handler;
		}

		public void run() {
			// Stays WEBREQUEST_ERR only if the GET or POST helper throws an IOException.
			String result = WEBREQUEST_ERR;
			try {
				if (isGet) {

					result = generalRequestGet(builder, paramsName, paramsValue);

				} else {

					result = generalRequestPost(builder, paramsName, paramsValue);

				}

			} catch (IOException e) {
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("resMsg", result);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * 设置请求的URL(Get请求时使用)
	 */

	public static String setWebUrl(String url, ArrayList<String> param, ArrayList<String> value) {

		// The builder has no scheme or host, so the result is a path with a query string built
		// from the parallel lists, e.g. param ["k"] with value ["v"] gives a query of k=v.
		Uri.Builder builder = new Uri.Builder();

		builder.appendEncodedPath(url);
		for (int i = 0; i < param.size(); i++) {
			builder.appendQueryParameter(param.get(i), value.get(i));
		}
		return builder.build().toString();
	}
}
