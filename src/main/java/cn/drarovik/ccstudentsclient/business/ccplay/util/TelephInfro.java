/*
 * Activity subclass that reads the device's IMEI and IMSI through the telephony service, its own
 * package name, and the version code of a fixed package. Each method relies on the Activity's
 * context, so it only works on an instance that the framework has attached to a context.
 */
package cn.drarovik.ccstudentsclient.business.ccplay.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 获得手机的一些信息。
 */
public class TelephInfro extends Activity {
	
	/**
	 * Fetched again on each call to getImei or getImsi rather than kept from an earlier call.
	 */
	TelephonyManager telephonyManager;// 取得相关系统服务

	/**
	 * 手机IMEI
	 * 
	 * @return
	 */
	public String getImei() {
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Needs the phone-state permission; without it the platform throws a SecurityException or
		// returns null, depending on the Android version.
		return telephonyManager.getDeviceId();// 取出IMEI

	}

	/**
	 * 手机IMSI
	 * 
	 * @return
	 */
	public String getImsi() {
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();// 取出IMSI

	}

	/**
	 * 应用包名
	 * 
	 * @return
	 */
	public String getVersionName() {
		// Returns the package name rather than a version name.
		return getPackageName();
	}
	
	/**
	 * 指定客户端软件的版本号
	 * 
	 * @return
	 * @throws PackageManager.NameNotFoundException 
	 */
	public int getInfro() throws PackageManager.NameNotFoundException {
		// Looks up a hard-coded package, not this app, and throws NameNotFoundException when that
		// package is not installed.
		return getPackageManager().getPackageInfo(
				"com.splendor.mrobot2", 0).versionCode;
	}
}
