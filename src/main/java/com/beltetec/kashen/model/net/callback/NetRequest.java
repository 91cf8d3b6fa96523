/*
 * Runs blocking HTTP requests over HttpURLConnection and packs the outcome into a NetRsp.
 * doRequest is the public entry: it sends GET to doGet, and sends POST through sendPost, which
 * picks a multipart upload when the request has attachments and a form-encoded post otherwise.
 * Each path opens the connection through the NBSInstrumentation wrapper, sets the shared hostname
 * verifier for https, and applies the default headers before the per-request headers. It reads the
 * body only on status 200. The code, server date, sizes and elapsed time are recorded on the
 * NetRsp, and exceptions are stored there instead of being thrown.
 */
package com.beltetec.kashen.model.net.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.ApiRequest.HttpMethod;
import com.beltetec.kashen.model.request.FormFile;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.util.LogUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 网络请求方法：
 * <li>基于httpUrlConnection </li>
 */
@NBSInstrumented
public class NetRequest {
	private static final String TAG = "WIKNetRequest";

	private static final String connectionClose = "close";
	private static final String crlf = "\r\n";// 换行
	private static final String boundaryPrefix = "--";// 边界前缀
	/**
	 * The same boundary goes into the multipart Content-Type header and into every part separator,
	 * so both uses must keep this one constant.
	 */
	private static final String boundary = "*****";// 边界
	private static final String multipartFormData = "multipart/form-data";

	// 使用系统默认的主机名校验
	private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// The default verifier is looked up on every verification rather than once, so a later
			// change to HttpsURLConnection's default verifier takes effect here without rebuilding
			// this field.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * httpUrlConnection 的GET 请求
	 */
	private static NetRsp doGet(ApiRequest netParams) {
		LogUtils.infoWithTag(TAG, "doGet  netParams = " + netParams);
		// 封装返回对象
		NetRsp returnObject = new NetRsp();
		String urlPath = netParams.getUrl();
		// copyParams returns null for a null or empty map, so a request without parameters gets no
		// "?" appended.
		Map<String, Object> netParamsParams = copyParams(netParams.getParams());// 拷贝数据参数

		// 对于get，查询参数直接填充到url中
		if (netParamsParams != null && netParamsParams.size() > 0) {
			// For example, params {a:"x y"} give "url?a=x+y&", and the trailing "&" is cut below.
			// HashMap iteration order sets the order of the pairs.
			urlPath += "?";
			Iterator iterator = netParamsParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// A List value becomes one pair per element with the same key, so {b:[1,2]} adds
				// "b=1&b=2&".
				if (entry != null && entry.getValue() instanceof List) {
					List list = (List) entry.getValue();
					for (int i = 0; i < list.size(); i++) {
						urlPath += ((String) entry.getKey()) + "="
								+ URLEncoder.encode(toParamString(list.get(i))) + "&";
					}
				} else {
					urlPath += ((String) entry.getKey()) + "="
							+ URLEncoder.encode(toParamString(entry.getValue())) + "&";
				}
			}
			if (urlPath.endsWith("&")) {
				urlPath = urlPath.substring(0, urlPath.lastIndexOf("&"));
			}
		}

		// The headers are built before the timer starts, so the measured time covers only
		// connecting, sending and reading.
		Map<String, String> defaultHeaders = defaultHeaders();
		// 记录开始时间
		long startTime = SystemClock.elapsedRealtime();
		try {
			URLConnection urlConnection = null;
			URL url = new URL(urlPath);
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
				httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
				urlConnection = httpsUrlConnection;
			} else {
				urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			}

			// The cast works on both branches because HttpsURLConnection extends
			// HttpURLConnection.
			HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
			httpURLConnection.setRequestMethod(HttpMethod.GET.getValue());// get方式请求
			// Only the connect timeout is set here. Reads use the connection's default read
			// timeout.
			httpURLConnection.setConnectTimeout(90000);// 连接超时，90秒
			httpURLConnection.setUseCaches(false);// 不缓存
			httpURLConnection.setDoInput(true);// 可以接收服务器数据
			httpURLConnection.setDoOutput(false);// 不向服务器传输数据

			// 设置公共头部参数
			if (defaultHeaders != null && defaultHeaders.size() > 0) {
				// The defaults go first, and setRequestProperty replaces a header of the same
				// name, so a per-request header with the same key overrides the default.
				Iterator iterator = defaultHeaders.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					httpURLConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}

			// 设置个性化头部参数
			if (netParams.getHeaders() != null && netParams.getHeaders().size() > 0) {
				Iterator iterator = netParams.getHeaders().entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					httpURLConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}
			// This runs after the custom headers, so it replaces any Charset the caller supplied.
			httpURLConnection.setRequestProperty("Charset", "UTF-8");

			// 设置返回码和服务器响应时间
			returnObject.setCode(httpURLConnection.getResponseCode());
			// getDate returns 0 when the server sent no Date header.
			long responseDate = httpURLConnection.getDate();
			returnObject.setResponseServerDate(responseDate);

			// Only exactly 200 counts as success, so a 201 or a 304 takes this branch too. The
			// body then becomes a summary such as "HTTP404,Not Found", and rspSize stays unset.
			if (returnObject.getCode() != HttpURLConnection.HTTP_OK) {// 返回码异常
				returnObject.setBody("HTTP" + returnObject.getCode() + ","
						+ httpURLConnection.getResponseMessage());
				httpURLConnection.disconnect();
			} else {// 请求成功
				BufferedReader reader = null;
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				try {
					reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),
							"utf-8"));
					// readLine drops line terminators, so a multi-line body is joined with no
					// separators, and rspSize counts characters rather than bytes.
					while ((line = reader.readLine()) != null) {
						stringBuilder.append(line);// 追加
					}
				} finally {
					if (reader != null) {
						reader.close();
					}

					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
				returnObject.setBody(stringBuilder.toString());// 返回内容
				returnObject.setRspSize(returnObject.getBody().length());// 响应大小
			}
		} catch (Exception e) {
			// 异常原因
			returnObject.setException(e);
		}
		// 计算耗时（单位：毫秒）
		returnObject.setMillisecondsConsume(SystemClock.elapsedRealtime() - startTime);
		// A NetRsp is always returned. After an exception it holds that exception plus whatever
		// code was set before the failure.
		return returnObject;
	}

	/**
	 * Sends the parameters as a URL-encoded form body, whatever Content-Type ends up on the
	 * request.
	 */
	private static NetRsp doPost(ApiRequest netParams) {
		LogUtils.infoWithTag(TAG, "doPost  netParams = " + netParams);
		// 封装返回对象
		NetRsp returnObject = new NetRsp();
		String urlPath = netParams.getUrl();
		Map<String, Object> netParamsParams = copyParams(netParams.getParams());// 拷贝数据参数

		// 记录开始时间
		long startTime = SystemClock.elapsedRealtime();
		// These are declared outside the try so that the finally block can release them on both
		// the success path and the exception path.
		HttpURLConnection httpConnection = null;
		OutputStream outputStream = null;
		BufferedReader reader = null;
		try {
			URLConnection urlConnection = null;
			URL url = new URL(urlPath);
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
				httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
				urlConnection = httpsUrlConnection;
			} else {
				urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			}

			// 设置公共头部参数
			Map<String, String> defaultHeaders = defaultHeaders();
			if (defaultHeaders != null && defaultHeaders.size() > 0) {
				Iterator iterator = defaultHeaders.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					urlConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}
			// 设置个性化头部参数
			if (netParams.getHeaders() != null && netParams.getHeaders().size() > 0) {
				Iterator iterator = netParams.getHeaders().entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					urlConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}

			// 设置Content-Type
			if (urlConnection.getRequestProperties().containsKey("Content-Type") == false) {
				// The header is added only when the caller's headers lack it, so a caller-supplied
				// Content-Type wins. Otherwise getContentType is used, or form-urlencoded when
				// that is empty.
				urlConnection.setRequestProperty(
						"Content-Type",
						TextUtils.isEmpty(netParams.getContentType()) ? (
								"application/x-www-form-urlencoded") : netParams.getContentType());
			}
			// Unlike doGet, a caller-supplied Charset is kept here.
			if (urlConnection.getRequestProperties().containsKey("Charset") == false) {
				urlConnection.setRequestProperty("Charset", "UTF-8");
			}

			urlConnection.setConnectTimeout(90000);// 连接超时，90秒
			// 输入输出设置
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);// 不缓存

			httpConnection = (HttpURLConnection) urlConnection;
			httpConnection.setRequestMethod(HttpMethod.POST.getValue());// post方式请求

			// 拼接请求参数
			StringBuilder params = new StringBuilder();
			// Every value goes through toParamString, so a List is sent as a single JSON value:
			// [1,2] becomes "%5B1%2C2%5D". doGet instead repeats the key for each element.
			if (netParamsParams != null) {
				Iterator iterator = netParamsParams.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String value = ((String) entry.getKey()) + "="
							+ URLEncoder.encode(toParamString(entry.getValue()), "utf-8")
							+ "&";
					params.append(value);
				}
			}

			String content = params.toString();
			if (content != null && content.endsWith("&")) {
				content = content.substring(0, content.length() - 1);// 去掉最后的“&”
			}

			// StringBuilder.toString never returns null, so a body is always written. It is empty
			// when there are no parameters. Values are percent-encoded, so reqSize equals the byte
			// count whenever the keys are ASCII.
			if (content != null) {
				returnObject.setReqSize(content.length());// 设置请求数据包大小
				// getOutputStream connects, so all headers and the request method must be set
				// before this call.
				outputStream = httpConnection.getOutputStream();
				outputStream.write(content.getBytes());// 写入请求内容
				outputStream.flush();
				outputStream.close();
			}
			returnObject.setCode(httpConnection.getResponseCode()); // 设置返回码
			long responseDate = httpConnection.getDate();
			returnObject.setResponseServerDate(responseDate); // 设置服务器响应时间
			if (returnObject.getCode() == HttpURLConnection.HTTP_OK) {
				StringBuilder responseContent = new StringBuilder();
				reader = new BufferedReader(new InputStreamReader(
						httpConnection.getInputStream(), "utf-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					responseContent.append(line);
				}
				reader.close();

				// The finally block disconnects again, so the non-200 and exception paths also
				// release the connection.
				httpConnection.disconnect();

				returnObject.setBody(responseContent.toString());// 返回内容
				returnObject.setRspSize(returnObject.getBody().length());// 响应大小
			} else {
				returnObject.setBody("HTTP" + returnObject.getCode() + ","
						+ httpConnection.getResponseMessage());
			}
		} catch (Exception e) {
			// 异常原因
			returnObject.setException(e);
		} finally {
			// These closes are quiet so that one failure cannot stop the others or replace the
			// exception already recorded.
			closeQuietly(outputStream);
			closeQuietly(reader);
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		// 计算耗时（单位：毫秒）
		returnObject.setMillisecondsConsume(SystemClock.elapsedRealtime() - startTime);
		return returnObject;
	}

	/**
	 * Writes a multipart/form-data body: one text part per parameter, then one part per
	 * attachment, then the closing boundary.
	 */
	private static NetRsp doPostForUploadFile(ApiRequest netParams) {
		LogUtils.infoWithTag(TAG, "doPostForUploadFile  netParams = " + netParams);
		// 封装返回对象
		NetRsp returnObject = new NetRsp();
		String urlPath = netParams.getUrl();
		// The parameter map is used as it stands, not copied through copyParams.
		Map<String, Object> netParamsParams = netParams.getParams();// 上传文件参数

		FormFile[] afileds = netParams.getAttachments(); // 上传附件数据
		HttpURLConnection httpConnection = null;
		DataOutputStream outStream = null;
		BufferedReader reader = null;

		long startTime = SystemClock.elapsedRealtime();
		
		try {
			URLConnection urlConnection = null;
			URL url = new URL(urlPath);
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
				httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
				urlConnection = httpsUrlConnection;
			} else {
				urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			}

			urlConnection.setConnectTimeout(90000);// 连接超时，90秒
			// 输入输出设置
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);// 不缓存

			httpConnection = (HttpURLConnection) urlConnection;
			httpConnection.setRequestMethod(HttpMethod.POST.getValue());// post方式请求

			// 设置公共头部参数
			Map<String, String> defaultHeaders = defaultHeaders();
			if (defaultHeaders != null && defaultHeaders.size() > 0) {
				Iterator iterator = defaultHeaders.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					httpConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}
			// 设置个性化头部参数
			if (netParams.getHeaders() != null && netParams.getHeaders().size() > 0) {
				Iterator iterator = netParams.getHeaders().entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					httpConnection.setRequestProperty(toParamString(entry.getKey()),
							toParamString(entry.getValue()));
				}
			}
			httpConnection.setRequestProperty("Charset", "UTF-8");// 设置编码
			// 分隔定界符
			String BOUNDARY = boundary;
			httpConnection.setRequestProperty("Content-Type", multipartFormData + "; boundary="
					+ BOUNDARY);

			StringBuilder sb = new StringBuilder();
			// Each field becomes "--*****\r\nContent-Disposition: form-data;
			// name=\"k\"\r\n\r\nvalue\r\n". The value is written through StringBuilder.append, so
			// non-String values appear as their toString form, not as JSON.
			if (netParamsParams != null) {
				Iterator iterator = netParamsParams.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					sb.append(boundaryPrefix);
					sb.append(BOUNDARY);
					sb.append(crlf);
					sb.append("Content-Disposition: form-data; name=\""
							+ ((String) entry.getKey()) + "\"" + crlf + crlf);
					sb.append(entry.getValue());
					sb.append(crlf);

				}
			}

			outStream = new DataOutputStream(httpConnection.getOutputStream());

			// totalLength starts at the byte size of the text-field section and grows as file
			// data, part terminators and the end marker are written.
			byte[] bytes = sb.toString().getBytes();
			long totalLength = bytes.length;

			outStream.write(bytes);
			if (afileds != null && afileds.length > 0) {// 数据部分
				for (FormFile file : afileds) {
					StringBuilder content1 = new StringBuilder();
					content1.append("Content-Disposition: form-data;");// 表单文件头部
					// The form field name comes from getFileName and the filename attribute comes
					// from getName.
					content1.append("name=\"").append(file.getFileName()).append("\";").append("filename=\"")
							.append(file.getName()).append("\"" + crlf);
					content1.append("Content-Type: ").append(file.getContentType()).append(crlf).append(crlf);

					outStream.write((boundaryPrefix + boundary + crlf + content1.toString()).getBytes());
					// 文件流读取本地文件
					if (file != null && file.getFile() != null && file.getFile().exists()
							&& file.getFile().isFile()) {
						InputStream inputStream = new FileInputStream(file.getFile());
						try {
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = inputStream.read(buffer)) != -1) {
								totalLength += len;
								outStream.write(buffer, 0, len);
							}
						} finally {
							inputStream.close();
						}
					}
                    // 数据流读写数据
					if (file != null && file.getInputStream() != null) {
						try {
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = file.getInputStream().read(buffer)) != -1) {
								totalLength += len;
								outStream.write(buffer, 0, len);
							}
						} finally {
							// The supplied stream is closed here once copying ends, so callers
							// must not reuse it.
							file.getInputStream().close();
						}
					}

					// 写bytes数据
					if (file != null && file.getBytes() != null && file.getBytes().length > 0) {
						totalLength += file.getBytes().length;
						outStream.write(file.getBytes(), 0, file.getBytes().length);
					}

					// This CRLF ends the part's data so that the next boundary starts on its own
					// line.
					byte[] returnln = crlf.getBytes();
					totalLength += returnln.length;
					outStream.write(returnln);
				}
			}

			//  数据结束标志
			byte[] end_data = (boundaryPrefix + boundary + boundaryPrefix + crlf).getBytes();
			// The closing marker is the boundary with "--" on both sides, here "--*****--\r\n".
			totalLength += end_data.length;
			outStream.write(end_data);
			outStream.flush();
			returnObject.setReqSize(totalLength);

			// The response code is read only after the whole body has been flushed.
			returnObject.setCode(httpConnection.getResponseCode());// 返回码
			long responseDate = httpConnection.getDate();
			returnObject.setResponseServerDate(responseDate);

			if (returnObject.getCode() == HttpURLConnection.HTTP_OK) {
				StringBuilder res = new StringBuilder();
				reader = new BufferedReader(new InputStreamReader(
						httpConnection.getInputStream(), "utf-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				reader.close();

				// Closing the output stream here is repeated harmlessly by closeQuietly in the
				// finally block.
				outStream.close();

				httpConnection.disconnect();

				returnObject.setBody(res.toString());// 返回内容
				returnObject.setRspSize(returnObject.getBody().length());// 响应大小
			} else {
				returnObject.setBody("HTTP" + returnObject.getCode() + ","
						+ httpConnection.getResponseMessage());
			}
		} catch (Exception e) {
			// 异常原因
			returnObject.setException(e);
		} finally {
			closeQuietly(outStream);
			closeQuietly(reader);
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		// 计算耗时（单位：毫秒）
		returnObject.setMillisecondsConsume(SystemClock.elapsedRealtime() - startTime);
		return returnObject;
	}

	/**
	 * 网络请求
	 */
	public static NetRsp doRequest(ApiRequest netParams) {
		LogUtils.infoWithTag(TAG, "doRequest() " + netParams);
		// The method name is matched case-insensitively, so "get" and "GET" both reach doGet.
		if (netParams != null && netParams.getMethod() != null) {
			if (netParams.getMethod().equalsIgnoreCase(HttpMethod.GET.getValue())) {
				return doGet(netParams);// get
			} else if (netParams.getMethod().equalsIgnoreCase(HttpMethod.POST.getValue())) {
				return sendPost(netParams);// post
			}
		}
		// Null is returned for a null request, a null method, or any method other than GET or
		// POST, so callers must check for null.
		return null;
	}

	/**
	 * 对象转换成String字符串
	 */
	private static String toParamString(Object value) {
		// A null input yields null, which the URL and header building then pass on.
		if (value == null) {
			return null;
		}
		// Strings and boxed primitives convert through String.valueOf, so true gives "true" and 3L
		// gives "3".
		if (value instanceof String || value instanceof Boolean || value instanceof Character
				|| value instanceof Byte || value instanceof Short || value instanceof Integer
				|| value instanceof Long || value instanceof Float || value instanceof Double) {
			return String.valueOf(value);
		} else {
			// Any other type is serialized to JSON, so a List [1,2] gives "[1,2]" and a Map gives
			// a JSON object.
			return NBSGsonInstrumentation.toJson(new Gson(), value);
		}
	}

	/**
	 * 默认的头部参数
	 */
	private static Map<String, String> defaultHeaders() {
		// A fresh map is built on each call, so adding Connection here never changes the map
		// returned by RequestHeaders.getHeaders().
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(RequestHeaders.getHeaders());
		// 设置close，关闭 Http连接重用
		headers.put("Connection", connectionClose);
		return headers;
	}

	/**
	 * 发送post请求，是否上传文件判断
	 */
	private static NetRsp sendPost(ApiRequest netParams) {
		// 判断非法参数
		if (netParams == null || netParams.getUrl() == null || netParams.getUrl().equals("")) {
			// 参数异常
			NetRsp returnObject = new NetRsp();
			// A missing or empty URL returns a NetRsp with code 5 and no exception, and no
			// connection is opened.
			returnObject.setCode(5);
			return returnObject;
		}
		// Only a non-empty attachment array switches to the multipart upload. A zero-length array
		// still goes to the form post.
		if (netParams.getAttachments() != null && netParams.getAttachments().length > 0) {
			return doPostForUploadFile(netParams);// 上传文件
		} else {
			return doPost(netParams);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				// Exceptions from close are swallowed so that cleanup can continue in the finally
				// blocks.
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 拷贝数据参数
	 */
	private static Map<String, Object> copyParams(Map<String, Object> params) {
		// Null stands for both an absent and an empty map, so callers need only one null check.
		if (params == null || params.size() < 1) {
			return null;
		}
		// This is a shallow copy: the entries are new, but the value objects themselves are shared
		// with the caller's map.
		Map<String, Object> paramsCopy = new HashMap<String, Object>();
		paramsCopy.putAll(params);
		return paramsCopy;
	}

	/**
	 * 信任所有主机-对于任何证书都不做检查，使适用于https
	 */
	@SuppressWarnings("unused")
	private static void trustAllHosts() {

		LogUtils.infoWithTag(TAG, "trustAllHosts()");

		// Create a trust manager that does not validate certificate chains
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				LogUtils.infoWithTag(TAG, "getAcceptedIssuers() ");
				return new java.security.cert.X509Certificate[] {};
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
				LogUtils.infoWithTag(TAG, "checkClientTrusted() authType = " + authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
				LogUtils.infoWithTag(TAG, "checkServerTrusted() authType = " + authType);
			}
		} };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			LogUtils.warnWithTag(TAG, "trustAllHosts()," + e.toString());
		}
	}
}
