/*
 * Abstract base for a third-party SDK adaptor. Constructing one records the adaptor and its
 * GameActivity in static fields, where other code finds them. Subclasses add splash items for
 * GameActivity to play. They report SDK outcomes through the protected setters into volatile
 * static fields, so a value written on a callback thread can be seen on other threads. The
 * abstract methods cover init, login, pay, order creation, EVE URL updates and account data, with
 * helpers for MD5 hex and price text.
 */
package com.solsatra.android.ThirdPartySDK;

import com.solsatra.android.ANMP.GloftSFHM.uc.GameActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Adaptor base: the adaptor, its activity and the results kept for the engine
 */

public abstract class ThirdPartySDKAdaptor {
	public static ThirdPartySDKAdaptor m_adaptor_instance = null;
	public static GameActivity m_activity_instance = null;

	/**
	 * Every result starts at 0, which the tests' login helper treats as not yet answered.
	 */
	protected static volatile int m_initResult = 0;
	protected static volatile int m_loginResult = 0;
	protected static volatile int m_status = 0;
	protected static volatile boolean m_cancelPayWithoutCBResult = false;
	protected static volatile int m_eveUrlUpdateState = 0;

	public boolean m_isBackKey = false;
	public boolean m_isLongPress = false;
	/**
	 * GameActivity reads this list by index, so splash items play in the order they were added.
	 */
	public final ArrayList<SplashItem> m_splashItems = new ArrayList<SplashItem>();

	public static class SplashItem {
		public String m_file;
		public int m_time;
	}

	public ThirdPartySDKAdaptor(GameActivity gameActivity) {
		// Each new adaptor overwrites both statics, so only the last one constructed stays
		// reachable.
		m_activity_instance = gameActivity;
		m_adaptor_instance = this;
	}

	/**
	 * name is not stored; time is used as milliseconds by GameActivity's postDelayed.
	 */
	protected void addSplashItem(String name, String file, int time) {
		SplashItem item = new SplashItem();
		item.m_file = file;
		item.m_time = time;
		m_splashItems.add(item);
	}

	protected void setInitResult(int result) {
		m_initResult = result;
	}

	protected void setLoginResult(int result) {
		m_loginResult = result;
	}

	protected void setStatus(int status) {
		m_status = status;
	}

	protected void setCancelPayWithoutCBResult(boolean result) {
		m_cancelPayWithoutCBResult = result;
	}

	protected void setEVEUrlUpdateState(int state) {
		m_eveUrlUpdateState = state;
	}

	protected String Md5Encrypt(String s) {
		try {
			// The 16-byte digest is read as a positive number and zero-padded to 32 hex digits, so
			// leading zero bytes survive. Any failure gives the empty string.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	protected String getSDoublePriceHaveXDecimal(int value, int divisor, int decimals) {
		// Locale.US keeps a dot as the decimal mark. Example: value 600, divisor 100 and decimals
		// 2 give "6.00".
		return String.format(Locale.US, "%." + decimals + "f", (double) value / divisor);
	}

	protected abstract int init();
	protected abstract int deInit();
	protected abstract int login();
	protected abstract int logout();
	protected abstract int pay(String payname, String item_desc);
	protected abstract String createOrder(String item_desc);
	public abstract void updateEveUrl(int type, String url);
	public abstract String getSign();
	public abstract long getCheckValidLimitTime();
	public abstract String getCheckValidUrl();
	public abstract String getCountry();
	public abstract String getEcomOrderID();
	public abstract String getPassword();
	public abstract String getPlatEcomChannelId();
	public abstract String getPlatEcomName();
	public abstract String getPlatFedName();
	public abstract String getUserName();
	public abstract boolean isAnonymousLogin();
	public abstract void askToExitGame();
	public abstract boolean isCanReLogin();
	public abstract void submitExtendData(JSONObject extData);
}
