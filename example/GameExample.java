// Does Unity's part, which no registry serves: under Robolectric it starts Unity's activity, gives the device
// answers that Robolectric lacks, and calls each method of the plug-in as the game's scripts would, printing what
// each returns and, through the log, what each sends to Unity. Run it with the command in README.md.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cynetia.free.casino.game.slots.utils.CynetiaSlotUtils;
import com.cynetia.free.casino.game.slots.utils.MemoryUtils;
import com.cynetia.free.casino.game.slots.utils.SlotConstant;
import com.cynetia.free.casino.game.slots.utils.SlotUtilsTest;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

/**
 * Runs the plug-in with ShadowProcessMemory installed, so the process-memory calls at the end get
 * a 2048 kB Dalvik heap per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SlotUtilsTest.ShadowProcessMemory.class)
public class GameExample {

	/**
	 * Prints call + " -> " + result; a null result prints as "null".
	 */
	private static void show(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void play() throws Exception {
		// Sends every android.util.Log line to standard output, which is how the messages that
		// UnitySendMessage logs under the tag Unity become visible.
		ShadowLog.stream = System.out;
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work started from here on waits in this executor until runAll, so each
		// GcmMethod round below finishes before the next begins.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// setup() runs onCreate, which makes this activity UnityPlayer.currentActivity; the device
		// answers below are set on its system services.
		Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		// The device's answers.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1536 << 20 is 1,610,612,736 bytes, that is 1536 MB; the total below gives 4096 MB the
		// same way.
		memory.availMem = 1536L << 20;
		memory.totalMem = 4096L << 20;
		shadowOf(game.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		// Without a mounted state, the external storage size and the external file count stay at
		// 0.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are total, free and available blocks. The available count, 500 here and
		// 800 for external storage, is what the size figures multiply by the block size.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 500);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 900, 800);
		// One file on external storage gives getExternalFiles something to count.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
		photo.getParentFile().mkdirs();
		photo.createNewFile();
		ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
		// Fixed phone and Android ids make getUUID print an id derived from them; SlotUtilsTest
		// shows that the id changes when the device id does.
		phone.setDeviceId("356938035643809");
		phone.setSimSerialNumber("8991101200003204510");
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		show("getGcmOpenStatus()", CynetiaSlotUtils.getGcmOpenStatus());
		CynetiaSlotUtils.setGcmOpenStatus(1);
		CynetiaSlotUtils.SendEmail("support@example.com", "My coins are gone", "Help");
		// The email call starts a chooser wrapped around a send intent, and this prints that
		// chooser.
		show("SendEmail(..) started", shadowOf(game).getNextStartedActivity());
		show("getAvailableInternalMemorySize()", CynetiaSlotUtils.getAvailableInternalMemorySize());
		show("getAvailableExternalMemorySize()", CynetiaSlotUtils.getAvailableExternalMemorySize());
		show("getUUID()", CynetiaSlotUtils.getUUID());

		GameServer server = new GameServer();
		// Two rounds are needed: as PushRegistrationTest shows, the first only obtains a GCM id
		// and the second posts it, so registrations shows one entry.
		for (int call = 1; call <= 2; call++) {
			CynetiaSlotUtils.GcmMethod("player7", server.url(), SlotConstant.GAME_ID);
			background.runAll();
			// Runs what the background work posted back to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		show("game server registrations", server.registrations);
		server.stop();

		CynetiaSlotUtils.initVungle(SlotConstant.VUNGLE_APP_ID);
		show("getVungleIsAdPlayable()", CynetiaSlotUtils.getVungleIsAdPlayable());
		// The first play uses up the one playable ad; the second finds none and logs
		// onAdUnavailable.
		CynetiaSlotUtils.getVunglePlayAd();
		CynetiaSlotUtils.getVunglePlayAd();

		CynetiaSlotUtils.getClaimAlarm(60);
		// Fires the scheduled alarm at once instead of waiting 60 seconds; idling the main looper
		// lets ClaimAlarmReceiver run and post its notification.
		shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf(game.getSystemService(NotificationManager.class));
		// This holds only because the switch was left open by setting it to 1 above.
		Notification notification = notifications.getAllNotifications().get(0);
		show("claim alarm posted", notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getString(Notification.EXTRA_TEXT));
		CynetiaSlotUtils.clearNf();
		show("after clearNf(), notifications", notifications.size());

		show("isAppInstalled(" + SlotConstant.APP_PACKAGE + ")", CynetiaSlotUtils.isAppInstalled(SlotConstant.APP_PACKAGE));
		show("getInstallAppNum()", CynetiaSlotUtils.getInstallAppNum());
		show("getInternalFiles()", CynetiaSlotUtils.getInternalFiles());
		show("getExternalFiles()", CynetiaSlotUtils.getExternalFiles());
		show("getAvailMemory()", CynetiaSlotUtils.getAvailMemory());
		show("getTotalMemory()", CynetiaSlotUtils.getTotalMemory());
		show("getRunningAppProcessInfo()", CynetiaSlotUtils.getRunningAppProcessInfo());
		// These three return kB figures, not formatted strings.
		show("MemoryUtils.getTotalMem()", MemoryUtils.getTotalMem());
		show("MemoryUtils.getAvailMem()", MemoryUtils.getAvailMem());
		show("MemoryUtils.getMyMem()", MemoryUtils.getMyMem());
	}
}
