/*
 * Posts the free-coins reminder when the claim alarm fires, unless the game has turned its
 * notification switch off. It builds a notification titled with the app's name and showing one of
 * three messages at random. Tapping it opens the package's launch activity, and the notification
 * then clears itself.
 */
package com.cynetia.amazon.free.card.cuteslots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynetia.free.casino.game.slots.utils.SlotConstant;

import java.util.Random;

public class ClaimAlarmReceiver extends BroadcastReceiver {

	private static final String[] MESSAGES = {SlotConstant.GCM_MESSAGE_1, SlotConstant.GCM_MESSAGE_2, SlotConstant.GCM_MESSAGE_3};

	@Override
	public void onReceive(Context context, Intent intent) {
		// The switch that setGcmOpenStatus keeps; read from the given context, as the game may be closed.
		if (context.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE).getInt("preferenceGcmIsOpen", 1) != 1) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.star_on)
				.setContentTitle(SlotConstant.APP_NAME)
				.setContentText(MESSAGES[new Random().nextInt(MESSAGES.length)])
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes a later alarm replace a notification that is still showing, rather
		// than add a second one.
		notiManager.notify(1, notification);
	}
}
