/*
 * Sends HTTP requests described by WIKNetParams and reports each outcome as a seven-slot String
 * array built by createResultArray. post checks the URL, then sends a URL-encoded form through the
 * shared Apache HttpClient via doPost, or a hand-built multipart body over HttpURLConnection via
 * doPostForUploadFile when form files are present; doGet appends the parameters to the query
 * string instead. Every request path takes its headers from getHeaders, which passes the static
 * context stored by setContext to WIKNetConfig. Each path times the exchange with elapsedRealtime,
 * estimates sent and received sizes, unpacks gzip bodies and turns caught exceptions into error
 * codes rather than throwing them.
 */
package com.beltetec.kashen.model.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.request.FormFile;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求通用类，封装了GET和POST两种请求方式，供网络任务调用。
 * 
 */
public class WIKNetRequest
{
    private static final String TAG = "NetRequest";
    /**
     * Codes 0 to 6 are the local outcome codes placed in slot 0 of the result array; this class
     * sets OK, OTHER, CONNECTTIMEOUT, REQUESTSCODE and PARAM, and WIKNetUtil reports NO_NETWORK.
     */
    public static final int NET_REQUEST_CODE_OK = 0;
    public static final int NET_REQUEST_CODE_ERROR_OTHER = 1;
    public static final int NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT = 2;
    public static final int NET_REQUEST_CODE_ERROR_REQUESTSCODE = 3;
    public static final int NET_REQUEST_CODE_ERROR_URL = 4;
    public static final int NET_REQUEST_CODE_ERROR_PARAM = 5;
    public static final int NET_REQUEST_CODE_ERROR_NO_NETWORK = 6;
    public static final int NET_REQUEST_CODE_400000 = 400000;
    public static final int NET_REQUEST_CODE_400001= 400001;
    public static final int NET_REQUEST_CODE_400002 = 400002;
    public static final int NET_REQUEST_CODE_500000 = 500000;
    public static final int NET_REQUEST_CODE_500200= 500200;
    public static final int NET_REQUEST_CODE_505000 = 505000;
    /**
     * Used as the starting value of code in each request method; every path that reaches
     * createResultArray replaces it with a local code first.
     */
    public static final int NET_REQUEST_CODE_200 = 200;
    
    public static final boolean HTTP_ENABLE_GZIP = true;
    /**
     * Sent as the Connection header value by getHeaders, asking the server to close the connection
     * after each response.
     */
    public static final String HTTP_CONNECTION = "close";
    /**
     * Static, so one context serves every request on every thread; read only by getHeaders.
     */
    private static Context mContext; 
    
    
    /**
     * Replaces the context for all later requests, including ones started on other threads.
     */
    public static void setContext(Context context)
    {
        mContext = context;
    }
    
    /**
     * 返回结果详情
     * @param code 结果码 eg. NET_REQUEST_CODE_OK
     * @param dataJson 结果包含数据 
     * @param sentBytes 发送总大小
     * @param receivesBytes 返回总大小
     * @param resultType 结果码类型，0表示成功，1表示失败
     * @param millisecondsConsume 花费网络时间
     * @param returnCode 返回码值
     * @return
     */
    private static String[] createResultArray(String code, String dataJson,
            long sentBytes, long receivesBytes, int resultType, long millisecondsConsume, int returnCode)
    {
        // Slots follow the parameter order, so a caller reads slot 6 for the HTTP status; numbers
        // are stored as decimal strings, e.g. status 200 becomes "200", and a request that never
        // got a response keeps "-1" there.
        String result[] = new String[7];
        
        result[0] = code;
        result[1] = dataJson;
        result[2] = String.valueOf(sentBytes);
        result[3] = String.valueOf(receivesBytes);
        result[4] = String.valueOf(resultType);
        result[5] = String.valueOf(millisecondsConsume);
        result[6] = String.valueOf(returnCode);
        return result;
    }

    /**
     * POST方式发出请求，有上传文件时以multipart方式发送
     * 
     * @param netParams 网络参数
     * @return
     */
    public static String[] post(WIKNetParams netParams)
    {
        String result[] = null;
        // A null netParams, a null URL or an empty URL ends here with a parameter error and no
        // network call.
        if (netParams != null && netParams.getActionUrl() != null && !netParams.getActionUrl().equals("")) {
            FormFile formFiles[] = netParams.getFormFiles();
            // Any non-empty file array selects the multipart path; an empty array is treated like
            // no files.
            if (formFiles != null && formFiles.length > 0) {
                result = doPostForUploadFile(netParams);
            }  else {
                result = doPost(netParams);
            }
        } else {
            // Only slots 0 and 1 are filled on this path, so slots 2 to 6 stay null, unlike arrays
            // from createResultArray.
            result = new String[7];
            result[0] = String.valueOf(NET_REQUEST_CODE_ERROR_PARAM);
            result[1] = "";
        }
        return result;
    }

    /**
     * 开始执行发送请求消息
     * @param netParams 网络参数
     */
    public static String[] doPost(WIKNetParams netParams)
    {
        LogController.i(TAG, "doPost " + " netParams = " + netParams);
        String result[] = null;
        String code=WIKNetRequest.NET_REQUEST_CODE_200+"";
        String dataJson = "";
        long sentBytes = 0;
        long receivesBytes = 0;
        // Stays at 1, meaning failure, unless a 200 response arrives.
        int resultType = NET_REQUEST_CODE_ERROR_OTHER;
        long millisecondsConsume = 0;
        // -1 marks that no status line was received, e.g. when connecting fails.
        int returnCode = -1;
        long start = 0;
        // netParams must be non-null here; post checks this, but a direct call to doPost does not.
        String actionUrl = netParams.getActionUrl();
        HttpPost httpRequest = new HttpPost(actionUrl);
        Map<String, Object> paramsMap = netParams.getNetParam();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Flattens the map into form pairs: a list value gives one pair per element under the same
        // key, e.g. ids=[3,7] gives ids=3 and ids=7; an empty list sends the key with an empty
        // value, and other values go through string concatenation, so null becomes "null".
        if (paramsMap != null) {
            Iterator<Entry<String, Object>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> mapEntry = (Entry<String, Object>) iterator.next();
                if (mapEntry.getValue() instanceof List) {
                    List<?> valueList = (List<?>) mapEntry.getValue();
                    if (valueList != null && valueList.size() > 0) {
                        for (int i = 0; i < valueList.size(); i++) {
                            params.add(new BasicNameValuePair(mapEntry.getKey(),"" + valueList.get(i)));
                        }
                    } else {
                        params.add(new BasicNameValuePair(mapEntry.getKey(),""));
                    }
                } else {
                    params.add(new BasicNameValuePair(mapEntry.getKey(),"" + mapEntry.getValue()));
                }
            }
        }
        Map<String, String> headPsaramsMap = getHeaders();
        String key;
        String val;
        if (headPsaramsMap != null && headPsaramsMap.size() > 0) {
            Iterator<Entry<String, String>> iter = headPsaramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                key = formatObjectToStringSafe(entry.getKey());
                val = formatObjectToStringSafe(entry.getValue());
                // A key already on the request is replaced rather than added twice; null keys or
                // values arrive here as empty strings.
                if (!httpRequest.containsHeader(key)) {
                    httpRequest.addHeader(key, val);
                } else {
                    httpRequest.setHeader(key, val);
                }
            }
        }
        // Timing starts after parameters and headers are prepared, so millisecondsConsume covers
        // encoding, sending and reading, or the time until an exception.
        start = SystemClock.elapsedRealtime();
        try {
            // 发出HTTP request
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpClient httpClient = WIKHttpClient.INSTANCE.getHttpClient();
            // The estimate starts with the encoded body length and then adds character counts of
            // the header strings, the URI and the request line.
            sentBytes = httpRequest.getEntity().getContentLength();
            
            // 得到所有的header
            Header[] allHeaders = httpRequest.getAllHeaders();
            if (allHeaders != null && allHeaders.length > 0) {
                long headersLength = allHeaders.toString().length();
                long subLength = 0;
                // Each header is measured by the length of its string form, in characters rather
                // than encoded bytes.
                for (int i = 0; i < allHeaders.length; i++) {
                    if (allHeaders[i] != null && allHeaders[i].toString() != null) {
                        subLength += allHeaders[i].toString().length();
                    }
                }
                sentBytes += subLength;
            }
            sentBytes += (httpRequest.getURI().toString() + httpRequest.getRequestLine().toString() ).length();

            // 取得HTTP response
            HttpResponse httpResponse = null;
            // httpClient is declared as HttpClient, so a non-null client always takes the
            // NBSInstrumentation.execute branch.
            if (!(httpClient instanceof HttpClient)) {
                httpResponse = httpClient.execute(httpRequest);
            } else {
                httpResponse = NBSInstrumentation.execute(httpClient, httpRequest);
            }
            
            
            // Read before the 200 check so slot 6 carries the real status for failures too.
            returnCode = httpResponse.getStatusLine().getStatusCode();
            // 得到所有的header
            Header[] allrspHeaders = httpResponse.getAllHeaders();
            if (allrspHeaders != null && allrspHeaders.length > 0) {
                for (int i = 0; i < allrspHeaders.length; i++) {
                    if (allrspHeaders[i] != null && allrspHeaders[i].toString() != null) {
                        receivesBytes += allrspHeaders[i].toString().length();
                    }
                }
            }
            // Received size sums response header text, the status line text and the entity's
            // declared length; getContentLength is negative when the length is unknown, e.g. 300
            // header characters plus 15 status characters plus a length of -1 gives 314.
            receivesBytes += httpResponse.getStatusLine().toString().length();
            if (httpResponse.getEntity() != null) {
                long contentLength = httpResponse.getEntity().getContentLength();
                receivesBytes += contentLength; // 这里的contentLength不一定准确
            }

            // 若状态码为200 ok
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 取出回应字串
                resultType = 0;
                code = String.valueOf(NET_REQUEST_CODE_OK);
                // gzip is detected from the Content-Encoding header; getHeaders always asks for
                // gzip, so either branch can run.
                if (isSupportedGzip(httpResponse)) {
                    InputStream is = httpResponse.getEntity().getContent();
                    InputStream is1 = new GZIPInputStream(is);
                    // No charset is given, so this reader decodes with the platform default, while
                    // the plain branch decodes as UTF-8.
                    BufferedReader br = new BufferedReader(new InputStreamReader(is1));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    // readLine drops line breaks, so a multi-line body is joined into one line.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    dataJson = sb.toString();
                } else {
                    dataJson = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                }
            } else {
                // The body of a non-200 response is not read; the message comes from WIKNetConfig
                // and the status itself is only in slot 6.
                code = String.valueOf(NET_REQUEST_CODE_ERROR_REQUESTSCODE);
                dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_REQUESTSCODE);
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is caught before the general handler; the message gets the
            // exception text in brackets, e.g. message[exception text].
            code = String.valueOf(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT) + "[" + e.toString() + "]";
        } catch (Exception e) {
            code = String.valueOf(NET_REQUEST_CODE_ERROR_OTHER);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_OTHER) + "[" + e.toString() + "]";
        }

        // Computed after the try block so elapsed time is reported on every outcome, including
        // failures.
        millisecondsConsume = SystemClock.elapsedRealtime() - start;
        result = createResultArray(code, dataJson, sentBytes, receivesBytes, resultType, millisecondsConsume, returnCode);
        return result;
    }
    
    
    
    
    /**
     * 开始执行发送请求消息
     * @param netParams 网络参数
     */
    @SuppressWarnings("resource")
    private static String[] doPostForUploadFile(WIKNetParams netParams)
    {
        // Reached only from post, which has already checked netParams and its URL and found at
        // least one file.
        LogController.i(TAG, "doPostForUploadFile " + " netParams = " + netParams);
        String result[] = null;
        String code=WIKNetRequest.NET_REQUEST_CODE_200+"";
        String dataJson = "";
        long sentBytes = 0;
        long receivesBytes = 0;
        int resultType = NET_REQUEST_CODE_ERROR_OTHER;
        long millisecondsConsume = 0;
        int returnCode = -1;
        long start = 0;
        
        String actionUrl = netParams.getActionUrl();
        Map<String, Object> paramsMap = netParams.getNetParam();
        FormFile formFiles[] = netParams.getFormFiles();
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        
        start = SystemClock.elapsedRealtime();
        try
        {
            /**
             * 发送的数据拼接
             */
            String BOUNDARY = "*****"; // 边界标识
            // Every part starts with two dashes, the boundary and CRLF, and the body closes with
            // two dashes, the boundary and two more dashes, e.g. --*****-- followed by CRLF.
            String PREFIX = "--", LINE_END = "\r\n";
            String MULTIPART_FORM_DATA = "multipart/form-data"; // 内容类型

            URL url = new URL(actionUrl);
            // The opened connection is cast to HttpURLConnection; a failed cast is caught below as
            // a general error.
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            
            // Only the connect timeout is set, 90 seconds written as 90 * 1000 milliseconds.
            conn.setConnectTimeout(90 * 1000); // 连接超时时间
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            
            Map<String, String> headersMap = getHeaders();
            String key;
            String val;
            if (headersMap != null && headersMap.size() > 0) {
                Iterator<Entry<String, String>> iter = headersMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<String, String> entry = iter.next();
                    key = formatObjectToStringSafe(entry.getKey());
                    val = formatObjectToStringSafe(entry.getValue());
                    // setRequestProperty replaces any earlier value for the same key.
                    conn.setRequestProperty(key, val);
                }
            }
            
            // Set after the shared headers, so these two values take the place of any Charset or
            // Content-Type supplied by WIKNetConfig.
            conn.setRequestProperty("Charset", HTTP.UTF_8);
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
            
            // 首先组拼文本类型的参数
            StringBuilder formsb = new StringBuilder();
            // Each parameter becomes one text part: boundary line, Content-Disposition with the
            // key, blank line, value and CRLF; values go through StringBuilder.append, so null
            // becomes "null" and a list is written in its toString form instead of being expanded
            // as in doPost.
            if (paramsMap != null) {
                Iterator<Entry<String, Object>> iterator = paramsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, Object> entry = (Entry<String, Object>) iterator.next();
                    formsb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    formsb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
                            .append(LINE_END).append(LINE_END);
                    formsb.append(entry.getValue()).append(LINE_END);
                }
            }
            // getOutputStream opens the connection and commits the request headers, so every
            // request property has to be set before this line.
            outStream = new DataOutputStream(conn.getOutputStream());
            byte[] formData = formsb.toString().getBytes();
            // sentBytes starts as the encoded length of all text parts together.
            sentBytes = formData.length;
            outStream.write(formData);
            
            // 发送文件部分
            if (formFiles != null && formFiles.length > 0)
            {
                for (FormFile file : formFiles)
                {
                    StringBuilder split = new StringBuilder();
                    split.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    // The part's name attribute comes from getFileName and its filename attribute
                    // from getName.
                    split.append("Content-Disposition: form-data;name=\"").append(file.getFileName())
                            .append("\";filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    split.append("Content-Type: ").append(file.getContentType()).append(LINE_END).append(LINE_END);
                    outStream.write(split.toString().getBytes());
                    
                    // 发送文件数据
                    InputStream instream;
                    // File content is sent only for an existing regular file; otherwise this
                    // source is skipped without an error and the part holds only what the stream
                    // or byte sources supply.
                    if (file.getFile() != null && file.getFile().exists() && file.getFile().isFile()) {
                        instream = new FileInputStream(file.getFile());
                        if (instream != null) {
                            try {
                                byte[] buffer = new byte[1024];
                                int len;
                                // 获取文件数据
                                while ((len = instream.read(buffer)) != -1) {
                                    sentBytes += len;
                                    outStream.write(buffer, 0, len);
                                }
                            } finally {
                                // Closed in finally so the file handle is released even when
                                // writing to the connection fails.
                                instream.close();
                            }
                        }
                    }
                    
                    // The three sources do not exclude each other: a FormFile holding a file, a
                    // stream and bytes has all three written one after another into the same part,
                    // in that order.
                    if (file.getInputStream() != null) {
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            // getInputStream is called again for every read, so the loop depends
                            // on it returning the same stream each time.
                            while ((len = file.getInputStream().read(buffer)) != -1)
                            {
                                sentBytes += len;
                                outStream.write(buffer, 0, len);
                            }
                        } finally {
                            // The caller's stream is closed here, so the same FormFile stream
                            // cannot be sent a second time.
                            file.getInputStream().close();
                        }
                    }

                    // The part header is written but not added to sentBytes.
                    if (file.getBytes() != null && file.getBytes().length > 0) {
                        sentBytes += file.getBytes().length;
                        outStream.write(file.getBytes(), 0, file.getBytes().length);
                    }
                    // CRLF ending the part, before the next boundary line or the closing
                    // delimiter.
                    byte[] lineByte = LINE_END.getBytes();
                    sentBytes += lineByte.length;
                    outStream.write(lineByte);
                }
            }
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            sentBytes += end_data.length;
            outStream.write(end_data);
            outStream.flush();
            
            // 获取response的状态码
            returnCode = conn.getResponseCode();
            
            // Only exactly 200 counts as success; any other status, such as 201, is reported as a
            // status error.
            if (returnCode == HttpURLConnection.HTTP_OK) {
                resultType = 0;
				BufferedReader reader = null;
				// Uses the HttpURLConnection overload, which reads the Content-Encoding header of
				// the connection.
				if (isSupportedGzip(conn)) {
					GZIPInputStream inStream = new GZIPInputStream(conn.getInputStream());
					reader = new BufferedReader(new InputStreamReader(
							inStream, HTTP.UTF_8));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream(), HTTP.UTF_8));
				}
                
                String line = null;
                StringBuilder sb = new StringBuilder();
                // Lines are joined without their line breaks.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                // Closed and set to null here so the finally block skips them; on other paths the
                // finally block does the closing instead.
                reader.close();
                reader = null;
                outStream.close();
                outStream = null;
                conn.disconnect();
                conn = null;
                
                code = String.valueOf(NET_REQUEST_CODE_OK);
                dataJson = sb.toString();
                // Counts only the decoded body in characters, without headers or status line,
                // unlike doPost and doGet; for a gzip reply this is the length after unpacking.
                receivesBytes = dataJson.length();
            } else {
                code = String.valueOf(NET_REQUEST_CODE_ERROR_REQUESTSCODE);
                // Unlike doPost, the message is empty; the status is still in slot 6.
                dataJson = "";
            }
        } catch (ConnectTimeoutException e) {
            code = String.valueOf(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT) + "[" + e.toString() + "]";
        } catch (Exception e) {
            code = String.valueOf(NET_REQUEST_CODE_ERROR_OTHER);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_OTHER) + "[" + e.toString() + "]";
        } finally {
            // Runs on exceptions and non-200 responses; errors while closing are ignored so they
            // cannot change the result already chosen.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        
        millisecondsConsume = SystemClock.elapsedRealtime() - start;
        result = createResultArray(code, dataJson, sentBytes, receivesBytes, resultType, millisecondsConsume, returnCode);
        return result;
    }

    /**
     * GET方式发出请求
     * @param netParams 网络参数
     */
    public static String[] doGet(WIKNetParams netParams)
    {
        LogController.i(TAG,"doGet " + " netParams = " + netParams);
        String result[] = null;
        String code=WIKNetRequest.NET_REQUEST_CODE_200+"";
        String dataJson = "";
        long sentBytes = 0;
        long receivesBytes = 0;
        int resultType = NET_REQUEST_CODE_ERROR_OTHER;
        long millisecondsConsume = 0;
        int returnCode = -1;
        String actionUrl = netParams.getActionUrl();
        long start = 0;

        // 参数拼接
        Map<String, Object> paramsMap = translateParams(netParams.getNetParam());
        if (paramsMap != null && paramsMap.size() > 0)
        {
            // Expects actionUrl to carry no query string yet, since "?" is appended without
            // checking.
            actionUrl += "?";
            Iterator<Entry<String, Object>> iterator = paramsMap.entrySet().iterator();
            // Parameter order follows HashMap iteration of the copy, not the caller's insertion
            // order.
            while (iterator.hasNext())
            {
                Entry<String, Object> mapEntry = (Entry<String, Object>) iterator.next();
                if (mapEntry.getValue() instanceof List)
                {
                    // Elements are cast to String, so a list of other types throws
                    // ClassCastException here, outside the try block, and the exception leaves
                    // doGet.
                    List<String> valueList = (List<String>) mapEntry.getValue();
                    for (int i = 0; i < valueList.size(); i++)
                    {
                        // Values are URL-encoded and keys are not; e.g. {q=[a b, c]} gives
                        // ?q=a+b&q=c& before the trim below.
                        actionUrl += mapEntry.getKey() + "=" + URLEncoder.encode((String)valueList.get(i)) + "&";
                    }
                }
                else
                {
                    // String.valueOf turns a null value into the text "null" before encoding.
                    actionUrl += mapEntry.getKey() + "=" + URLEncoder.encode(String.valueOf(mapEntry.getValue())) + "&";
                }
            }
            // Removes only the final "&", e.g. ?a=1&b=2& becomes ?a=1&b=2.
            if (actionUrl.endsWith("&"))
            {
                actionUrl = actionUrl.substring(0, actionUrl.lastIndexOf("&"));
            }
        }
        Map<String, String> headPsaramsMap = getHeaders();
        // Built outside the try block, so a URL that HttpGet rejects throws out of doGet instead
        // of producing an error result.
        HttpGet httpRequest = new HttpGet(actionUrl);
        start = SystemClock.elapsedRealtime();
        try
        {
            HttpClient httpClient = WIKHttpClient.INSTANCE.getHttpClient();
            if (headPsaramsMap != null && headPsaramsMap.size() > 0) {
                Iterator<Entry<String, String>> iter = headPsaramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    
                    if (!httpRequest.containsHeader(key)) {
                        httpRequest.addHeader(key, val);
                    } else {
                        httpRequest.setHeader(key, val);
                    }
                }
            }
            HttpResponse httpResponse = null;
            if (!(httpClient instanceof HttpClient)) {
                httpResponse = httpClient.execute(httpRequest);
            } else {
                httpResponse = NBSInstrumentation.execute(httpClient, httpRequest);
            }
            
            // 得到所有的header
            Header[] allHeaders = httpRequest.getAllHeaders();
            if (allHeaders != null && allHeaders.length > 0) {
                long headersLength = 0;
                for (int i = 0; i < allHeaders.length; i++) {
                    if (allHeaders[i] != null && allHeaders[i].toString() != null) {
                        headersLength += allHeaders[i].toString().length();
                    }
                }
                sentBytes += headersLength;
            }
            sentBytes += (httpRequest.getURI().toString() + httpRequest.getRequestLine().toString()).length();
            
            returnCode = httpResponse.getStatusLine().getStatusCode();
            // 得到所有的header
            Header[] allrspHeaders = httpResponse.getAllHeaders();
            if (allrspHeaders != null && allrspHeaders.length > 0) {
                for (int i = 0; i < allrspHeaders.length; i++) {
                    if (allrspHeaders[i] != null && allrspHeaders[i].toString() != null) {
                        receivesBytes += allrspHeaders[i].toString().length();
                    }
                }
            }
            receivesBytes += httpResponse.getStatusLine().toString().length();
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                resultType = 0;
                code = String.valueOf(NET_REQUEST_CODE_OK);
                /**
                 * Gzip压缩
                 */
                if(isSupportedGzip(httpResponse)) {
                    InputStream is = httpResponse.getEntity().getContent();
                    InputStream is1 = new GZIPInputStream(is);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is1));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    dataJson = sb.toString();
                }else{
                    // No charset is passed, so EntityUtils uses the charset the entity declares,
                    // or ISO-8859-1 when it declares none, unlike doPost, which forces UTF-8.
                    dataJson = EntityUtils.toString(httpResponse.getEntity());
                }
                // Unlike doPost, the decoded body length is added here in characters, not the
                // declared content length.
                receivesBytes += dataJson.length();
            }
            else
            {
                code = String.valueOf(NET_REQUEST_CODE_ERROR_REQUESTSCODE);
                // The status goes first in the message, e.g. a 404 gives "404," followed by the
                // WIKNetConfig text.
                dataJson = "" + httpResponse.getStatusLine().getStatusCode() + ","  
                + WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_REQUESTSCODE);
            }
        }
        catch (ConnectTimeoutException e)
        {
            code = String.valueOf(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_CONNECTTIMEOUT) + "[" + e.toString() + "]";
        }
        catch (Exception e)
        {
            code = String.valueOf(NET_REQUEST_CODE_ERROR_OTHER);
            dataJson = WIKNetConfig.getHumanReadCode(NET_REQUEST_CODE_ERROR_OTHER) + "[" + e.toString() + "]";
        }
       // Taken after the try block so every outcome, success or failure, has its elapsed time.
       millisecondsConsume = SystemClock.elapsedRealtime() - start;
       result = createResultArray(code, dataJson, sentBytes, receivesBytes, resultType, millisecondsConsume, returnCode);
        return result;
    }
    
    /**
     * 获得Http Headers
     * @return
     */
    private static Map<String, String> getHeaders()
    {
        Map<String,String> headMap = WIKNetConfig.getDefasultHeaders(mContext);
        // These puts replace any same-named entries from WIKNetConfig, so every request sends
        // Connection: close and asks for gzip.
        headMap.put("Connection", HTTP_CONNECTION);
        // 声明支持gzip压缩的响应
        headMap.put("Accept-Encoding", "gzip");
        return headMap;
    }

    /**
     * 复制参数表，参数为空时返回null
     * 
     * @param paramsMap
     * @return
     */
    private static Map<String, Object> translateParams(Map<String, Object> paramsMap)
    {
        // The copy is shallow: list values are still shared with the caller's map.
        Map<String, Object> newParamsMap = null;
        if (paramsMap != null && paramsMap.size() >= 1)
        {
            newParamsMap = new HashMap<String, Object>();
            newParamsMap.putAll(paramsMap);
        }
        return newParamsMap;
    }
    
    /**
     * 默认对象转换成String
     * @param object
     * @return
     */
    private static String formatObjectToStringSafe(Object object)
    {
        // Lets header entries with null keys or values become empty strings instead of throwing.
        return object != null ? object.toString() : "";
    }
    
    private static boolean isSupportedGzip(HttpURLConnection conn) {
    	// getContentEncoding is null when the header is absent, which TextUtils.isEmpty covers;
    	// the match ignores case, so GZIP also passes, but a list such as gzip, br does not.
    	return conn != null && !TextUtils.isEmpty(conn.getContentEncoding()) && conn.getContentEncoding().equalsIgnoreCase("gzip");
    }
    
    
    private static boolean isSupportedGzip(HttpResponse httpResponse) {
    	if(httpResponse != null) {
    		// Any one of possibly several Content-Encoding headers equal to gzip, ignoring case,
    		// is enough to return true.
    		Header[] headers = httpResponse.getHeaders("Content-Encoding");
    		if(headers != null && headers.length>0) {
    			for(int i=0; i<headers.length; i++) {
    				if(headers[i] != null && !TextUtils.isEmpty(headers[i].getValue()) && headers[i].getValue().equalsIgnoreCase("gzip")) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }
}
