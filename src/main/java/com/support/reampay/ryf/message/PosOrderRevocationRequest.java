/*
 * Builds the body of a POS revocation request that points back to an earlier order by torderId and
 * repeats the account, PSAM, terminal, encrypted-track and card fields of a payment. Callers fill
 * it through plain setters that store values as given, and each value goes out under the JSON key
 * in its @SerializedName. toString builds a log text in which psamPin, encTracks and cardPwd are
 * masked; it stops after distinguish, so icData, cardType and cardSeq never appear in it.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * POS 交易撤销
 */

public final class PosOrderRevocationRequest extends BaseRequest {
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("userId")
    private String userId;// 商户用户 ID
    @SerializedName("psamNo")
    private String psamNo;// PSAM 卡号
    @SerializedName("psamPin")
    private String psamPin;// PSAM 卡密码
    @SerializedName("psamTrack")
    private String psamTrack;// PSAM 卡密码轨迹数
    @SerializedName("randomNumber")
    private String randomNumber;// 主密钥因子
    /**
     * Names the earlier order to revoke; unlike PosOrderRequest, this request has no amount,
     * currency or sub-order field.
     */
    @SerializedName("torderId")
    private String torderId;// 交易订单号
    @SerializedName("terSerialNo")
    private String terSerialNo;// P0S 终端序列号
    /**
     * Same group as in PosOrderRequest: formatID, ksn, encTracks and the track lengths are set one
     * by one and never checked against each other.
     */
    @SerializedName("formatID")
    private String formatID;// P0S 加密后数据所采用填充方式
    @SerializedName("ksn")
    private String ksn;// 所用 DUKPT 密钥的 KSN
    @SerializedName("encTracks")
    private String encTracks;// P0S 对交易磁道信息加密后数据
    @SerializedName("track1Length")
    private String track1Length;// 磁道 1 数据的明文长度
    @SerializedName("track2Length")
    private String track2Length;// 磁道 2 数据的明文长度
    @SerializedName("track3Length")
    private String track3Length;// 磁道 3 数据的明文长度
    @SerializedName("maskedPAN")
    private String maskedPAN;// 磁道卡脱敏主帐号
    @SerializedName("expiryDate")
    private String expiryDate;// 磁道卡有效期
    @SerializedName("cardHolderName")
    private String cardHolderName;// 磁道卡持有人姓名
    /**
     * Masking happens only in toString; the getter returns the value as set.
     */
    @SerializedName("cardPwd")
    private String cardPwd;// 交易密码
    @SerializedName("distinguish")
    private String distinguish;// 识别号
    /**
     * icData, cardType and cardSeq can be set and read, but they are left out of toString.
     */
    @SerializedName("icData")
    private String icData;// IC 卡数据
    @SerializedName("cardType")
    private String cardType;// 卡类型
    @SerializedName("cardSeq")
    private String cardSeq;// IC 卡序列号

    public String getTaccountId() {
        return taccountId;
    }

    /**
     * Setters keep whatever is passed, including null or empty text; no field is required before
     * the object is used.
     */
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
    
    /**
     * Stores the secret unmasked; getPsamPin returns it as set.
     */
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
    
    public String getTorderId() {
        return torderId;
    }
    
    /**
     * Without torderId the request names no order, and nothing here stops it from being left null.
     */
    public void setTorderId(String torderId) {
        this.torderId = torderId;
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
     * cardPwd, psamPin and encTracks are the three values that toString hides; if another secret
     * field is added, that list in toString has to grow with it.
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

    @Override
    public String toString() {
        // The label is a fixed string unlike the class name, so log searches must use
        // RequestParams4M_POSOrderRevocation.
        final StringBuilder sb = new StringBuilder("RequestParams4M_POSOrderRevocation{");
        // Each value is wrapped in single quotes. A null field appends the four characters null,
        // so an unset field prints as 'null' and cannot be told apart from the string "null".
        // psamPin, encTracks and cardPwd are secrets: a set value prints as '***'.
        sb.append("taccountId='").append(taccountId).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", psamNo='").append(psamNo).append('\'');
        // With psamPin set to 123456, this appends psamPin='***', so the length of the secret is
        // not revealed either.
        sb.append(", psamPin='").append(psamPin == null ? null : "***").append('\'');
        // psamTrack and randomNumber are printed as held, without masking.
        sb.append(", psamTrack='").append(psamTrack).append('\'');
        sb.append(", randomNumber='").append(randomNumber).append('\'');
        sb.append(", torderId='").append(torderId).append('\'');
        sb.append(", terSerialNo='").append(terSerialNo).append('\'');
        sb.append(", formatID='").append(formatID).append('\'');
        // ksn is printed in clear, while the encTracks after it are masked.
        sb.append(", ksn='").append(ksn).append('\'');
        sb.append(", encTracks='").append(encTracks == null ? null : "***").append('\'');
        sb.append(", track1Length='").append(track1Length).append('\'');
        sb.append(", track2Length='").append(track2Length).append('\'');
        sb.append(", track3Length='").append(track3Length).append('\'');
        // maskedPAN and expiryDate go into the text exactly as stored.
        sb.append(", maskedPAN='").append(maskedPAN).append('\'');
        sb.append(", expiryDate='").append(expiryDate).append('\'');
        // cardHolderName is printed in full, so each log line carries the holder's name.
        sb.append(", cardHolderName='").append(cardHolderName).append('\'');
        sb.append(", cardPwd='").append(cardPwd == null ? null : "***").append('\'');
        // distinguish is the last field printed, and the closing brace follows it directly.
        sb.append(", distinguish='").append(distinguish).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
