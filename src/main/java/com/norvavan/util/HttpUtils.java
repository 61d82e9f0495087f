/*
 * Sends blocking HTTP requests and reads whole responses into memory. The GET helpers open an
 * HttpURLConnection with a 20 second connect timeout, treat only status 200 as success and return
 * null otherwise. The map overload first turns its map into a query string with mapToParamStr and
 * then delegates to the string overload. Response bodies are collected through 8192-byte buffer
 * loops, either as raw bytes or decoded as UTF-8 by read. sendPostRequet instead writes a raw body
 * to one fixed endpoint and returns the response text, or an empty string on failure.
 */
package com.norvavan.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

	/**
	 * Appends encodeData as a query only when it is non-empty, so url "/p" with "a=1" becomes
	 * "/p?a=1", while a null or empty string leaves url unchanged.
	 */
	public static String sendHttpRequestByGet(String url, String encodeData) {
		HttpURLConnection conn = null;
		try {
			if (null != encodeData && encodeData.length() > 0) {
				url = url + "?" + encodeData;
			}
			Log.d(TAG, url);
			URL myURL = new URL(url);
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setConnectTimeout(20000);
			// getResponseCode sends the request; any other status, a malformed URL or an I/O error
			// falls through to return null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String responseText = read(conn.getInputStream(),"UTF-8");
				Log.d(TAG,responseText);
				return responseText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 按字节获取Http请求结果
	 */
	public static byte[] sendHttpRequestByGetBytes(String url) {
		HttpURLConnection conn = null;
		try {
			Log.d(TAG, url);
			URL myURL = new URL(url);
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setConnectTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				byte[] bys = new byte[8192];
				int len = 0;
				while ((len = in.read(bys)) != -1) {
					ba.write(bys, 0, len);
					Log.d(TAG, "===>读取");
				}
				Log.d(TAG, "===>do read");
				return ba.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * All bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
	 * 8192-byte reads still decodes correctly. The stream is read to its end but closing it is
	 * left to the caller.
	 */
	private static String read(InputStream in, String charset)
			throws IOException {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		byte[] bys = new byte[8192];
		int len = 0;
		while ((len = in.read(bys)) != -1) {
			ba.write(bys, 0, len);
		}
		return new String(ba.toByteArray(), charset);
	}

	/**
	 * A null or empty map yields an empty string, so no question mark is added; an encoding
	 * exception is logged and null returned.
	 */
	public static String sendHttpRequestByGet(String requestUrl,
			Map<String, Object> map) {
		String result = null;
		try {
			result = sendHttpRequestByGet(requestUrl, mapToParamStr(map));
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return result;
	}

	/**
	 * Values are URL-encoded as UTF-8 while keys are appended as given; entries with null values
	 * are skipped and order follows the map's iteration. For {a=1, b="x y"} in that order the loop
	 * builds "&a=1&b=x+y".
	 */
	public static String mapToParamStr(Map<String, Object> map)
			throws UnsupportedEncodingException {
		if (map == null || map.size() == 0) {
			return "";
		}
		Log.d(TAG, String.valueOf(map));
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object val = entry.getValue();
			if (val == null) {
				continue;
			}
			sb.append("&").append(entry.getKey()).append("=")
					.append(URLEncoder.encode(val.toString(), "UTF-8"));
		}
		// Drops the leading ampersand added before the first pair.
		return sb.substring(1);
	}

	/**
	 * 将输入流全部读取到byte数组中
	 */
	public static byte[] inputStreamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[8192];
		int len = 0;
		while ((len = is.read(bytes)) != -1) {
			baos.write(bytes, 0, len);
			Log.d(TAG, "===>do read");
		}
		return baos.toByteArray();
	}

	/**
	 * Setting doOutput makes the HTTP connection send a POST, with param written unencoded as the
	 * body through a PrintWriter using the platform default charset. The reply is read as UTF-8
	 * line by line. On any exception the text read so far is returned, which is the empty string
	 * if nothing arrived.
	 */
	public static String sendPostRequet(String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		String url = "https://pay.example/handle/mobilePayment/GetErrorMsg.ashx?";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"UTF-8"));
			String line;
			// readLine strips line terminators, so a body "a\nb" comes back as "ab".
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
}
