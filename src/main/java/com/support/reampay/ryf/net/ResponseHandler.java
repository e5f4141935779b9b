/*
 * An Android Handler that starts network tasks on TaskExecutor and, on the thread whose Looper it
 * was created with, turns their numbered messages into progress changes and toasts through a
 * ContextCallback. fetch and upload URL-encode the JSON as UTF-8, prefix the server URL from
 * SdkConfig and store the callback that every handler method uses, so one of them must run before
 * any message arrives. VerifyHandler overrides the error and success methods.
 */
package com.support.reampay.ryf.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.message.ResponseBean;
import com.support.reampay.ryf.util.TaskExecutor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ResponseHandler extends Handler {
    /**
     * Shared by every task started through this handler; a later fetch or upload replaces it, so
     * replies to an earlier task reach the newer callback.
     */
    ContextCallback callback;

    public final void fetch(String baseUrl, String json, ContextCallback callback) {
        this.callback = callback;

        try {
            String encodedJson = URLEncoder.encode(json, "utf-8");
            TaskExecutor.getInstance().execute(new FetchTask(this, SdkConfig.serverUrl(baseUrl) + encodedJson));
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure no task starts and no message is posted, so progress stays as
            // it was.
            if (Log.isLoggable("HttpsHandler", Log.DEBUG))
                Log.d("HttpsHandler", "UnsupportedEncodingException", e);
        }
    }

    public final void upload(String url, String json, File file, ContextCallback callback) {
        this.callback = callback;

        try {
            String encodedJson = URLEncoder.encode(json, "utf-8");
            // For upload the encoded JSON is kept apart from the URL and sent as a form part,
            // while fetch appends it to the URL.
            TaskExecutor.getInstance().execute(new UploadTask(this, SdkConfig.serverUrl(url), encodedJson, file));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void hideLoading(){
        callback.hideProgress();
    }

    /**
     * Codes are 1 start, 0 success, 3 error reply, 2 failure with optional text in obj, 4 timeout,
     * 6 success with a message and 7 upload failure; any other code is ignored.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                handleSuccess(message);
                return;

            case 2:
                handleFailure(message);
                return;

            case 3:
                handleError(message);
                return;

            case 4:
                hideLoading();
                return;
            case 6:
                handleLogicSuccess(message);
                return;
            case 7:
            	handleUploadMessage(message);
            	break;
            case 1: 
            	handleStart(message);
            	break;
        }
    }

	public void handleStart(Message message) {
		// An arg1 of 1 skips the progress indicator; the tasks put their requestId in arg1.
		if(message.arg1 == 1) {
			return;
		}
		callback.showProgress();
		
	}

	private void handleUploadMessage(Message message) {
		hideLoading();
		Toast.makeText(callback.getContext(), (String) message.obj, Toast.LENGTH_SHORT).show();
	}

	public void handleError(Message message) {
        // The null check guards only the toast; hideLoading runs either way, and the null case
        // then returns before parsing.
        if(message == null)
           Toast.makeText(callback.getContext(), "网络通信错误", Toast.LENGTH_SHORT).show();
            hideLoading();
            if(null == message){return;}
            // obj holds the raw reply body that FetchTask posts with code 3, and its retMsg
            // becomes the toast text.
            ResponseBean rsp = (new Gson()).fromJson(message.obj != null ? message.obj.toString() : null, ResponseBean.class);
            Toast.makeText(callback.getContext(), rsp.getRetMsg(), Toast.LENGTH_SHORT).show();
        }

    public void handleFailure(Message message) {
        hideLoading();
        // A null obj, as from an empty 200 body, shows an empty toast.
        Toast.makeText(callback.getContext(), (message.obj != null ? message.obj.toString() : ""), Toast.LENGTH_SHORT).show();
    }

    public void handleSuccess(Message message) {
        // Only hides progress; VerifyHandler replaces this with a signature check.
        hideLoading();
    }

    private final void handleLogicSuccess(Message message) {
        if (message != null) {
            // Parses obj as a ResponseBean and shows its retMsg after hiding progress.
            ResponseBean successMessage = (new Gson()).fromJson((message.obj != null ? message.obj.toString() : null), ResponseBean.class);
            hideLoading();
            Toast.makeText(callback.getContext(), successMessage.getRetMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
