/*
 * Checks CynetiaSlotUtils and MemoryUtils against a Robolectric device that is set up per test:
 * the notification switch, the support email, storage, ids, ad events forwarded to the game,
 * installed packages, file counts and memory figures. Each test first builds UnityPlayerActivity,
 * so UnityPlayer.currentActivity is set. ShadowProcessMemory answers the per-process memory query.
 */
package com.cynetia.free.casino.game.slots.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SlotUtilsTest.ShadowProcessMemory.class)
public class SlotUtilsTest {

	/** Answers getProcessMemoryInfo, which Robolectric leaves null: each process has a 2048 kB Dalvik heap. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		/**
		 * Gives one result per pid, in the same order, each with 2048 kB of private dirty Dalvik
		 * memory; an empty pid array gives an empty array.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].dalvikPrivateDirty = 2048;
			}
			return infos;
		}
	}

	/**
	 * A fresh folder per test, deleted afterwards, holds the file-count tree.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	@Test
	public void notificationSwitchIsOpenUntilTheGameClosesIt() {
		// While unset, the switch reads 1, which means open.
		assertEquals(1, CynetiaSlotUtils.getGcmOpenStatus());
		CynetiaSlotUtils.setGcmOpenStatus(0);
		assertEquals(0, CynetiaSlotUtils.getGcmOpenStatus());
	}

	@Test
	public void supportEmailOpensAChooserForTheMail() {
		CynetiaSlotUtils.SendEmail("help@example.com", "Body", "Help");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is the given title with the model, "-," and the Android release appended:
		// title Help, model M and release 9 give "HelpM-,9".
		assertEquals("Help" + Build.MODEL + "-," + Build.VERSION.RELEASE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void storageFiguresFollowTheDeviceAndExternalIsZeroWithNoCard() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 20, 10);
		// Only the available blocks count here: 40 of them, not the 50 free or 100 total. External
		// storage reads 0 until it is marked mounted.
		assertEquals(40L * ShadowStatFs.BLOCK_SIZE, CynetiaSlotUtils.getAvailableInternalMemorySize());
		assertEquals(0, CynetiaSlotUtils.getAvailableExternalMemorySize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, CynetiaSlotUtils.getAvailableExternalMemorySize());
	}

	@Test
	public void deviceIdIsStableAndFollowsThePhoneIds() {
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("8991101200003204510");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String id = CynetiaSlotUtils.getUUID();
		// Two calls with the same ids give the same value, and changing only the device id changes
		// it.
		assertEquals(id, CynetiaSlotUtils.getUUID());
		shadowOf(tm).setDeviceId("490154203237518");
		assertNotEquals(id, CynetiaSlotUtils.getUUID());
	}

	@Test
	public void adEventsReachDataMgr() {
		CynetiaSlotUtils.initVungle("app");
		// After initVungle one ad is playable; playing it uses it up, so the second play finds
		// nothing.
		assertTrue(CynetiaSlotUtils.getVungleIsAdPlayable());
		CynetiaSlotUtils.getVunglePlayAd();
		assertFalse(CynetiaSlotUtils.getVungleIsAdPlayable());
		CynetiaSlotUtils.getVunglePlayAd();
		List<String> sent = new ArrayList<String>();
		// Each UnitySendMessage call is one log line under UnityPlayer.TAG, read back in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			sent.add(item.msg);
		}
		// The first play gives four callbacks in the order VunglePub fires them; the second play
		// gives only the unavailable one.
		assertEquals(Arrays.asList("DataMgr.onAdStart_CallBack()", "DataMgr.onVideoView_CallBack(true,30000,30000)",
				"DataMgr.onAdEnd_CallBack(false)", "DataMgr.onAdPlayableChanged_CallBack(false)",
				"DataMgr.onAdUnavailable_CallBack(No ad is playable)"), sent);
	}

	@Test
	public void installedAppsAreFoundByPackage() {
		// Counted relative to the packages Robolectric already lists, so the test does not depend
		// on what is preinstalled.
		int before = CynetiaSlotUtils.getInstallAppNum();
		assertFalse(CynetiaSlotUtils.isAppInstalled("com.example.other"));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		assertTrue(CynetiaSlotUtils.isAppInstalled("com.example.other"));
		assertEquals(before + 1, CynetiaSlotUtils.getInstallAppNum());
	}

	@Test
	public void externalFilesAreCountedOnlyWithACardMounted() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		dir.mkdirs();
		new File(dir, "a.txt").createNewFile();
		// The file exists but is not counted while the card is unmounted.
		assertEquals(0, CynetiaSlotUtils.getExternalFiles());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, CynetiaSlotUtils.getExternalFiles());
	}

	@Test
	public void fileCountGoesIntoNestedFoldersAndSkipsCachesAndTheAppsOwn() throws IOException {
		for (String path : new String[] {"top.txt", "a/one", "a/b/two", ".vungle/ad", "a/UnityShaderCache/s",
				"UnityAdsVideoCache/v", "a/" + SlotConstant.APP_PACKAGE + "/f", "a/b/UnityShaderCache.bin"}) {
			File file = new File(folder.getRoot(), path);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		// Of the eight files, only top.txt, a/one and a/b/two are expected to count. The rest lie
		// under .vungle, a Unity cache folder or the app's package folder, or have
		// UnityShaderCache in the file name.
		assertEquals(3, CynetiaSlotUtils.getFileNum(folder.getRoot()));
	}

	@Test
	public void memoryFiguresFollowTheDevice() {
		ActivityManager am = activity.getSystemService(ActivityManager.class);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 1,572,864,000 bytes is exactly 1500 × 1,048,576, so the formatted text is "1500 MB"; in
		// kB the same figure is 1,536,000.
		mi.availMem = 1572864000L;
		// This is 4096 MB, which MemoryUtils.getTotalMem is expected to report as 4,194,304 kB.
		mi.totalMem = 4096L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(mi);
		assertEquals("1500 MB", CynetiaSlotUtils.getAvailMemory());
		assertEquals(1536000, MemoryUtils.getAvailMem());
		assertEquals(4194304, MemoryUtils.getTotalMem());
		// Only checks that the total is not the formatted zero figure.
		assertNotEquals(Formatter.formatFileSize(activity, 0), CynetiaSlotUtils.getTotalMemory());
		// The 2048 comes from ShadowProcessMemory's per-process heap; the formatted figure turns
		// those kB into 2,097,152 bytes.
		assertEquals(2048, MemoryUtils.getMyMem());
		assertEquals(Formatter.formatFileSize(activity, 2048 * 1024L), CynetiaSlotUtils.getRunningAppProcessInfo());
	}

	@Test
	public void processMemoryIsEmptyWhenNoProcessHasTheAppsName() {
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.example.other";
		// Replaces the process list so that no process is named after the app.
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(other));
		// No matching process gives an empty string and 0 kB.
		assertEquals("", CynetiaSlotUtils.getRunningAppProcessInfo());
		assertEquals(0, MemoryUtils.getMyMem());
	}
}
