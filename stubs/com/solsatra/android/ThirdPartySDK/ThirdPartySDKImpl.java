// Stand-in for the game engine's native side (JNI).
package com.solsatra.android.ThirdPartySDK;

public class ThirdPartySDKImpl {
	public static String m_orderParameter = "{}";	// the engine's order parameters
	public static int m_payResult = 0;

	public static void nativeSetPayResult(boolean finished, int result) {
		m_payResult = result;
	}

	public static String nativeGetOrderParameter() {
		return m_orderParameter;
	}
}
