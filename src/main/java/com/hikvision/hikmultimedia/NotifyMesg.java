/*
 * Posts and cancels Android status-bar notifications and vibration for recording, audio and upload
 * states through one shared instance. Callers set the intent action, icon, title and summary
 * string resource ids, and id through the setters before calling addNotification, which reads
 * those fields. The delete methods cancel fixed ids from HikMultimediaConstant. The upload
 * notification is kept in recNotify so updateNotificationProgress can rebuild it with a new value,
 * and delNotification drops it when REC_NOTIFICATION_ID is cancelled.
 */
package com.hikvision.hikmultimedia;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

public class NotifyMesg {

	/**
	 * With repeat index -1 the pattern plays once: 0 ms delay, 250 ms on, 250 ms off, 250 ms on,
	 * about 750 ms in all.
	 */
	private static final long[] DEFAULT_VIBRATE_PATTERN = { 0, 250, 250, 250 };
	Context mContext;

	private String strIntent;
	private int drawable;
	private int tickerText;
	private int title;
	private int summary;
	private int id;

	private static NotifyMesg uniqueInstance = null;

	Notification notification;
	NotificationManager nm;
	Notification recNotify;

	/**
	 * The first call creates the instance with its context; later calls return that same instance
	 * and ignore their context argument.
	 */
	public static NotifyMesg getInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new NotifyMesg(context);
		}
		return uniqueInstance;
	}

	public String getStrIntent() {
		return strIntent;
	}

	public void setStrIntent(String strIntent) {
		this.strIntent = strIntent;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getTickerText() {
		return tickerText;
	}

	public void setTickerText(int tickerText) {
		this.tickerText = tickerText;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getSummary() {
		return summary;
	}

	public void setSummary(int summary) {
		this.summary = summary;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public NotifyMesg(Context context) {
		this.mContext = context;
		nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds a bare notification with only LED fields: color is ARGB, and onMS and offMS are the
	 * blink on and off times in milliseconds. Posting under an id already in use replaces the
	 * earlier notification.
	 */
	@SuppressLint("NewApi")
	public void SetLedNotification(int led_notification_id, int onMS, int offMS, int color,
			int priority) {
		notification = new Notification();
		notification.icon = R.drawable.ic_notify;
		notification.ledARGB = color;
		notification.ledOnMS = onMS;
		notification.ledOffMS = offMS;
		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		notification.priority = priority;
		nm.notify(led_notification_id, notification);
	}

	public void stopRecordDelNotify() {
		vibrator();
		// NOTIFICATION_ID is cancelled by both the recording and audio stop paths. Cancelling an id with
		// nothing posted does nothing.
		delNotification(HikMultimediaConstant.RECORD_ID);
		delNotification(HikMultimediaConstant.NOTIFICATION_ID);
	}

	/**
	 * Same cancellations as stopRecordDelNotify(), but vibration happens only when bIsVibrator is
	 * true.
	 */
	public void stopRecordDelNotify(boolean bIsVibrator) {
		if (bIsVibrator) {
			vibrator();
		}
		delNotification(HikMultimediaConstant.RECORD_ID);
		delNotification(HikMultimediaConstant.NOTIFICATION_ID);
	}

	public void stopAudioDelNotify() {
		delNotification(HikMultimediaConstant.AUDIO_ID);
		delNotification(HikMultimediaConstant.NOTIFICATION_ID);
	}

	public void addNotification() {
		PendingIntent pi = null;
		// Only the START_VIDEO action gets an explicit component, so that broadcast goes to that
		// one receiver; any other action is sent as an implicit broadcast.
		if (("com.hikvision.video.START_VIDEO").equals(strIntent)) {
			Intent intent = new Intent("com.hikvision.video.START_VIDEO");
			ComponentName component = new ComponentName("com.hikvision.video",
					"com.hikvision.video.VideoStartReceive");
			intent.setComponent(component);
			pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		} else {
			pi = PendingIntent.getBroadcast(mContext, 0, new Intent(strIntent), 0);
		}
		Notification noti = new Notification.Builder(this.mContext)
				.setContentTitle(this.mContext.getString(title))
				.setContentText(this.mContext.getString(summary)).setSmallIcon(drawable)
				.setContentIntent(pi).setDefaults(Notification.DEFAULT_VIBRATE).build();
		// This assignment replaces every flag the builder set. FLAG_NO_CLEAR keeps the user from
		// clearing it, so it stays until delNotification(id) cancels it.
		noti.flags = Notification.FLAG_NO_CLEAR;
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);
		notificationManager.notify(id, noti);
	}

	public void addNotification(int ring) {
		PendingIntent pi = null;
		if (("com.hikvision.video.START_VIDEO").equals(strIntent)) {
			Intent intent = new Intent("com.hikvision.video.START_VIDEO");
			ComponentName component = new ComponentName("com.hikvision.video",
					"com.hikvision.video.VideoStartReceive");
			intent.setComponent(component);
			pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		} else {
			pi = PendingIntent.getBroadcast(mContext, 0, new Intent(strIntent), 0);
		}
		Notification noti = new Notification.Builder(this.mContext)
				.setContentTitle(this.mContext.getString(title))
				.setContentText(this.mContext.getString(summary)).setSmallIcon(drawable)
				.setContentIntent(pi).setDefaults(ring).build();
		noti.flags = Notification.FLAG_NO_CLEAR;
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);
		notificationManager.notify(id, noti);
	}

	/**
	 * Posts the ongoing video-upload notification under REC_NOTIFICATION_ID, with its progress at
	 * 0 of 100; onVideoUploadComplete deletes it once nothing is uploading.
	 */
	public void addRecordUpNotification() {
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent(strIntent), 0);
		recNotify = new Notification.Builder(this.mContext)
				.setContentTitle(this.mContext.getString(title))
				.setContentText(this.mContext.getString(summary)).setSmallIcon(drawable)
				.setContentIntent(pi).setOngoing(true).setProgress(100, 0, false).build();
		nm.notify(HikMultimediaConstant.REC_NOTIFICATION_ID, recNotify);
	}

	/**
	 * progress is shown against a maximum of 100, so 45 shows the bar 45% full. Nothing is posted
	 * when recNotify is null, that is, before addRecordUpNotification or after the upload
	 * notification was deleted.
	 */
	public void updateNotificationProgress(int progress) {
		if (recNotify == null) {
			return;
		}
		// recoverBuilder rebuilds from the stored notification, so title, text, icon and ongoing
		// state carry over and only the progress changes.
		recNotify = Notification.Builder.recoverBuilder(mContext, recNotify)
				.setProgress(100, progress, false).build();
		nm.notify(HikMultimediaConstant.REC_NOTIFICATION_ID, recNotify);
	}

	public void delNotification(int id) {
		if (id == HikMultimediaConstant.REC_NOTIFICATION_ID) {
			// Clearing recNotify makes later progress updates do nothing, so a late update cannot
			// post the cancelled notification again.
			recNotify = null;
		}
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	private void vibrator() {
		// Vibrates only when a context is present, playing the pattern once without repeating.
		if (mContext != null) {
			Vibrator vibrator = (Vibrator) mContext
					.getSystemService(mContext.VIBRATOR_SERVICE);
			vibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
		}
	}
}
