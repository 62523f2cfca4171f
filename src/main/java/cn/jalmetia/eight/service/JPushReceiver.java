/*
 * Reacts to two JPush broadcasts: a received notification becomes an ApnData with the local
 * receive time and is stored through ApnDaoUtil, and an opened notification starts
 * NotificationDetailsActivity with the broadcast's extras copied over. Any other action is
 * ignored.
 */
package cn.jalmetia.eight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.NotificationDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 极光推送的广播接收器：收到通知时存入推送消息表，用户点开通知时显示通知详情
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 保存收到的通知，推送消息列表从数据库读取
			ApnData apn = new ApnData();
			apn.setKey(bundle.getString(JPushInterface.EXTRA_MSG_ID));
			apn.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			apn.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
			// Time of receipt on this device, formatted as yyyy-MM-dd HH:mm:ss.
			apn.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			new ApnDaoUtil(context).addApn(apn);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 点开通知：把通知的内容交给通知详情界面
			Intent i = new Intent(context, NotificationDetailsActivity.class);
			i.putExtras(bundle);
			// A receiver's Context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

}
