/*
 * Checks the claim alarm end to end. getClaimAlarm schedules one wake-up alarm; firing it runs
 * ClaimAlarmReceiver, which posts the reminder; clearNf then takes the reminder away. With the
 * switch closed nothing is posted, even when no game activity exists.
 */
package com.cynetia.amazon.free.card.cuteslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;

import com.cynetia.free.casino.game.slots.utils.CynetiaSlotUtils;
import com.cynetia.free.casino.game.slots.utils.SlotConstant;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClaimAlarmTest {

	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startGame() {
		// Building the activity makes it UnityPlayer.currentActivity before any plug-in call is
		// made.
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
	}

	private void fireAlarm() throws PendingIntent.CanceledException {
		// send() broadcasts the alarm's intent at once, but the receiver only runs when the main
		// looper idles.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void claimAlarmPostsTheFreeCoinsNotificationThatClearNfRemoves() throws Exception {
		long start = System.currentTimeMillis();
		CynetiaSlotUtils.getClaimAlarm(60);
		CynetiaSlotUtils.getClaimAlarm(60);
		// The second call replaces the first alarm instead of adding another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger time must fall 60 seconds after the start, within 5 seconds: a start of 1000
		// ms expects about 61000 ms.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - start - 60000) < 5000);
		fireAlarm();
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(SlotConstant.APP_NAME, notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(Arrays.asList(SlotConstant.GCM_MESSAGE_1, SlotConstant.GCM_MESSAGE_2, SlotConstant.GCM_MESSAGE_3)
				.contains(notification.extras.getString(Notification.EXTRA_TEXT)));
		// The tap intent resolves to UnityPlayerActivity as the package's launch activity.
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		CynetiaSlotUtils.clearNf();
		assertEquals(0, notifications.size());
	}

	@Test
	public void closedSwitchPostsNoNotificationEvenWithTheGameClosed() throws Exception {
		CynetiaSlotUtils.setGcmOpenStatus(0);
		CynetiaSlotUtils.getClaimAlarm(60);
		// With no current activity, the receiver can only read the switch through the context the
		// broadcast delivers.
		UnityPlayer.currentActivity = null;
		fireAlarm();
		assertEquals(0, notifications.size());
	}
}
