/*
 * Every builder follows the same pipeline. It creates a request object, lets SdkConfig fill the
 * shared header fields, sets funCode and the key from SecureSigner, encrypts identity and secret
 * values with encryptWithKey, and copies card fields from CardBean. It then reads the values back
 * from the request into a map, signs a fixed key list and serializes the object with Gson. Because
 * the map is filled from the getters after every setter has run, the signature covers the values
 * that are actually serialized. If signing throws, the exception is dropped and the JSON is
 * produced with sign unset.
 */
package com.support.reampay.ryf.message;

import android.content.Context;

import com.google.gson.Gson;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the signed JSON request bodies for the card requests 7011, 2009, 7010
 * and 7005.
 */
public final class RequestBuilder {

	/**
	 * 构建7011请求对象Json
	 */
	public static String buildCardTrade(Context context, String taccountId, SecureSigner ryfCrypto, String orderId,
			CardBean cardBean, String pwd, String distinguish) {

		// The same request type also serves the 2009 query; funCode, and which fields are signed,
		// are what separate the two.
		PosOrderRevocationRequest revoRequest = new PosOrderRevocationRequest();
		// This must run before paramMap is built, because seq, IMEI, MAC and IP are never set in
		// this method and are read back from the request object.
		SdkConfig.getInstance().populateRequest(context, revoRequest);
		revoRequest.setFunCode("7011");
		revoRequest.setMobKey(ryfCrypto.getEncryptedKey());

		// The user id comes from the device info held by SdkConfig, not from a parameter, and is
		// encrypted next to the merchant id.
		String userId = SdkConfig.getInstance().getDeviceInfo(context).getUserId();
		// 加密数据
		String taccountId_A = ryfCrypto.encryptWithKey(taccountId);
		String userId_A = ryfCrypto.encryptWithKey(userId);
		revoRequest.setTaccountId(taccountId_A);
		revoRequest.setUserId(userId_A);
		revoRequest.setPsamNo(cardBean.getPsamNo());
		revoRequest.setPsamPin(cardBean.getPsamPin());
		revoRequest.setPsamTrack(cardBean.getPsamTrack());
		revoRequest.setRandomNumber(cardBean.getRandomNumber());
		revoRequest.setTorderId(orderId);
		// Here terSerialNo is derived from the PSAM number, not from getTerSerialNo, and then
		// encrypted.
		String terSerialNo = cardBean.getPsamNo();
		revoRequest.setTerSerialNo(ryfCrypto.encryptWithKey(terSerialNo));
		revoRequest.setFormatID(cardBean.getFormatID());
		revoRequest.setKsn(cardBean.getKsn());
		revoRequest.setEncTracks(cardBean.getEncTracks());
		// The int lengths become decimal strings, for example 48 becomes "48", so the signed map
		// holds only strings.
		revoRequest.setTrack1Length(String.valueOf(cardBean.getTrack1Length()));
		revoRequest.setTrack2Length(String.valueOf(cardBean.getTrack2Length()));
		revoRequest.setTrack3Length(String.valueOf(cardBean.getTrack3Length()));
		revoRequest.setMaskedPAN(cardBean.getMaskedPAN());
		revoRequest.setExpiryDate(cardBean.getExpiryDate());
		revoRequest.setCardHolderName(cardBean.getCardHolderName());
		// The card password is encrypted before being set, while psamPin and the track fields are
		// copied from CardBean as they are.
		revoRequest.setCardPwd(ryfCrypto.encryptWithKey(pwd));// cardPwd
		revoRequest.setDistinguish(distinguish);

		revoRequest.setIcData(cardBean.getIcData());
		revoRequest.setCardType(cardBean.getCardType());
		revoRequest.setCardSeq(cardBean.getCardSeq());
		// These 28 keys are passed to signParams; key names such as IMEI, MAC and IP are the map
		// keys, not the getter names. A field added to the request stays outside the signature
		// unless it is added both here and to paramMap.
		String[] signKeys = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "userId", "psamNo",
				"psamPin", "psamTrack", "randomNumber", "torderId", "terSerialNo", "formatID", "ksn", "encTracks",
				"track1Length", "track2Length", "track3Length", "maskedPAN", "expiryDate", "cardHolderName", "cardPwd",
				"distinguish", "icData", "cardType", "cardSeq" };
		// A HashMap keeps no order, so any ordering the signature needs must come from signKeys,
		// which is passed alongside.
		Map<String, String> paramMap = new HashMap<String, String>();
		// Values may be null, for example psamNo when the CardBean never received one, and HashMap
		// stores such entries as null.
		paramMap.put("seq", revoRequest.getSeq());
		paramMap.put("funCode", revoRequest.getFunCode());
		paramMap.put("IMEI", revoRequest.getImei());
		paramMap.put("MAC", revoRequest.getMac());
		paramMap.put("IP", revoRequest.getIp());
		paramMap.put("mobKey", revoRequest.getMobKey());
		paramMap.put("taccountId", revoRequest.getTaccountId());
		paramMap.put("userId", revoRequest.getUserId());
		paramMap.put("psamNo", revoRequest.getPsamNo());
		paramMap.put("psamPin", revoRequest.getPsamPin());
		paramMap.put("psamTrack", revoRequest.getPsamTrack());
		paramMap.put("randomNumber", revoRequest.getRandomNumber());
		paramMap.put("torderId", revoRequest.getTorderId());
		paramMap.put("terSerialNo", revoRequest.getTerSerialNo());
		paramMap.put("formatID", revoRequest.getFormatID());
		paramMap.put("ksn", revoRequest.getKsn());
		paramMap.put("encTracks", revoRequest.getEncTracks());
		paramMap.put("track1Length", revoRequest.getTrack1Length());
		paramMap.put("track2Length", revoRequest.getTrack2Length());
		paramMap.put("track3Length", revoRequest.getTrack3Length());
		paramMap.put("maskedPAN", revoRequest.getMaskedPAN());
		paramMap.put("expiryDate", revoRequest.getExpiryDate());
		paramMap.put("cardHolderName", revoRequest.getCardHolderName());
		paramMap.put("cardPwd", revoRequest.getCardPwd());
		paramMap.put("distinguish", revoRequest.getDistinguish());
		paramMap.put("icData", revoRequest.getIcData());
		paramMap.put("cardType", revoRequest.getCardType());
		paramMap.put("cardSeq", revoRequest.getCardSeq());

		try {
			// Signing happens after every field is set, so changing a field after this point would
			// leave the sign out of step with the JSON.
			String sign = ryfCrypto.signParams(signKeys, paramMap);
			revoRequest.setSign(sign);
		} catch (Exception e) {
			// 签名失败时返回未签名的请求
		}
		// A request whose signing failed is still serialized and returned, and callers receive no
		// signal that sign is missing.
		return new Gson().toJson(revoRequest);
	}

	/**
	 * 构造2009查询请求对象Json
	 */
	public static String buildCardQuery(Context context, String taccountId, SecureSigner ryfCrypto, CardBean cardBean,
			String orderId, String pwd, String distinguish) {

		// This reuses the 7011 request type, but the signed key list below omits torderId.
		PosOrderRevocationRequest cardQueryRequest = new PosOrderRevocationRequest();

		SdkConfig.getInstance().populateRequest(context, cardQueryRequest);
		cardQueryRequest.setMobKey(ryfCrypto.getEncryptedKey());
		cardQueryRequest.setFunCode("2009");

		String userId = SdkConfig.getInstance().getDeviceInfo(context).getUserId();

		String taccountId_A = ryfCrypto.encryptWithKey(taccountId);// 加密
		String userId_A = ryfCrypto.encryptWithKey(userId);// 加密

		cardQueryRequest.setTaccountId(taccountId_A);// 商户编号
		cardQueryRequest.setUserId(userId_A);// 支付用户号
		cardQueryRequest.setPsamNo(cardBean.getPsamNo());
		cardQueryRequest.setPsamPin(cardBean.getPsamPin());
		cardQueryRequest.setPsamTrack(cardBean.getPsamTrack());
		cardQueryRequest.setRandomNumber(cardBean.getRandomNumber());
		cardQueryRequest.setTorderId(orderId);

		// Unlike 7011 and 7010, this takes the value stored by CardBean.setDeviceNo, which can
		// differ from the PSAM number.
		String terSerialNo = cardBean.getTerSerialNo();
		String terSerialNo_A = ryfCrypto.encryptWithKey(terSerialNo);// 加密
		cardQueryRequest.setTerSerialNo(terSerialNo_A);

		cardQueryRequest.setFormatID(cardBean.getFormatID());
		cardQueryRequest.setKsn(cardBean.getKsn());// 磁道数据加密后的KSN
		cardQueryRequest.setEncTracks(cardBean.getEncTracks());// 磁道信息加密后的数据域,包括：
		// 磁道一,磁道二,磁道三
		cardQueryRequest.setTrack1Length(String.valueOf(cardBean.getTrack1Length()));// 磁道一加密后的长度
		cardQueryRequest.setTrack2Length(String.valueOf(cardBean.getTrack2Length()));// 磁道二加密后的长度
		cardQueryRequest.setTrack3Length(String.valueOf(cardBean.getTrack3Length()));// 磁道三加密后的长度
		cardQueryRequest.setMaskedPAN(cardBean.getMaskedPAN());// 银行卡掩码卡号
		cardQueryRequest.setExpiryDate(cardBean.getExpiryDate());// 银行卡有效期
		cardQueryRequest.setCardHolderName(cardBean.getCardHolderName());// 持卡人姓名

		String pwd_A = ryfCrypto.encryptWithKey(pwd);// 加密
		cardQueryRequest.setCardPwd(pwd_A);

		cardQueryRequest.setDistinguish(distinguish);
		cardQueryRequest.setIcData(cardBean.getIcData());// IC卡数据域
		cardQueryRequest.setCardType(cardBean.getCardType());// 卡类型
		cardQueryRequest.setCardSeq(cardBean.getCardSeq());// 卡序列号

		// These are the 27 signed keys. torderId is set on the request at 409 but is neither
		// listed here nor put into paramMap, so keep the array and the map in step when editing
		// either.
		String[] signKeys = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "userId", "psamNo",
				"psamPin", "psamTrack", "randomNumber", "terSerialNo", "formatID", "ksn", "encTracks", "track1Length",
				"track2Length", "track3Length", "maskedPAN", "expiryDate", "cardHolderName", "cardPwd", "distinguish",
				"icData", "cardType", "cardSeq" };

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("seq", cardQueryRequest.getSeq());
		paramMap.put("funCode", cardQueryRequest.getFunCode());
		paramMap.put("IMEI", cardQueryRequest.getImei());
		paramMap.put("MAC", cardQueryRequest.getMac());
		paramMap.put("IP", cardQueryRequest.getIp());
		paramMap.put("mobKey", cardQueryRequest.getMobKey());

		paramMap.put("taccountId", cardQueryRequest.getTaccountId());
		paramMap.put("userId", cardQueryRequest.getUserId());

		paramMap.put("psamNo", cardQueryRequest.getPsamNo());
		paramMap.put("psamPin", cardQueryRequest.getPsamPin());
		paramMap.put("psamTrack", cardQueryRequest.getPsamTrack());
		paramMap.put("randomNumber", cardQueryRequest.getRandomNumber());

		paramMap.put("terSerialNo", cardQueryRequest.getTerSerialNo());
		paramMap.put("formatID", cardQueryRequest.getFormatID());
		paramMap.put("ksn", cardQueryRequest.getKsn());
		paramMap.put("encTracks", cardQueryRequest.getEncTracks());
		paramMap.put("track1Length", cardQueryRequest.getTrack1Length());
		paramMap.put("track2Length", cardQueryRequest.getTrack2Length());
		paramMap.put("track3Length", cardQueryRequest.getTrack3Length());
		paramMap.put("maskedPAN", cardQueryRequest.getMaskedPAN());
		paramMap.put("expiryDate", cardQueryRequest.getExpiryDate());
		paramMap.put("cardHolderName", cardQueryRequest.getCardHolderName());
		paramMap.put("cardPwd", cardQueryRequest.getCardPwd());
		paramMap.put("distinguish", cardQueryRequest.getDistinguish());

		paramMap.put("icData", cardQueryRequest.getIcData());
		paramMap.put("cardType", cardQueryRequest.getCardType());
		paramMap.put("cardSeq", cardQueryRequest.getCardSeq());

		// Signing reads only the keys listed in signKeys from the map built above.
		try {
			String sign = ryfCrypto.signParams(signKeys, paramMap);
			cardQueryRequest.setSign(sign);
		} catch (Exception e) {
		}
		// As in 7011, a signing exception is dropped and the unsigned request is still returned.
		return new Gson().toJson(cardQueryRequest);

	}

	/**
	 * 构造7010支付请求对象Json
	 */
	public static String buildPayment(Context context, String taccountId, SecureSigner ryfCrypto, CardBean cardBean,
			String orderAmt, String pwd, String distinguish) {

		// PosOrderRequest carries orderAmt, currencyCode and merSubOrderId, which the revocation
		// type does not.
		PosOrderRequest posOrderRequest = new PosOrderRequest();
		SdkConfig.getInstance().populateRequest(context, posOrderRequest);

		posOrderRequest.setFunCode("7010");
		posOrderRequest.setMobKey(ryfCrypto.getEncryptedKey());

		String userId = SdkConfig.getInstance().getDeviceInfo(context).getUserId();

		String taccountId_A = ryfCrypto.encryptWithKey(taccountId);// 加密
		String userId_A = ryfCrypto.encryptWithKey(userId);
		posOrderRequest.setTaccountId(taccountId_A);// 商户编号
		posOrderRequest.setUserId(userId_A);// 支付用户号
		posOrderRequest.setPsamNo(cardBean.getPsamNo());
		posOrderRequest.setPsamPin(cardBean.getPsamPin());
		posOrderRequest.setPsamTrack(cardBean.getPsamTrack());
		posOrderRequest.setRandomNumber(cardBean.getRandomNumber());

		// The amount string is encrypted exactly as the caller passes it, with no formatting or
		// validation here, so its text is what gets signed.
		String orderAmt_A = ryfCrypto.encryptWithKey(orderAmt);// 订单金额

		posOrderRequest.setOrderAmt(orderAmt_A);
		posOrderRequest.setCurrencyCode("156");// 币种 人民币
		// As in 7011, terSerialNo comes from the PSAM number rather than from getTerSerialNo.
		String terSerialNo = cardBean.getPsamNo();
		String terSerialNo_A = ryfCrypto.encryptWithKey(terSerialNo);// 加密
		posOrderRequest.setTerSerialNo(terSerialNo_A);

		posOrderRequest.setFormatID(cardBean.getFormatID());
		posOrderRequest.setKsn(cardBean.getKsn());// 磁道数据加密后的KSN
		posOrderRequest.setEncTracks(cardBean.getEncTracks());
		posOrderRequest.setTrack1Length(String.valueOf(cardBean.getTrack1Length()));// 磁道一加密后的长度
		posOrderRequest.setTrack2Length(String.valueOf(cardBean.getTrack2Length()));// 磁道二加密后的长度
		posOrderRequest.setTrack3Length(String.valueOf(cardBean.getTrack3Length()));// 磁道三加密后的长度

		posOrderRequest.setMaskedPAN(cardBean.getMaskedPAN());// 掩码卡号
		posOrderRequest.setExpiryDate(cardBean.getExpiryDate());// 银行卡有效期

		posOrderRequest.setCardHolderName(cardBean.getCardHolderName());// 持卡人姓名

		String pwd_A = ryfCrypto.encryptWithKey(pwd);// 加密
		posOrderRequest.setCardPwd(pwd_A);
		posOrderRequest.setDistinguish(distinguish);
		// merSubOrderId is the one CardBean field copied only by this builder.
		posOrderRequest.setMerSubOrderId(cardBean.getMerSubOrderId());

		posOrderRequest.setIcData(cardBean.getIcData());// 压入IC卡信息
		posOrderRequest.setCardType(cardBean.getCardType());// 卡类型
		posOrderRequest.setCardSeq(cardBean.getCardSeq());// 卡序列号

		// These 28 keys swap torderId for orderAmt. currencyCode and merSubOrderId are serialized
		// but are not signed.
		String[] signKeys = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "userId", "psamNo",
				"psamPin", "psamTrack", "randomNumber", "orderAmt", "terSerialNo", "formatID", "ksn", "encTracks",
				"track1Length", "track2Length", "track3Length", "maskedPAN", "expiryDate", "cardHolderName", "cardPwd",
				"distinguish", "icData", "cardType", "cardSeq" };

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("seq", posOrderRequest.getSeq());
		paramMap.put("funCode", posOrderRequest.getFunCode());
		paramMap.put("IMEI", posOrderRequest.getImei());
		paramMap.put("MAC", posOrderRequest.getMac());
		paramMap.put("IP", posOrderRequest.getIp());
		paramMap.put("mobKey", posOrderRequest.getMobKey());

		paramMap.put("taccountId", posOrderRequest.getTaccountId());
		paramMap.put("userId", posOrderRequest.getUserId());

		paramMap.put("psamNo", posOrderRequest.getPsamNo());
		paramMap.put("psamPin", posOrderRequest.getPsamPin());
		paramMap.put("psamTrack", posOrderRequest.getPsamTrack());
		paramMap.put("randomNumber", posOrderRequest.getRandomNumber());

		// The encrypted amount is signed, not the plain value the caller passed.
		paramMap.put("orderAmt", posOrderRequest.getOrderAmt());
		paramMap.put("terSerialNo", posOrderRequest.getTerSerialNo());
		paramMap.put("formatID", posOrderRequest.getFormatID());
		paramMap.put("ksn", posOrderRequest.getKsn());
		paramMap.put("encTracks", posOrderRequest.getEncTracks());
		paramMap.put("track1Length", posOrderRequest.getTrack1Length());
		paramMap.put("track2Length", posOrderRequest.getTrack2Length());
		paramMap.put("track3Length", posOrderRequest.getTrack3Length());
		paramMap.put("maskedPAN", posOrderRequest.getMaskedPAN());
		paramMap.put("expiryDate", posOrderRequest.getExpiryDate());
		paramMap.put("cardHolderName", posOrderRequest.getCardHolderName());
		paramMap.put("cardPwd", posOrderRequest.getCardPwd());
		paramMap.put("distinguish", posOrderRequest.getDistinguish());

		paramMap.put("icData", posOrderRequest.getIcData());
		paramMap.put("cardType", posOrderRequest.getCardType());
		paramMap.put("cardSeq", posOrderRequest.getCardSeq());

		try {
			// A failure here leaves sign unset, and the request is still serialized below.
			String sign = ryfCrypto.signParams(signKeys, paramMap);
			posOrderRequest.setSign(sign);
		} catch (Exception e) {
		}
		return new Gson().toJson(posOrderRequest);
	}

	/**
	 * 构造7005查询请求对象Json
	 */
	public static String buildOrderQuery(Context context, String taccountId, SecureSigner ryfCrypto, String orderId) {
		// The 7005 query identifies an order by id alone and sends no card data or user id.
		PosOrderIdRequest posOrderIdRequest = new PosOrderIdRequest();
		SdkConfig.getInstance().populateRequest(context, posOrderIdRequest);
		posOrderIdRequest.setFunCode("7005");
		posOrderIdRequest.setMobKey(ryfCrypto.getEncryptedKey());

		// Only the merchant id is encrypted; the order id is set and signed in plain form.
		String taccountId_A = ryfCrypto.encryptWithKey(taccountId);// 加密
		posOrderIdRequest.setTaccountId(taccountId_A);
		posOrderIdRequest.setTorderId(orderId);// 订单号

		// These 8 signed keys are the common header plus taccountId and torderId.
		String[] signKeys = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "torderId" };

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("seq", posOrderIdRequest.getSeq());
		paramMap.put("funCode", posOrderIdRequest.getFunCode());
		paramMap.put("IMEI", posOrderIdRequest.getImei());
		paramMap.put("MAC", posOrderIdRequest.getMac());
		paramMap.put("IP", posOrderIdRequest.getIp());
		paramMap.put("mobKey", posOrderIdRequest.getMobKey());
		paramMap.put("taccountId", posOrderIdRequest.getTaccountId());
		paramMap.put("torderId", posOrderIdRequest.getTorderId());

		try {
			String sign = ryfCrypto.signParams(signKeys, paramMap);
			posOrderIdRequest.setSign(sign);
		} catch (Exception e) {
		}

		// The JSON is returned whether or not sign was set.
		return new Gson().toJson(posOrderIdRequest);
	}
}
