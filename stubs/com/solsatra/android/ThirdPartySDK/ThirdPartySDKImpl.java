// Stands in for the game engine's native side (JNI), a host that this project does not hold.
package com.solsatra.android.ThirdPartySDK;

public class ThirdPartySDKImpl {
	public static String m_orderParameter = "{}";	// the order parameters JSON that the engine holds
	public static int m_payResult = 0;

	public static void nativeSetPayResult(boolean finished, int result) {
		m_payResult = result;
	}

	public static String nativeGetOrderParameter() {
		return m_orderParameter;
	}
}
