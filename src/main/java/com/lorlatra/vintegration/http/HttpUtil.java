/*
 * Sends HTTP requests through Apache HttpClient and turns the responses into bytes or text. The
 * instance methods share one client built in the constructor, which goes through the AppConfig
 * proxy when a proxy host is set. fetchBytes builds its own client with no proxy and shuts it down
 * after each call. Failures are printed, never thrown, so callers get null from fetchBytes and an
 * empty string from the post methods.
 */
package com.lorlatra.vintegration.http;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private HttpClient client;

	/**
	 * Holds the most recent request; each post call replaces it before executing.
	 */
	private HttpPost post;

	public HttpUtil() {
		client = new DefaultHttpClient();
		if (!ValidateUtil.isEmpty(AppConfig.proxyHost)) {
			HttpHost httpHost = new HttpHost(AppConfig.proxyHost, AppConfig.proxyPort);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
		}
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks and decodes it with the platform default
	 * charset. If a read fails partway, the bytes read so far are still returned.
	 */
	public static String readStream(InputStream inputStream) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				bout.write(buf, 0, len);
				bout.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bout.toString();
	}

	/**
	 * http字节数据获取
	 */
	public static byte[] fetchBytes(String url) {

		byte[] bytes = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		HttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
			// Any other status leaves bytes null, the same result as a failed request.
			if (response.getStatusLine().getStatusCode() == 200) {
				bytes = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return bytes;
	}

	public String postString(String url, String jsonStr) {
		post = new HttpPost(url);
		try {
			// The request body is encoded as UTF-8, while the reply is decoded by readStream with
			// the platform default charset.
			StringEntity entityString = new StringEntity(jsonStr, "UTF-8");
			post.setEntity(entityString);
			HttpResponse response = client.execute(post);
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					InputStream inputStream = response.getEntity().getContent();
					return readStream(inputStream);
				}
				// 其他状态码：读完返回内容，释放连接
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string is returned for a failed request and for a non-200 reply, so callers
		// cannot tell either apart from an empty 200 body.
		return "";
	}

	public String postBytes(String url, byte[] data) {
		post = new HttpPost(url);
		try {
			ByteArrayEntity entityBytes = new ByteArrayEntity(data);
			post.setEntity(entityBytes);
			HttpResponse response = client.execute(post);
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					InputStream inputStream = response.getEntity().getContent();
					return readStream(inputStream);
				}
				// 其他状态码：读完返回内容，释放连接
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
