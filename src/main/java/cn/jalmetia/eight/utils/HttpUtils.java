/*
 * Performs blocking HTTP calls through HttpURLConnection from one lazily built instance: text GET
 * and XML POST return the body decoded as UTF-8 or null, and two image helpers load a Drawable or
 * save an image to disk. openConnection applies the shared timeouts and readBody reads the reply,
 * so GET and POST differ only in how the request is set up.
 */
package cn.jalmetia.eight.utils;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求工具类
 */
public class HttpUtils {

	/**
	 * Ten seconds to connect and twenty to wait between reads; a stalled server therefore ends in
	 * an exception, which the text methods turn into null.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private static HttpUtils httpUtils = null;

	private HttpUtils() {
	}

	public static HttpUtils getInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/**
	 * GET请求, 返回内容(UTF-8), 失败返回null
	 */
	public String executeHttpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST请求, xml作为请求体, 返回内容(UTF-8), 失败返回null
	 */
	public String executeHttpPost(String url, String xml) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			// Method and doOutput must be set before getOutputStream, which starts sending the
			// request.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 取网络图片
	 */
	public Drawable getDrawableFromURL(String url) throws IOException {
		// Opened without openConnection, so the shared timeouts do not apply, and an IOException
		// reaches the caller.
		InputStream is = new URL(url).openStream();
		try {
			return Drawable.createFromStream(is, "src");
		} finally {
			is.close();
		}
	}

	/**
	 * 下载图片, 存为 dir/name.pngg
	 */
	public void getImageResource(String url, String dir, String name) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			conn = openConnection(url);
			// Any reply other than 200 returns before a file is created, so nothing is left on
			// disk.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream is = conn.getInputStream();
			JalmetiaUtils.getInstance().makeDirs(dir);
			out = new FileOutputStream(new File(dir, name + ".pngg"));
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			is.close();
		} catch (Exception e) {
			// 下载中断, 不留下不完整的图片
			if (out != null) {
				new File(dir, name + ".pngg").delete();
			}
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	private String readBody(HttpURLConnection conn) throws IOException {
		// A non-200 reply gives null, the same result the public methods return on an exception,
		// so callers cannot tell the two apart.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toString("UTF-8");
	}
}
