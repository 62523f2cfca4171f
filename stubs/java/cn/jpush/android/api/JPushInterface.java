package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android SDK's JPushInterface, which no registry
 * serves. There is no push server and no push service behind it: init and
 * setDebugMode do nothing. It carries the names of the broadcasts the push
 * service sends to the app's receiver and of the extras they hold, so that a
 * "notification received/opened" broadcast can be sent by hand (or by a test).
 */
public class JPushInterface {

	/** Broadcast: a notification has arrived and is shown. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Broadcast: the user has opened a shown notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Extra: the message's id on the push server. */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	/** Extra: the notification's title. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	/** Extra: the notification's text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
