package com.solsatra.android.ThirdPartySDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftSFHM.uc.GameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdaptorForUCTest {
	static GameActivity start() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void startCreatesTheUcAdaptorAndShowsTheSplashFor2000ms() {
		GameActivity activity = start();
		assertTrue(ThirdPartySDKAdaptor.m_adaptor_instance instanceof AdaptorForUC);
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) layout.getChildAt(0);
		assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertEquals(1, layout.getChildCount());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void initGivesResult1AndCountsIt() {
		GameActivity activity = start();
		ThirdPartySDKAdaptor.m_initResult = 0;
		ThirdPartySDKAdaptor.m_adaptor_instance.init();
		assertEquals(1, ThirdPartySDKAdaptor.m_initResult);
		assertEquals(1, activity.initCount);
	}

	@Test
	public void backKeyExitsThroughUcButALongPressDoesNot() {
		GameActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(activity.isFinishing());
		((AdaptorForUC) ThirdPartySDKAdaptor.m_adaptor_instance).createFloatButton();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(UCGameSDK.defaultSDK().m_floatButtonCreated);
		assertTrue(activity.isFinishing());
	}
}
