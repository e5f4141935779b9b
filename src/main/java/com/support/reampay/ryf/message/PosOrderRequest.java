/*
 * Builds the body of a POS payment request: the caller fills the account, PSAM, amount, terminal,
 * encrypted-track and card fields through setters, and each value goes out under the JSON key in
 * its @SerializedName. Every field is a String stored as given, with no trimming, format or length
 * checks, and any field left unset stays null. currencyCode and merSubOrderId can be set but
 * cannot be read back through this class.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * POS 交易请求
 */
public final class PosOrderRequest extends BaseRequest {
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("userId")
    private String userId;// 商户用户 ID
    @SerializedName("psamNo")
    private String psamNo;// PSAM 卡号
    /**
     * psamPin is a secret like cardPwd below; this class defines no toString of its own, unlike
     * PosOrderRevocationRequest, which masks these values.
     */
    @SerializedName("psamPin")
    private String psamPin;// PSAM 卡密码
    @SerializedName("psamTrack")
    private String psamTrack;// PSAM 卡密码轨迹数
    @SerializedName("randomNumber")
    private String randomNumber;// 主密钥因子
    @SerializedName("orderAmt")
    private String orderAmt;// 交易总金额
    /**
     * Setter only; with no getter, code holding this request cannot check which currency was set.
     */
    @SerializedName("currencyCode")
    private String currencyCode;// 币种
    @SerializedName("terSerialNo")
    private String terSerialNo;// POS 终端序列号
    /**
     * formatID, ksn, encTracks and the three track lengths each have their own setter; nothing
     * here checks that they agree, so mismatched values are sent as they are.
     */
    @SerializedName("formatID")
    private String formatID;//  POS 加密后数据所采用填充方式
    @SerializedName("ksn" )
    private String ksn;// 所用 DUKPT 密钥的 KSN
    @SerializedName("encTracks")
    private String encTracks;// POS 对交易磁道信息加密后数据
    /**
     * The lengths are strings, not numbers; a value such as 37 is held as the text 37, and nothing
     * here checks it against encTracks.
     */
    @SerializedName("track1Length" )
    private String track1Length;// 磁道 1 数据的明文长度
    @SerializedName("track2Length" )
    private String track2Length;// 磁道 2 数据的明文长度
    @SerializedName("track3Length" )
    private String track3Length;// 磁道 3 数据的明文长度
    /**
     * maskedPAN, expiryDate and cardHolderName are plain text beside the encrypted tracks and are
     * stored exactly as set.
     */
    @SerializedName("maskedPAN")
    private String maskedPAN;// 磁道卡脱敏主帐号
    @SerializedName("expiryDate")
    private String expiryDate;// 磁道卡有效期
    @SerializedName("cardHolderName")
    private String cardHolderName;// 磁道卡持有人姓名
    @SerializedName("cardPwd")
    private String cardPwd;// 交易密码
    @SerializedName("distinguish" )
    private String distinguish;// 识别号
    /**
     * The IC card fields sit beside the track fields; this class requires neither group, so both
     * may be set or both left null.
     */
    @SerializedName("icData")
    private String icData;// IC 卡数据
    @SerializedName("cardType")
    private String cardType;// 卡类型
    @SerializedName("cardSeq")
    private String cardSeq;// IC 卡序列号
    /**
     * Setter only, like currencyCode; the value can be written but not read back here.
     */
    @SerializedName("merSubOrderId" )
    private String merSubOrderId;// 合作方子订单号

    public String getTaccountId() {
        return taccountId;
    }

    public void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public void setPsamNo(String psamNo) {
        this.psamNo = psamNo;
    }

    public String getPsamPin() {
        return psamPin;
    }

    public void setPsamPin(String psamPin) {
        this.psamPin = psamPin;
    }

    public String getPsamTrack() {
        return psamTrack;
    }

    public void setPsamTrack(String psamTrack) {
        this.psamTrack = psamTrack;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    /**
     * The amount is free text with no decimal or range check, so 0, a negative number or an empty
     * string is stored all the same.
     */
    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTerSerialNo() {
        return terSerialNo;
    }

    public void setTerSerialNo(String terSerialNo) {
        this.terSerialNo = terSerialNo;
    }

    public String getFormatID() {
        return formatID;
    }

    public void setFormatID(String formatID) {
        this.formatID = formatID;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getEncTracks() {
        return encTracks;
    }

    public void setEncTracks(String encTracks) {
        this.encTracks = encTracks;
    }

    public String getTrack1Length() {
        return track1Length;
    }

    public void setTrack1Length(String track1Length) {
        this.track1Length = track1Length;
    }

    public String getTrack2Length() {
        return track2Length;
    }

    public void setTrack2Length(String track2Length) {
        this.track2Length = track2Length;
    }

    public String getTrack3Length() {
        return track3Length;
    }

    public void setTrack3Length(String track3Length) {
        this.track3Length = track3Length;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    /**
     * Stores the password string as passed; the field keeps it for the life of the object.
     */
    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardSeq() {
        return cardSeq;
    }

    public void setCardSeq(String cardSeq) {
        this.cardSeq = cardSeq;
    }

    public void setMerSubOrderId(String merSubOrderId) {
        this.merSubOrderId = merSubOrderId;
    }
}
