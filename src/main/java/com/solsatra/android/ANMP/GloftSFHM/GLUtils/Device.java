/*
 * Static helpers that read device facts: the telephony device id, the secure Android id, a
 * name-based UUID made from that id, a Dalvik-style user agent and the default locale's country.
 * init must run first, because getDeviceIMEI, getHDIDFV and getGLDID read the stored context.
 */
package com.solsatra.android.ANMP.GloftSFHM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's ids, user agent and country
 */

public class Device {
	private static Context m_context = null;

	public static void init(Context context) {
		// The application context is stored so that the static field does not hold on to an
		// activity.
		m_context = context.getApplicationContext();
	}

	public static String getDeviceIMEI() {
		try {
			return ((TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Without the phone-state permission the lookup throws, and callers get null instead.
			return null;
		}
	}

	public static String getHDIDFV() {
		String id = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing id becomes the empty string, so getGLDID still has bytes to hash.
		return (id != null) ? id : "";
	}

	public static String getGLDID() {
		// This is a version 3 (MD5) UUID of the id's bytes, so the same Android id gives the same
		// value on every call.
		return UUID.nameUUIDFromBytes(getHDIDFV().getBytes()).toString();
	}

	public static String getUserAgent() {
		return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
	}

	public static String retrieveDeviceCountry() {
		return Locale.getDefault().getCountry();
	}
}
