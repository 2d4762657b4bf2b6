/*
 * Connects the game's third-party SDK layer to the UC game SDK for init, login, payment and exit.
 * init configures the SDK and reports its result through setInitResult. The login callback stores
 * the session id, shows the float button, then fetches the user id from a backend on a worker
 * thread. Purchases run in two steps: createOrder asks the backend for an order code, then pay
 * hands the amount to the SDK and holds the outcome in m_pay_result until code -500 reports it to
 * native code. The backend paths stay relative until updateEveUrl prefixes them, so it must run
 * before the HTTP calls.
 */
package com.solsatra.android.ThirdPartySDK;

import android.text.TextUtils;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.solsatra.android.ANMP.GloftSFHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftSFHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftSFHM.uc.ThirdPartyExitAppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UCAdaptor
 */

public class AdaptorForUC extends ThirdPartySDKAdaptor {
	/**
	 * CPID, GAMEID and SERVERID go into GameParamInfo at init; CPID and GAMEID are also part of
	 * the text signed in GetUcid.
	 */
	private final int CPID = 26448;
	private final int GAMEID = 542695;
	private final int SERVERID = 3413;//服务区Id
	private final boolean DEBUGMODE = false;
	
	/**
	 * Static and relative; updateEveUrl with type 1 prepends a base URL for all instances, and
	 * each such call prepends again.
	 */
	private static String APP_URL_GET_USERINFO = "/freemium/cn/uc/userSidInfo.php";
	private static String APP_URL_ORDER = "/freemium/cn/uc/order.php";
	private static String APP_URL_CHECK_VALID = "/freemium/cn/uc/check_valid.php";
	
	/**
	 * Set when a login succeeds and cleared by login(), so a later -600 code does not report login
	 * result 3 after a success.
	 */
	boolean onSuccessCallback = false;
	private String m_ucid = null;
	String m_sid = null;
	private String m_orderId = null;
	/**
	 * Three states: null means no pay callback yet, true means success with an order, false means
	 * failure; it is read when code -500 arrives.
	 */
	Boolean m_pay_result = null;

	public AdaptorForUC(GameActivity gameActivity) {
		super(gameActivity);
		
		addSplashItem("SolsatraLogo", "splash_solsatra.png", 2000);
	}
	
	@Override
	protected int init() {
		try {
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().setFullScreen(true);
			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setCpId(CPID);
			gameParamInfo.setGameId(GAMEID);
			gameParamInfo.setServerId(SERVERID);
			gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
		
			// initCount is raised before initSDK, so it counts attempts even when initSDK throws.
			m_activity_instance.initCount++;
			// Callback code 0 maps to init result 1 and any other code to 2; a thrown exception
			// also gives 2. The method returns 0 at once because the result arrives
			// asynchronously.
			UCGameSDK.defaultSDK().initSDK(m_activity_instance, UCLogLevel.DEBUG, DEBUGMODE, gameParamInfo, new UCCallbackListener<String>() {
			@Override
				public void callback(int code, String msg) {
				
				switch (code) {
				
				case 0:
				{
					m_adaptor_instance.setInitResult(1);
					break;
				}
				default:
				{
					m_adaptor_instance.setInitResult(2);
				}
				}
			}
			});
		} catch (Exception e ){
			m_adaptor_instance.setInitResult(2);
			
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	protected int deInit() {
		
		return 0;
	}
	
	UCCallbackListener<String> m_LoginCB = new UCCallbackListener<String>() {
		
		@Override
		public void callback(int code, String msg) {
			switch (code){
			case 0:
			{
				// The sid must be stored before the thread starts, because GetUcid signs its
				// request with it.
				m_sid = UCGameSDK.defaultSDK().getSid();
				createFloatButton();
				showFloatButton();
				onSuccessCallback = true;

				// fetch the ucid from the server, trying up to three times
				new Thread() {
					@Override
					public void run() {
						int result = -1;
						// Up to three attempts are made. result stays -1 only if all three fail,
						// which sets status 6 and login result 2; failing twice and then
						// succeeding gives login result 1.
						for (int i = 0; i < 3; i++) {
							result = GetUcid();
							if (result == 0) {
								m_adaptor_instance.setLoginResult(1);
								break;
							}
						}
						if (result == -1) {
							setStatus(6);
							m_adaptor_instance.setLoginResult(2);
						}
					}
				}.start();
				break;
			}
			// Code -600 reports login result 3 only if no success callback has come since login()
			// was called.
			case -600:{
				if (!onSuccessCallback) {
					m_adaptor_instance.setLoginResult(3);
				}
				break;
			}
			default:{
				m_adaptor_instance.setLoginResult(2);
				setStatus(6);
				break;
			}
			}

		}
	};
	

	@Override
	protected int login() {
		onSuccessCallback = false;
		try {
			// If this exception is thrown it is only logged, and no login result is set.
			UCGameSDK.defaultSDK().login(m_activity_instance, m_LoginCB);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
		return 0;

	}
	
	/**
	 * Returns 0 after storing m_ucid, otherwise -1. The sign is the MD5 of sid, CPID and GAMEID
	 * joined by "_" with getSign() appended, e.g. sid "abc" signs "abc_26448_542695" followed by
	 * that suffix.
	 */
	final int GetUcid(){
		HttpClient httpClient = ThirdPartySDKSocketFactory.getNewHttpClient();
		try {
			final String sign = Md5Encrypt(m_sid + "_" + CPID + "_"
					+ GAMEID + getSign());
			String param = "sid=" + m_sid + "&gameId=" + GAMEID + "&cpId="
					+ CPID + "&sign=" + sign;
			String urlString = APP_URL_GET_USERINFO + "?" + param;

			HttpGet httpGet = new HttpGet(urlString);

			HttpResponse response = httpClient.execute(httpGet);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			StringBuffer buffer = new StringBuffer("");
			String line = "";
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();

			String result = buffer.toString();
			// Any body containing FAIL counts as failure; otherwise data.ucid must exist, else the
			// JSONException path returns -1.
			if (!result.contains("FAIL")) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.getJSONObject("data");
				m_ucid = data.getString("ucid");
				return 0;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path; each call makes and shuts down its own client.
			httpClient.getConnectionManager().shutdown();
		}
		return -1;
	}

	final void createFloatButton() {
		// Posted to the activity's UI thread so it can be called from SDK callbacks; exceptions
		// are only logged and the button callback ignores its result.
		m_activity_instance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(m_activity_instance, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
						}
					});
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		});

	}

	final void destoryFloatButton() {
		m_activity_instance.runOnUiThread(new Runnable() {
			public void run() {

				UCGameSDK.defaultSDK().destoryFloatButton(m_activity_instance);
			}
		});
	}

	final void showFloatButton() {
		m_activity_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(m_activity_instance, 0, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected int logout() {

		// Returns 1 without calling the SDK.
		return 1;
	}

	@Override
	protected int pay(final String payname, String item_desc) {
		try{
			// Resets the outcome for this purchase; setCancelPayWithoutCBResult stays false until
			// a callback arrives or an exception occurs.
			m_pay_result = null;
			setCancelPayWithoutCBResult(false);
			JSONObject item_obj = new JSONObject(item_desc);
			JSONObject billing_obj = item_obj.getJSONObject("billing");
			JSONObject order_info = item_obj.getJSONObject("item");
			// These values are discarded, but a missing key throws JSONException, so a malformed
			// item_desc goes to the catch block and reports failure.
			billing_obj.getString("content_id");
			order_info.getString("name");
			order_info.getDouble("quantity");
			double price = billing_obj.getDouble("price");

			PaymentInfo paymentinfo = new PaymentInfo();  
			// The double price is narrowed to float, and payname becomes the CP transaction
			// number.
			paymentinfo.setAmount((float) price);//支付金额
			paymentinfo.setTransactionNumCP(payname);
			UCGameSDK.defaultSDK().pay(m_activity_instance.getApplicationContext(), paymentinfo, new UCCallbackListener<OrderInfo>(){
			 	@Override
                public void callback(int code, OrderInfo orderInfo) {
					setCancelPayWithoutCBResult(true);
                    switch (code) {
                        // -500 reports the stored outcome: null gives 3, true gives 1, false gives
                        // 2. Code 0 with an order and then -500 gives nativeSetPayResult(true, 1).
                        case -500:
							if (m_pay_result == null) {
								ThirdPartySDKImpl.nativeSetPayResult(true, 3);
							}
                            else if (m_pay_result) {
								ThirdPartySDKImpl.nativeSetPayResult(true, 1);
							}
							else{
								ThirdPartySDKImpl.nativeSetPayResult(true, 2);
							}
                            break;
                        case 0:
						{
							// Code 0 with a null orderInfo still counts as a failure.
							if (orderInfo!= null)
							{
								m_pay_result = true;
							}
							else{
								m_pay_result = false;
							}
							break;
						}
						default:
						{
							m_pay_result = false;
							break;
						}
					}
				}} );
		}
		catch(Exception exp){
			// On any exception, failure code 2 is reported at once without waiting for a callback.
			m_pay_result = null;
			setCancelPayWithoutCBResult(true);
			ThirdPartySDKImpl.nativeSetPayResult(true, 2);
			exp.printStackTrace();
		}
		
		return 0;
	}
	
	
	@Override
	protected String createOrder(String item_desc) {
		String paycode = "";
		m_orderId = "";
		HttpClient client = ThirdPartySDKSocketFactory.getNewHttpClient();
		try {
			JSONObject item_obj = new JSONObject(item_desc);
			JSONObject billing_obj = item_obj.getJSONObject("billing");
			JSONObject order_info = item_obj.getJSONObject("item");
			String key = billing_obj.getString("content_id");
			order_info.getString("name");
			order_info.getDouble("quantity");
			double price = billing_obj.getDouble("price");

			// The price becomes integer hundredths by truncation, e.g. 6.0 becomes 600.
			int nPrice = (int) (price * 100);

			String orderParam = ThirdPartySDKImpl.nativeGetOrderParameter();
			JSONObject orderParamObj = new JSONObject(orderParam);

			/* EVE订单参数 */
			String content_price = getSDoublePriceHaveXDecimal(nPrice,
					100, 2);
			String igp = "SFHM";
			String channel = getPlatEcomChannelId();
			
			final String imeiStr = Device.getDeviceIMEI();
			// An empty IMEI is sent as the text "null".
			String imei = TextUtils.isEmpty(imeiStr) ? "null" : imeiStr;
			String hdidfv = Device.getHDIDFV();
			String gliveId = Device.getGLDID();
			gliveId = "0";
			// Spaces are stripped before the user agent goes into the query string.
			String ua = Device.getUserAgent().replaceAll(" ", "");
			String ggi = "54706";
			// MD5 of contentId and price joined by "_", followed by getSign().
			String sign = Md5Encrypt(key + "_" + content_price + getSign());
			String param = "contentId=" + key + "&content_price="
					+ content_price + "&channel=" + channel + "&igp=" + igp
					+ "&imei=" + imei + "&gliveId=" + gliveId + "&ggi=" + ggi
					+ "&sign=" + sign + "&ua=" + ua;

			String urlString = APP_URL_ORDER + "?" + param;

			HttpGet httpGet = new HttpGet(urlString);
			httpGet.addHeader("price", content_price);
			httpGet.addHeader("contentId", key);
			// Each of these keys must exist in the native order parameters; a missing one throws
			// JSONException and leaves paycode empty.
			httpGet.addHeader("x-up-gl-ggi", orderParamObj.getString("ggi"));
			httpGet.addHeader("x-up-gl-acnum",
					orderParamObj.getString("acnum"));
			httpGet.addHeader("x-up-gl-fed-client-id",
					orderParamObj.getString("clientID"));
			httpGet.addHeader("x-up-gl-fed-credentials",
					orderParamObj.getString("credentials"));
			httpGet.addHeader("x-up-gl-fed-dc",
					orderParamObj.getString("dc"));
			httpGet.addHeader("x-up-gl-imei", imei);
			httpGet.addHeader("x-up-gl-hdidfv", hdidfv);
			HttpResponse response = client.execute(httpGet);

			// A non-200 status leaves paycode empty.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));

				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				reader.close();

				String result = buffer.toString();
				// The text after the prefix is the order code, e.g. "SUCCESS|ABC" yields "ABC",
				// which is also kept for getEcomOrderID.
				if (result.contains("SUCCESS|")) {
					paycode = result.substring("SUCCESS|".length());
					m_orderId = paycode;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
			// Whenever no order code was obtained, failure 2 is reported to native code here, and
			// the caller receives "".
			if (TextUtils.isEmpty(paycode)) {
				ThirdPartySDKImpl.nativeSetPayResult(true, 2);
			}
		}
		return paycode;
	}
	
	@Override
	public void updateEveUrl(int type, String url){
		// Only type 1 changes the URLs, but the update state is recorded for any type.
		if(type == 1){
			 APP_URL_GET_USERINFO = url + APP_URL_GET_USERINFO;
			 APP_URL_ORDER = url + APP_URL_ORDER;
			 APP_URL_CHECK_VALID = url + APP_URL_CHECK_VALID;
		}
		
		setEVEUrlUpdateState(type);
	}
	
	@Override
	public String getSign(){
		return "_YOUR_SIGN_SALT";
	}
	
	@Override
	public long getCheckValidLimitTime() {
		return 10;
	}

	@Override
	public String getCheckValidUrl() {
		return APP_URL_CHECK_VALID;
	}
	
	@Override
	public String getCountry() {
		return Device.retrieveDeviceCountry();
	}


	@Override
	public String getEcomOrderID() {
		// Never returns null; gives "" before an order succeeds.
		return (m_orderId != null && !m_orderId.isEmpty()) ? m_orderId : "";
	}


	@Override
	public String getPassword() {
		// The session id serves as the password, or "" before login.
		return (m_sid != null)?m_sid:"";
	}


	@Override
	public String getPlatEcomChannelId() {
		return "1";
	}


	@Override
	public String getPlatEcomName() {
		return "uc";
	}


	@Override
	public String getPlatFedName() {
		return "ucgame";
	}


	@Override
	public String getUserName() {
		return (m_ucid != null)?m_ucid:"";
	}


	@Override
	public boolean isAnonymousLogin() {
		return false;
	}
	
	@Override
	public void askToExitGame() {
		// Only a short press of the back key opens the SDK exit dialog.
		if (!m_isLongPress && m_isBackKey) {
			UCGameSDK.defaultSDK().exitSDK(m_activity_instance, new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {
					// Only code -702 removes the float button and exits the app; any other code
					// leaves the game running.
					if (-702 == code)
					{
						// exit
						destoryFloatButton();
						ThirdPartyExitAppUtils.getInstance().exitApp();
					}
				}
			});
		}
	}
	
	@Override
	public boolean isCanReLogin() {
		return true;
	}

	@Override
	public void submitExtendData(JSONObject extData) {
		try{
			// Any exception is caught and discarded, so callers see no error.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", extData); 
		}
		catch (Exception exp)
		{
			
		}
	}
}
