/*
 * Starts DialonceService for every broadcast received; nothing from the incoming intent is passed
 * on to the service.
 */
package com.melmelin.android.mobilebanking.dialonce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DialonceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, DialonceService.class);
		context.startService(service);
	}
}
