/*
 * Serializable record of one card read: PSAM fields, encrypted track data with its KSN and
 * per-track lengths, masked PAN, expiry, holder name, IC-card data, card type and sequence number,
 * plus a merchant sub-order id. RequestBuilder copies its getters field by field into the 7011,
 * 2009 and 7010 requests. Several fields, such as psamNo, psamPin, psamTrack, formatID,
 * randomNumber and cardHolderName, have getters but no setters in this class, so they keep their
 * default null or 0 apart from deserialization.
 */
package com.support.reampay.ryf.message;

import java.io.Serializable;
import java.util.Arrays;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or removing fields changes it.
 */
public final class CardBean implements Serializable {
	private int id;
	private String cmd;
	private String encCardNo;
	private String psamMac;
	private String psamNo;
	private String psamPin;
	private String psamTrack;

	private String terSerialNo;
	private String formatID;
	private String ksn;
	private String encTracks;
	/**
	 * The track lengths default to 0, and the builders send them through String.valueOf, so an
	 * unset length goes out as "0".
	 */
	private int track1Length;
	private int track2Length;
	private int track3Length;
	private String randomNumber;
	private String maskedPAN;
	private String expiryDate;
	private String cardHolderName;

	/**
	 * These arrays are private and are read only by toString in this class, where encTrack is
	 * masked and the others are printed in full.
	 */
	private byte[] Card_encTrack = null;
	private byte[] Card_random = null;
	private byte[] Card_terserilNo = null;
	private byte[] Card_MAC = null;
	private byte[] Card_version = null;

	private String icData = null;
	private String cardType = null;
	private String cardSeq = null;

	private String merSubOrderId;

	public final String getMerSubOrderId() {
		return merSubOrderId;
	}

	public final void setMerSubOrderId(String merSubOrderId) {
		this.merSubOrderId = merSubOrderId;
	}

	public final String getPsamNo() {
		return psamNo;
	}

	public final String getPsamPin() {
		return psamPin;
	}

	public final String getPsamTrack() {
		return psamTrack;
	}

	public final String getTerSerialNo() {
		return terSerialNo;
	}

	/**
	 * Writes terSerialNo, so getTerSerialNo returns this value; buildCardQuery encrypts it, while
	 * buildCardTrade and buildPayment take terSerialNo from getPsamNo instead.
	 */
	public final void setDeviceNo(String deviceNo) {
		this.terSerialNo = deviceNo;
	}

	public final String getFormatID() {
		return formatID;
	}

	public final String getKsn() {
		return ksn;
	}

	public final void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public final String getEncTracks() {
		return encTracks;
	}

	public final void setEncTracks(String encTracks) {
		this.encTracks = encTracks;
	}

	public final int getTrack1Length() {
		return track1Length;
	}

	public final int getTrack2Length() {
		return track2Length;
	}

	public final void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	public final int getTrack3Length() {
		return track3Length;
	}

	public final void setTrack3Length(int track3Length) {
		this.track3Length = track3Length;
	}

	public final String getRandomNumber() {
		return randomNumber;
	}

	public final String getMaskedPAN() {
		return maskedPAN;
	}

	public final void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public final String getExpiryDate() {
		return expiryDate;
	}

	public final void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public final String getCardHolderName() {
		return cardHolderName;
	}

	public final String getIcData() {
		return icData;
	}

	public final void setIcData(String icData) {
		this.icData = icData;
	}

	public final String getCardType() {
		return cardType;
	}

	public final void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public final String getCardSeq() {
		return cardSeq;
	}

	public final void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	@Override
	public final String toString() {
		// psamPin, encTracks and Card_encTrack print as "***" when non-null and as null otherwise;
		// the other byte arrays use Arrays.toString, so {1, 2} prints as "[1, 2]".
		return "CardBean{" + "id=" + id + ", cmd='" + cmd + '\'' + ", encCardNo='" + encCardNo + '\'' + ", psamMac='"
				+ psamMac + '\'' + ", psamNo='" + psamNo + '\'' + ", psamPin='" + (psamPin == null ? null : "***") + '\'' + ", psamTrack='"
				+ psamTrack + '\'' + ", terSerialNo='" + terSerialNo + '\'' + ", formatID='" + formatID + '\'' + ", ksn='"
				+ ksn + '\'' + ", encTracks='" + (encTracks == null ? null : "***") + '\'' + ", track1Length=" + track1Length
				+ ", track2Length=" + track2Length + ", track3Length=" + track3Length + ", randomNumber='"
				+ randomNumber + '\'' + ", maskedPAN='" + maskedPAN + '\'' + ", expiryDate='" + expiryDate + '\''
				+ ", cardHolderName='" + cardHolderName + '\'' + ", Card_encTrack=" + (Card_encTrack == null ? null : "***")
				+ ", Card_random=" + Arrays.toString(Card_random) + ", Card_terserilNo="
				+ Arrays.toString(Card_terserilNo) + ", Card_MAC=" + Arrays.toString(Card_MAC) + ", Card_version="
				+ Arrays.toString(Card_version) + '}';
	}
}
