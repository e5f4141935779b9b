/*
 * Runs one HTTP GET on a worker thread and reports each stage to a ResponseHandler as numbered
 * messages. It sends 1 when an attempt starts. After parsing a 200 body as a ResponseBean it sends
 * 0 or 3, depending on the return code. It sends 2 for other statuses, unparseable replies and
 * general errors, and 4 on timeouts. The session cookie kept in the SdkConfig device info goes out
 * as the Cookie header, and after a parseable reply the response's cookie headers are written back
 * into that same object, so later requests carry the updated session.
 */
package com.support.reampay.ryf.net;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.message.BaseBean;
import com.support.reampay.ryf.message.ResponseBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

final class FetchTask
        implements Runnable {
    private int requestId;
    private String url;
    /**
     * Counts the 408 replies seen so far and lives on the instance, so the recursive run() sees
     * it. Trace: the first 408 makes it 1 and reruns, the second makes it 2 and reruns, and the
     * third makes it 3, which is not below 3, so that reply falls through to message 2: three
     * attempts in all.
     */
    private int timeouts;

    public FetchTask(ResponseHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    /**
     * 同步会话Cookie
     * @param conn
     */
    private void syncCookies(HttpURLConnection conn) {
        // The Set-Cookie values are handed to setCookie one at a time in header order, then any
        // Cookie values, all taken from the response headers; setCookie decides how they combine.
        BaseBean baseBean = SdkConfig.getInstance().getDeviceInfo(handler.callback.getContext());
        Map<String, List<String>> headersMap = conn.getHeaderFields();
        List<String> cookiesHeader = headersMap.get("Set-Cookie");
        List<String> reqCookiesHeader = headersMap.get("Cookie");

        if (cookiesHeader != null && cookiesHeader.size() > 0) {
            for (String cookie : cookiesHeader) {
                baseBean.setCookie(cookie);
            }
        }

        if (reqCookiesHeader != null && reqCookiesHeader.size() > 0) {
            for (String cookie : reqCookiesHeader) {
                baseBean.setCookie(cookie);
            }
        }
    }

    /**
     * Each attempt, a 408 rerun included, first posts message 1 so the handler can show progress;
     * every path after that posts one more message.
     */
    public final void run() {
        // 在新线程中开启请求并发送消息更新
        Message message = handler.obtainMessage(1);
        message.arg1 = requestId;
        message.obj = "";
        handler.sendMessage(message);

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            // 会话同步域
            String cookies = SdkConfig.getInstance().getDeviceInfo(handler.callback.getContext()).getCookie();
            // An absent cookie is sent as an empty Cookie header rather than leaving the header
            // off.
            if (null == cookies) {
                cookies = "";
            }
            conn.setRequestProperty("Cookie", cookies);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.connect();

            int responseCode = conn.getResponseCode();
            // A 408 reruns run() on this same thread with the same counter, and the return stops
            // this outer call from posting a second result after the rerun has already reported.
            if (responseCode == HttpStatus.SC_REQUEST_TIMEOUT && ++timeouts < 3) {
                run();
                return;
            }
            // 返回码为200时，则继续读取数据
            if (responseCode == HttpStatus.SC_OK) {
                // The body is read with the platform default charset, and the lines are joined
                // with their line breaks dropped.
                BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // 读取接收流数据
                String line;
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }

                // 客户端处理
                ResponseBean responseBean = (new Gson()).fromJson(sb.toString(), ResponseBean.class);
                // Gson gives null for an empty body; this path posts 2 with a null obj, so the
                // failure toast is empty, and it skips the cookie sync.
                if (responseBean == null) {
                    // 网络连通，但联系服务器出现异常
                    Message dhMsg = handler.obtainMessage(2);
                    handler.sendMessage(dhMsg);
                    return;
                }
                // 同步会话
                syncCookies(conn);

                // getRetCode() is dereferenced directly, so a reply without a return code throws
                // here and ends in the generic catch as message 2. Both branches pass the raw body
                // text in obj for the handler to parse again.
                if (!responseBean.getRetCode().equals("0000")) {
                    // 对响应码非"0000"情况进行逻辑处理
                    Message dgMsg = handler.obtainMessage(3);
                    dgMsg.arg1 = requestId;
                    dgMsg.obj = sb.toString();
                    handler.sendMessage(dgMsg);
                } else {
                    // 对返回码为"0000"的情况进行逻辑处理
                    Message dgMsg = handler.obtainMessage(0);
                    dgMsg.arg1 = requestId;
                    dgMsg.obj = sb.toString();
                    handler.sendMessage(dgMsg);
                }
            } else {
				if (Log.isLoggable("HttpsHandler", Log.DEBUG)) {
					Log.d("HttpsHandler", "responseCode" + responseCode);
				}
				
                // Any other status, including a 408 once retries run out, posts 2 with a fixed
                // maintenance text and no requestId.
                Message dmsg = handler.obtainMessage(2);
                dmsg.obj = "系统维护中, 请稍后重试";
                handler.sendMessage(dmsg);
            }
        } catch (ConnectTimeoutException e) {
            // Both timeout kinds post 4, which the handler answers only by hiding progress, with
            // no toast.
            Message dmsg = handler.obtainMessage(4);
            dmsg.obj = "";
            handler.sendMessage(dmsg);
        } catch (SocketTimeoutException e) {
            Message dmsg = handler.obtainMessage(4);
            dmsg.obj = "";
            handler.sendMessage(dmsg);
        } catch (Exception e) {
            if (Log.isLoggable("HttpsHandler", Log.DEBUG)) {
                Log.d("HttpsHandler", "NetworkErrorException", e);
            }
            // 网络通信异常
            Message dmsg = handler.obtainMessage(2);
            dmsg.obj = "网络通信错误";
            handler.sendMessage(dmsg);
            e.printStackTrace();
        }
    }

    /**
     * run() reads handler.callback for the context, so fetch must have set the callback before the
     * task runs.
     */
    final ResponseHandler handler;
}
