/*
 * Contract for managing a notification's lifecycle: progress updates, completion or error, posting
 * and clearing, and building one for foreground use.
 */
package in.white.sony.activebeats.util;

import android.app.Notification;

public interface NotificationHelper {

	public int getCount();

	public void completed();

	public void setError();

	public void createNotification(int newTask);

	public void clearNotification();
	
	public Notification createNotificationForForeground();

	public void progressUpdate(int percentageComplete);

	void createSongInfoNotification(int newTask);

}
