/*
 * Returns a new default Apache HttpClient on each call; nothing is shared.
 */
package com.solsatra.android.ThirdPartySDK;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class ThirdPartySDKSocketFactory {
	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
