package com.valrevia.lock.valrevia.ble.dfu;

import android.app.Activity;
import android.os.Bundle;

/**
 * An empty activity that closes itself as soon as it is created.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls finish() right after creation, so no screen stays open.
		finish();
	}
}
