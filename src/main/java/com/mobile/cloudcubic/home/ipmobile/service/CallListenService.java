/*
 * Registers a call-state listener with the telephony service when the service is created and
 * removes it when the service is destroyed. The listener turns call-state changes into two
 * broadcasts. One with action "com.cloudcubic.mobile.call" goes out whenever the line goes
 * off-hook. One with action "com.cloudcubic.mobile.huagu" goes out on the next return to idle.
 * Binding is not supported.
 */
package com.mobile.cloudcubic.home.ipmobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallListenService extends Service {

	/**
	 * Kept so onDestroy can unregister this same instance; nulling it afterwards makes a second
	 * onDestroy skip the unregister.
	 */
	private MyPhoneStateListener phoneStateListener;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		TelephonyManager telManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);		
		phoneStateListener=new MyPhoneStateListener();
		// LISTEN_CALL_STATE limits callbacks to onCallStateChanged.
		telManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

	public class MyPhoneStateListener extends PhoneStateListener{
		
		// Set once a call goes off-hook, so that returning to idle is reported as a hang-up
		private boolean isHangUp=false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// An idle that is not preceded by off-hook sends nothing, such as a ringing call
				// that is never answered.
				if (isHangUp) {
					isHangUp=false;
					Intent intent = new Intent();
					intent.setAction("com.cloudcubic.mobile.huagu");
					sendBroadcast(intent);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("来电号码"+incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Intent intent = new Intent();
				intent.setAction("com.cloudcubic.mobile.call");
				sendBroadcast(intent);
				isHangUp=true;
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
	@Override
	public void onDestroy() {
		if (phoneStateListener!=null) {
			TelephonyManager telManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// LISTEN_NONE stops all callbacks to the listener before the reference is dropped.
			telManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
			phoneStateListener=null;
		}
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		return super.onStartCommand(intent, flags, startId);
	}
	
}
