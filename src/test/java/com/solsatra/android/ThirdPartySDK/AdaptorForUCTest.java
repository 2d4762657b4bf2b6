package com.solsatra.android.ThirdPartySDK;

import static com.solsatra.android.ThirdPartySDK.ThirdPartySDKAdaptor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftSFHM.uc.GameActivity;

import eve.EveServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdaptorForUCTest {
	static GameActivity start() {
		// setup() takes the activity through create, start and resume, so the adaptor and the
		// first splash exist when it returns.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void startCreatesTheUcAdaptorAndShowsTheSplashFor2000ms() {
		GameActivity activity = start();
		assertTrue(m_adaptor_instance instanceof AdaptorForUC);
		// The first child of the content frame is the activity's FrameLayout.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) layout.getChildAt(0);
		assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());
		// The main looper is advanced by hand: at 1999 ms the splash is still there, and one more
		// millisecond runs the posted step that empties the layout.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertEquals(1, layout.getChildCount());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void initGivesResult1AndCountsIt() {
		GameActivity activity = start();
		m_initResult = 0;
		m_adaptor_instance.init();
		assertEquals(1, m_initResult);
		assertEquals(1, activity.initCount);
	}

	@Test
	public void backKeyExitsThroughUcButALongPressDoesNot() {
		GameActivity activity = start();
		// A repeat count of 1 marks a long press, which must leave the activity running.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(activity.isFinishing());
		((AdaptorForUC) m_adaptor_instance).createFloatButton();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(UCGameSDK.defaultSDK().m_floatButtonCreated);
		assertTrue(activity.isFinishing());
	}

	static EveServer s_eve = null;

	// the EVE stand-in, and the engine's updateEveUrl once for the whole run: the adaptor prefixes on each call
	static AdaptorForUC startWithEve() throws Exception {
		start();
		AdaptorForUC adaptor = (AdaptorForUC) m_adaptor_instance;
		if (s_eve == null) {
			// The adaptor's getSign becomes the server's salt, so the signs the adaptor computes
			// pass the server's check.
			s_eve = new EveServer(adaptor.getSign());
			adaptor.updateEveUrl(1, s_eve.m_url);
		}
		return adaptor;
	}

	@Test
	public void updateEveUrlPutsTheEveUrlsUnderTheBase() throws Exception {
		AdaptorForUC adaptor = startWithEve();
		assertEquals(s_eve.m_url + "/freemium/cn/uc/check_valid.php", adaptor.getCheckValidUrl());
		assertEquals(1, m_eveUrlUpdateState);
	}

	static int login(AdaptorForUC adaptor, String account) throws Exception {
		UCGameSDK.defaultSDK().m_account = account;
		// Both are cleared so that an answer left by an earlier test is not taken for this one.
		m_loginResult = m_status = 0;
		adaptor.login();
		// Login may answer on another thread, so this polls for at most 1000 × 10 ms, about 10 s;
		// on timeout it returns 0.
		for (int i = 0; m_loginResult == 0 && i < 1000; i++) {
			Thread.sleep(10);
		}
		return m_loginResult;
	}

	@Test
	public void loginKeepsTheAccountIdFromEveAndTheSession() throws Exception {
		AdaptorForUC adaptor = startWithEve();
		UCGameSDK.defaultSDK().m_floatButtonShown = false;
		assertEquals(1, login(adaptor, "10086"));
		assertTrue(UCGameSDK.defaultSDK().m_floatButtonShown);
		assertEquals("10086", adaptor.getUserName());
		assertEquals(UCGameSDK.defaultSDK().getSid(), adaptor.getPassword());
	}

	@Test
	public void loginFailsWhenClosedRefusedByEveOrByUc() throws Exception {
		AdaptorForUC adaptor = startWithEve();
		assertEquals(3, login(adaptor, null));
		int requests = s_eve.m_sidRequests;
		// A wrong salt fails every sign check. Three more sid requests are expected before the
		// result is 2 with status 6.
		s_eve.m_salt = "wrong";
		int result = login(adaptor, "10086");
		// The salt is restored at once because s_eve is shared with later tests.
		s_eve.m_salt = adaptor.getSign();
		assertEquals(2, result);
		assertEquals(6, m_status);
		assertEquals(requests + 3, s_eve.m_sidRequests);
		m_loginResult = m_status = 0;
		// A failing UC code fed straight to the login listener must give the same result 2 and
		// status 6.
		adaptor.m_LoginCB.callback(-10, "");
		assertEquals(2, m_loginResult);
		assertEquals(6, m_status);
	}

	@Test
	public void submitExtendDataHandsTheRoleToUc() throws Exception {
		start();
		JSONObject role = new JSONObject("{\"roleId\":\"7\",\"roleName\":\"hero\"}");
		m_adaptor_instance.submitExtendData(role);
		assertEquals("loginGameRole", UCGameSDK.defaultSDK().m_extendDataType);
		assertSame(role, UCGameSDK.defaultSDK().m_extendData);
	}

	static final String ITEM = "{\"billing\":{\"content_id\":\"gem_60\",\"price\":6},\"item\":{\"name\":\"60 gems\",\"quantity\":60}}";

	@Test
	public void createOrderGetsTheOrderIdFromEveOrSendsPayResult2() throws Exception {
		AdaptorForUC adaptor = startWithEve();
		ThirdPartySDKImpl.m_orderParameter = "{\"ggi\":\"54706\",\"acnum\":\"1\",\"clientID\":\"c\",\"credentials\":\"k\",\"dc\":\"d\"}";
		ThirdPartySDKImpl.m_payResult = 0;
		String orderId = adaptor.createOrder(ITEM);
		assertFalse(orderId.isEmpty());
		assertEquals(orderId, adaptor.getEcomOrderID());
		assertEquals(0, ThirdPartySDKImpl.m_payResult);
		// An item without billing data must give an empty order id and pay result 2.
		assertEquals("", adaptor.createOrder("{\"item\":{}}"));
		assertEquals(2, ThirdPartySDKImpl.m_payResult);
	}

	static int pay(Integer ucCode, String item) {
		UCGameSDK.defaultSDK().m_nextPayCode = ucCode;
		ThirdPartySDKImpl.m_payResult = 0;
		m_adaptor_instance.pay("T42", item);
		return ThirdPartySDKImpl.m_payResult;
	}

	@Test
	public void paySendsPaidFailedOrClosed() {
		start();
		assertEquals(1, pay(0, ITEM));
		// The billing price 6 must reach UC as the amount; the delta of 0 demands an exact match.
		assertEquals(6, UCGameSDK.defaultSDK().m_payment.m_amount, 0);
		assertEquals("T42", UCGameSDK.defaultSDK().m_payment.m_transactionNumCP);
		assertEquals(2, pay(-10, ITEM));
		assertEquals(3, pay(null, ITEM));
		assertEquals(2, pay(null, "not json"));
	}
}
