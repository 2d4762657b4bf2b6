/*
 * Lazily created single instance whose exitApp finishes the activity recorded by the adaptor base
 * and then kills this process.
 */
package com.solsatra.android.ANMP.GloftSFHM.uc;

import android.os.Process;

import com.solsatra.android.ThirdPartySDK.ThirdPartySDKAdaptor;

public class ThirdPartyExitAppUtils {
	private static ThirdPartyExitAppUtils m_instance = null;

	public static ThirdPartyExitAppUtils getInstance() {
		if (m_instance == null) {
			m_instance = new ThirdPartyExitAppUtils();
		}
		return m_instance;
	}

	public void exitApp() {
		ThirdPartySDKAdaptor.m_activity_instance.finish();
		Process.killProcess(Process.myPid());
	}
}
