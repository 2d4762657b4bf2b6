// Stand-in for the UC game SDK (sign-in and payment), which no registry serves.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Records calls in public fields of one shared instance so tests can steer and inspect them: login
 * reports -600 unless m_account is set, otherwise issues a fresh random sid for getSid, and pay
 * stores its PaymentInfo and reports any queued m_nextPayCode once.
 */
public class UCGameSDK {
	private static final UCGameSDK m_sdk = new UCGameSDK();

	public String m_account = null;	// signs in; null: the player closes the login
	private String m_sid = null;
	public boolean m_floatButtonCreated = false;
	public boolean m_floatButtonShown = false;
	public Integer m_nextPayCode = null;	// next payment's outcome, set only by tests
	public PaymentInfo m_payment = null;
	public String m_extendDataType = null;
	public JSONObject m_extendData = null;

	public static UCGameSDK defaultSDK() {
		return m_sdk;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo, UCCallbackListener<String> listener) {
		listener.callback(0, "");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		if (m_account == null) {
			listener.callback(-600, "");
			return;
		}
		m_sid = UUID.randomUUID().toString().replace("-", "");
		listener.callback(0, "");
	}

	public String getSid() {
		return m_sid;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener) {
		m_floatButtonCreated = true;
		listener.callback(0, "");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		if (!m_floatButtonCreated) {
			throw new UCCallbackListenerNullException();
		}
		m_floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		m_floatButtonCreated = false;
		m_floatButtonShown = false;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener) {
		m_payment = paymentInfo;
		if (m_nextPayCode != null) {
			listener.callback(m_nextPayCode, (m_nextPayCode == 0) ? new OrderInfo() : null);
			m_nextPayCode = null;
		}
		listener.callback(-500, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(-702, "");
	}

	public void submitExtendData(String type, JSONObject data) {
		m_extendDataType = type;
		m_extendData = data;
	}
}
