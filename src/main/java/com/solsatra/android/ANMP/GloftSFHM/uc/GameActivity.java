/*
 * Game activity that, on creation, gives Device its context and builds the UC adaptor, whose base
 * constructor records the adaptor and this activity in static fields. It then shows the adaptor's
 * splash images one at a time in a frame layout. Back-key presses go to the adaptor's exit prompt.
 */
package com.solsatra.android.ANMP.GloftSFHM.uc;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solsatra.android.ANMP.GloftSFHM.GLUtils.Device;
import com.solsatra.android.ThirdPartySDK.AdaptorForUC;
import com.solsatra.android.ThirdPartySDK.ThirdPartySDKAdaptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game: UC adaptor, splash and back key
 */

public class GameActivity extends Activity {
	public int initCount = 0;
	private ThirdPartySDKAdaptor m_adaptor = null;
	private FrameLayout m_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Device.init(this);
		m_adaptor = new AdaptorForUC(this);
		m_layout = new FrameLayout(this);
		setContentView(m_layout);
		showSplash(0);
	}

	final void showSplash(final int index) {
		// Clearing first removes the previous splash. It also leaves the layout empty once the
		// index passes the last item.
		m_layout.removeAllViews();
		if (index >= m_adaptor.m_splashItems.size()) {
			return;
		}
		ThirdPartySDKAdaptor.SplashItem item = m_adaptor.m_splashItems.get(index);
		ImageView view = new ImageView(this);
		try {
			// A missing asset is only logged, and an empty ImageView still holds the slot for the
			// item's time, so the sequence goes on.
			InputStream in = getAssets().open(item.m_file);
			view.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_layout.addView(view);
		// Example: with one 2000 ms item, the image appears at 0 ms and the call with index 1
		// empties the layout at 2000 ms.
		m_layout.postDelayed(new Runnable() {
			public void run() {
				showSplash(index + 1);
			}
		}, item.m_time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_adaptor.m_isBackKey = true;
			// A repeat count above zero marks a held key. Both flags are set before askToExitGame
			// so that the adaptor can read them.
			m_adaptor.m_isLongPress = event.getRepeatCount() > 0;
			m_adaptor.askToExitGame();
			// Returning true consumes the event, so the default back handling does not finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
