/*
 * Holds SDK-wide state in one lazily created instance: a connection flag, a terminal type and
 * three key strings set by callers, a cached device-info bean, and one shared SecureSigner handed
 * out by getHelper. populateRequest copies the cached device fields into each outgoing request and
 * adds a fresh sequence number. The cache is filled on the first getDeviceInfo call and rebuilt
 * only through ContextHelper.refresh, which keeps the cookie. Static helpers rewrite server URLs
 * from a system property and reject amounts that are not positive whole numbers.
 */
package com.support.reampay.ryf.config;

import android.content.Context;
import android.text.TextUtils;

import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.BaseBean;
import com.support.reampay.ryf.message.BaseRequest;
import com.support.reampay.ryf.util.DeviceInfo;

public class SdkConfig {
    public static final String[] DEVICE_MODELS = new String[]{"WisePad", "WP", "MPOS", "M36", "M188", "M198"};

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to an object that is not fully built.
     */
    private static volatile SdkConfig instance;

    private boolean connected = false;
    private String posType;
    private String pinKey;
    private String trackKey;
    private String sessionKey;

    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final String getPosType() {
        return posType;
    }

    public final void setPosType(String posType) {
        this.posType = posType;
    }

    public final String getSessionKey() {
        return sessionKey;
    }

    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public final String getPinKey() {
        return this.pinKey;
    }

    public final void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public final String getTrackKey() {
        return this.trackKey;
    }

    public final void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    private BaseBean deviceInfo;
    private SecureSigner secureSigner;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    private SdkConfig() {
    }

    /**
     * Only SecureSigner.class is recognised, and any other class gives null. The same signer
     * object is returned on every call, so keys made by generateKeys on it are shared by all
     * callers.
     */
    public final synchronized <T> T getHelper(Class<T> clz) {
        if (SecureSigner.class == clz) {
            if (secureSigner == null) {
                secureSigner = new SecureSigner();
            }
            return clz.cast(secureSigner);
        }
        return null;
    }

    /**
     * Device fields come from the cache, so the context matters only on the first fill. The
     * sequence number is generated anew for each request.
     */
    public final void populateRequest(Context context, BaseRequest requestBean) {
        BaseBean ba = getDeviceInfo(context);
        requestBean.setAppType(ba.getAppType());
        requestBean.setAppVersion(ba.getAppVersion());
        requestBean.setAppOs(ba.getAppOs());
        requestBean.setDeviceSN(ba.getDeviceSN());
        requestBean.setImei(ba.getImei());
        requestBean.setImsi(ba.getImsi());
        requestBean.setDeviceType(ba.getDeviceType());
        requestBean.setMac(ba.getMac());
        requestBean.setIp(ba.getIp());
        requestBean.setSeqNo(DeviceInfo.generateSeqNo());
    }

    /**
     * Once cached, later contexts are ignored and the same bean is returned. The cookie always
     * starts as an empty string.
     */
    public final BaseBean getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new BaseBean();
            deviceInfo.setAppType(DeviceInfo.getOsName());
            deviceInfo.setAppOs(DeviceInfo.getBuildInfo());
            deviceInfo.setAppVersion(DeviceInfo.getAppVersion(context));
            deviceInfo.setImei(DeviceInfo.getDeviceId(context));
            deviceInfo.setImsi(DeviceInfo.getSubscriberId(context));
            deviceInfo.setDeviceSN(DeviceInfo.getAndroidId(context));
            deviceInfo.setDeviceType(DeviceInfo.getHardware());
            deviceInfo.setMac(DeviceInfo.getMacAddress(context));
            deviceInfo.setIp(DeviceInfo.getLocalIp());
            deviceInfo.setCookie("");
        }
        return deviceInfo;
    }

    public final ContextHelper getContextHelper(Context context) {
        return new ContextHelper(context);
    }

    /**
     * 重新读取设备信息
     */
    public final class ContextHelper {
        private final Context context;

        ContextHelper(Context context) {
            this.context = context;
        }

        /**
         * The order matters: the cookie is read before the cache is cleared, then the bean is
         * rebuilt and the cookie restored. All other fields are re-read and the cookie survives.
         */
        public final void refresh() {
            String cookie = getDeviceInfo(context).getCookie();
            deviceInfo = null;
            getDeviceInfo(context).setCookie(cookie);
        }
    }

    /**
     * 系统属性 ryf.server 设置时, 以其(如 http://127.0.0.1:8680)替换地址中的协议、主机与端口
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("ryf.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Returns true for null or empty input, any '.', text Long cannot parse (including values
     * beyond long range), and zero or negatives. For example, "100" is valid, while "1.00", "0"
     * and "-5" are invalid.
     */
    public static boolean isInvalidAmount(String amount) {
        try {
            if (TextUtils.isEmpty(amount)
                    || amount.contains(".") || Long.parseLong(amount) <= 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            return true;
        }

        return false;
    }
}
