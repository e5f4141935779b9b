/*
 * The host app implements this to receive loading progress, upload and download results, and coded
 * tip messages from ImageUtil and its helpers.
 */
package com.support.reampay.ryf.img;

import android.graphics.Bitmap;

public interface ImgTipsCallback {
	public void showLoadingProgress();
	public void closeLoadingProgress();
	public void onUploadFinish(String imageUrl);
	public void onDownloadFinish(Bitmap bitmap);
	public void showTips(String tipsCode, String retMsg);
}
