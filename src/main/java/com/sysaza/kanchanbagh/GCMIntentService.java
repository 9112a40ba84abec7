/*
 * Receives GCM callbacks for a fixed sender ID; registration, unregistration and errors are only
 * logged. Each message sets the shared notification count from its "badge" extra and starts
 * NotificationService. It then posts a notification that opens Splash with the message text, and
 * holds a wake lock for five seconds so the screen turns on.
 */
package com.sysaza.kanchanbagh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.qualelix.share.ShareData;

import java.util.Timer;
import java.util.TimerTask;

public class GCMIntentService extends GCMBaseIntentService {
  private static final String TAG = "QUALELIX::Service";
  public static final String SENDER_ID = "346599472936";
  
  public GCMIntentService() {
    super(SENDER_ID);
  }
  
  @Override
  protected void onRegistered(Context context, String registrationId) {
    Log.i(TAG, "onRegistered: registrationId=" + registrationId);
  }
  
  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
  }
  
  @Override
  protected void onMessage(final Context context, Intent data) {    
    String message = data.getStringExtra("message");
    int badge = 0;
    
    // Without a "badge" extra the shared count is set to 0; a non-numeric value makes parseInt
    // throw NumberFormatException before any notification is built.
    if(data.hasExtra("badge")) {
    	badge=Integer.parseInt(data.getStringExtra("badge"));
    }
    
    ((ShareData) getApplicationContext()).setNotificationCount(badge);
    
    Intent service = new Intent(this,NotificationService.class);
	startService(service);
    
    Intent intent = new Intent(this,Splash.class);
    intent.putExtra("message",message);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message,
    // replacing its "message" extra with the newest text.
    PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    		
    android.app.Notification notification = new Notification.Builder(this)
    		.setSmallIcon(R.drawable.ic_launcher)
    		.setWhen(System.currentTimeMillis())
    		.setContentTitle("DAV Kanchanbagh School")
    		.setContentText(message)
    		.setContentIntent(pIntent).getNotification();
    		
    		// Auto-cancel removes the notification once the user taps it.
    		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		
    			
    			notification.defaults |= Notification.DEFAULT_SOUND;
    				
    				// The app_name resource id is used as the notification id, so each message
    				// replaces the previous notification instead of adding another.
    				NotificationManager notificationManager = (NotificationManager)
    						getSystemService(Context.NOTIFICATION_SERVICE);
    				// Issue the notification
    				
    				notificationManager.notify(R.string.app_name, notification);

    			   // Wake the screen briefly so the new notification is seen
    			   PowerManager mPM = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
    			   // ACQUIRE_CAUSES_WAKEUP turns the screen on. The Timer releases the lock after
    			   // 5000 ms, which is 5 seconds, and then ends its thread.
    			   final PowerManager.WakeLock mWakelock = mPM.newWakeLock(
    			     PowerManager.FULL_WAKE_LOCK |
    			     PowerManager.ACQUIRE_CAUSES_WAKEUP,
    			     "GCM_PUSH");
    			   mWakelock.acquire();

    			   final Timer timer = new Timer();
    			   TimerTask task = new TimerTask() {

    			    @Override
    			    public void run() {
    			      mWakelock.release();
    			      timer.cancel();
    			    }
    			   };
    			   timer.schedule(task,5000);

  }
  
  @Override
  protected void onError(Context context, String errorId) {
    // Errors are logged without any retry here.
    Log.e(TAG, "onError: errorId=" + errorId);
  }
  

}
