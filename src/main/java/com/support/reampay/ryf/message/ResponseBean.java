/*
 * Read-only view of a server reply: sequence, function code, return code, message, signature and
 * an image URL. It also holds a name list of seq, funCode and retCode and a map that starts null.
 */
package com.support.reampay.ryf.message;

import java.util.Map;

public class ResponseBean {
	private String[] resParamNames = { "seq", "funCode", "retCode" };
	private Map<String, String> resMap = null;

	private String seq;
	private String funCode;
	private String retCode;
	private String retMsg;
	private String sign;
	private String imageUrl;

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getSeq() {
		return seq;
	}

	public final String getFunCode() {
		return funCode;
	}

	public final String getRetCode() {
		return retCode;
	}

	public final String getRetMsg() {
		return retMsg;
	}

	public final String getSign() {
		return sign;
	}
}
