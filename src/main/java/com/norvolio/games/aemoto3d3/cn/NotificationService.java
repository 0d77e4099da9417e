/*
 * Runs in the background and, on a timer, posts a status-bar reminder that opens MainActivity.
 * Each onStartCommand replaces any running Timer with a new daemon Timer whose ReminderTask first
 * fires after waitMillisecond and then every spacingMillisecond. The task runs on the timer
 * thread, checks the time window and the per-window count, and posts message 1 to mHandler, which
 * builds and shows the notification on the thread that created the handler. The schedule values
 * are static and are overwritten with short debug values when MainActivity.isDebug is set.
 */
package com.norvolio.games.aemoto3d3.cn;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class NotificationService extends Service
{
	private static String TAG = "NotificationService";
	/**
	 * The window bounds are inclusive hours of day, or minutes in debug; with 7 to 24, hours 7
	 * through 23 qualify because HOUR_OF_DAY never exceeds 23.
	 */
	private  static int startTime = 7;
	private  static int endTime = 24;
	private static int maxCount = 3;
	/**
	 * Two hours in milliseconds is 7,200,000, well within int range.
	 */
	private static int waitMillisecond = 2 * 3600 * 1000;
	private static int spacingMillisecond = 2 * 3600 * 1000;
	
	private int notificationCount;
	private Timer timer;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d(TAG, "onCreate");
		
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
		Log.d(TAG, "onStartCommand");
		
		Log.d(TAG, "isDebug: " + MainActivity.isDebug);
		
		if(MainActivity.isDebug)
		{
			// These debug values stay in the static fields for the rest of the process, even if
			// isDebug is later cleared.
			startTime = 0;
			endTime = 30;
			waitMillisecond = 1 * 60 * 1000;
			spacingMillisecond = 30 * 1000;
		}
		
		if(timer != null)
		{
			// A restart resets the count so that the new schedule begins a fresh window.
			notificationCount = 0;
			timer.cancel();
			timer.purge();
			timer = null;
		}
	
		timer = new Timer(true);
		timer.schedule(new ReminderTask(), waitMillisecond, spacingMillisecond);
		
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
	
	@Override
	public void onDestroy()
	{
		if(timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private class ReminderTask extends TimerTask 
	{
        public void run() 
        {
        	Calendar calendar = Calendar.getInstance();
        	int currentTime = calendar.get(Calendar.HOUR_OF_DAY);
        	if(MainActivity.isDebug)
        	{
        		currentTime = calendar.get(Calendar.MINUTE);
        	}
        	// The count resets only on a tick outside the window. With two-hour spacing at least
        	// one tick lands in hours 0 to 6, giving up to three reminders a day; in debug,
        	// 30-second ticks reach minutes 31 to 59 every hour.
        	if(currentTime >= startTime && currentTime <= endTime)
        	{
	        	if(notificationCount < maxCount)
	        	{
	        		notificationCount++;
			    	
		        	// Posting to mHandler moves the building of the notification off the timer
		        	// thread.
		        	Message message = new Message();
		        	message.what = 1;
		        	mHandler.sendMessage(message);
		        }
        	}
        	else
        	{
        		notificationCount = 0;
        	}
        }
    }
	
	Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {  
            switch (msg.what) 
            {  
                case 1: 
                {
                	//jump to app
                	Intent intent = new Intent(NotificationService.this, MainActivity.class);
	        		// These flags reuse a running MainActivity at the top of its task instead of
	        		// stacking a new one.
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        		PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

	        		//notification
	        		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
					Notification mNotification = new Notification();
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					
			        mNotification.icon = R.drawable.app_icon;
					mNotification.tickerText = "黄金赛道已开启，可再次挑战了！";
					mNotification.defaults = Notification.DEFAULT_SOUND;
					mNotification.setLatestEventInfo(NotificationService.this, "3D 摩托 3", "黄金赛道已开启，可再次挑战了！", pendingIntent);
					// The fixed id 0 makes each reminder replace the previous one rather than add
					// another.
					notificationManager.notify(0, mNotification);
                } 
                break;  
                default: 
                	break;  
            }  
        }  
    };
}
