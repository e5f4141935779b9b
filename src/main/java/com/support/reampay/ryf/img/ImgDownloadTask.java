/*
 * Fetches an image URL in doInBackground and decodes it into a Bitmap, then reports on the UI
 * thread through the owning ImageUtil's tips callback. Any exception while connecting or decoding
 * leaves the result null. onPostExecute turns a null result into the failure tip.
 */
package com.support.reampay.ryf.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.support.reampay.ryf.util.ResourceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImgDownloadTask extends AsyncTask<String, Integer, Bitmap> {
	final ImageUtil imageUtil;

	public ImgDownloadTask(ImageUtil imageUtil) {
		this.imageUtil=imageUtil;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Static, so it holds no reference to the task, and it reads only params[0]. It returns null
	 * when decodeStream cannot decode the data or when any step throws.
	 */
	private static Bitmap downloadBitmap(String... params) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(params[0]);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null result shows tip "0052" and never calls onDownloadFinish. A success shows tip
		// "0051" before handing over the bitmap.
		if(result == null){
			this.imageUtil.tipsCallback.showTips("0052", "签购单下载失败");
			return;
		}
		this.imageUtil.tipsCallback.showTips("0051", ResourceUtil.getStringResource(imageUtil.activity, "pic_download_complete"));
		this.imageUtil.tipsCallback.onDownloadFinish(result);
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		return downloadBitmap(params);
	}
}
