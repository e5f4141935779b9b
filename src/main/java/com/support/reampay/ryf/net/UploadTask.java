/*
 * Posts a multipart form on a worker thread through the shared HttpClientFactory client, sending
 * the URL-encoded JSON as the reqJson part and an optional picture file. It reports to the
 * ResponseHandler much as FetchTask does: 1 first, then 0 with the raw body for a 200 reply, 7
 * with a retry text for other statuses, or 2 on any exception. Unlike FetchTask it does not parse
 * the reply, send cookies or retry.
 */
package com.support.reampay.ryf.net;

import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

final class UploadTask
        implements Runnable {
    private int requestId;
    private String json;
    /**
     * May be null or absent on disk, and then only the JSON part is sent.
     */
    private File file;
    private String url;

    public UploadTask(ResponseHandler handler, String url, String json, File file) {
        this.handler = handler;
        this.url = url;
        this.json = json;
        this.file = file;
    }

    public final void run() {

        Message message = handler.obtainMessage(1);
        message.arg1 = requestId;
        message.obj = "";
        handler.sendMessage(message);
        try {
            HttpPost post = new HttpPost(url);
            HttpClient client = HttpClientFactory.getClient();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("reqJson", new StringBody(json));
            if (file != null && file.exists()) {
                entity.addPart("picture", new FileBody(file));
            }
            post.setEntity(entity);
            HttpResponse rps = client.execute(post);
            int code = rps.getStatusLine().getStatusCode();
            StringBuilder sb = new StringBuilder();
            if (code == HttpStatus.SC_OK) {
                HttpEntity rsEntity = rps.getEntity();
                // A 200 reply with no entity still posts 0, with an empty string as obj.
                if (rsEntity != null) {
                    InputStream input = rsEntity.getContent();
                    BufferedReader br = new BufferedReader(new InputStreamReader(input));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                }
                message = handler.obtainMessage(0);
                message.arg1 = requestId;
                message.obj = sb.toString();
                handler.sendMessage(message);
            } else {
            	message = handler.obtainMessage(7);
            	 message.arg1 = requestId;
                 message.obj = "上传失败,请重试";
                 handler.sendMessage(message);
            }
            // Reached only after a reply was handled; an exception thrown earlier skips it.
            post.abort();

        } catch (Exception e) {
            if (Log.isLoggable("HttpsHandler", Log.DEBUG)) {
                Log.d("HttpsHandler", "NetworkErrorException", e);
            }
            // Exceptions post 2 with the generic network error text and no requestId.
            message = handler.obtainMessage(2);
            message.obj = "网络通信错误";
            handler.sendMessage(message);
        }
    }

    final ResponseHandler handler;
}
