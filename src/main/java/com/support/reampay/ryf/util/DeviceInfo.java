/*
 * Static helpers that read device and app details for requests: the OS name, a build string, the
 * app version, telephony IDs, the Android ID, the hardware name, the Wi-Fi MAC and a local IPv4
 * address. generateSeqNo builds per-process sequence numbers. The private constructor stops
 * instances. Methods that take a Context look up the system service again on each call.
 */
package com.support.reampay.ryf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {
	public static final String TAG = DeviceInfo.class.getSimpleName();
	/**
	 * Shared by all callers and changed only inside the synchronized generateSeqNo. It starts at 0
	 * in each process, so the first number ends in 000001.
	 */
	private static int sequence = 0;

	private DeviceInfo() {

	}

	/**
	 * Synchronized on the class, so two threads never get the same counter value. The result is 14
	 * timestamp digits followed by the counter padded to six digits, so the third call's result
	 * ends in "000003" and is 20 characters long. %06d only pads and never truncates, so from the
	 * millionth call on the suffix grows to seven digits.
	 */
	public synchronized static String generateSeqNo() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String seqNo = formatter.format(now.getTime());

		sequence++;
		seqNo += String.format("%06d", sequence);

		return seqNo;
	}

	public static String getOsName() {
		return "Android";
	}

	/**
	 * Joins product, release and SDK level with colons, giving three fields such as
	 * "product:release:sdk".
	 */
	public static String getBuildInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append(Build.PRODUCT).append(":");
		builder.append(Build.VERSION.RELEASE).append(":");
		builder.append(Build.VERSION.SDK_INT);
		return builder.toString();
	}

	/**
	 * Returns null when the package manager cannot find this app's own package, after printing the
	 * stack trace.
	 */
	public static String getAppVersion(Context context) {
		String appVersion = null;
		PackageManager mgr = context.getPackageManager();
		try {
			PackageInfo info = mgr
					.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports, which can be null.
		return tm.getSubscriberId();
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getAndroidId(Context context) {
		return Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
	}

	@SuppressLint("NewApi")
	public static String getHardware() {
		return Build.HARDWARE;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Taken from the current Wi-Fi connection info rather than from the network interfaces.
		return info.getMacAddress();
	}

	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first
	 * non-loopback address whose text form is IPv4. It returns null when no address matches or
	 * when listing the interfaces throws a SocketException.
	 */
	public static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
			return null;
		}
		return null;
	}
}
