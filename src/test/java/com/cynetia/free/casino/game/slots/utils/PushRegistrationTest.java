/*
 * Drives GcmMethod against a local GameServer. Each call runs its background work and then the
 * main looper to completion. The tests then check the GCM id that GCMRegistrar keeps, whether the
 * server was told, and what the server received.
 */
package com.cynetia.free.casino.game.slots.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	private final PausedExecutorService background = new PausedExecutorService();
	private GameServer server;
	private Activity activity;

	@Before
	public void startGame() throws IOException {
		server = new GameServer();
		// AsyncTask work now queues in this executor, so gcmMethod decides when it runs.
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		// Frees the server's port after each test.
		server.stop();
	}

	private void gcmMethod(String serverUrl) {
		CynetiaSlotUtils.GcmMethod("player7", serverUrl, SlotConstant.GAME_ID);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gcmIdIsRegisteredWithTheGameServerOnce() {
		// The first call only obtains an id. The server has nothing until the second call posts
		// it, and a third call posts nothing more.
		gcmMethod(server.url());
		String regId = GCMRegistrar.getRegistrationId(activity);
		assertNotEquals("", regId);
		assertTrue(server.registrations.isEmpty());
		gcmMethod(server.url());
		// Map.of compares the decoded form fields exactly, so any extra or missing field fails.
		assertEquals(Map.of("regId", regId, "playerId", "player7", "gameId", SlotConstant.GAME_ID), server.registrations.get(0));
		assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
		gcmMethod(server.url());
		assertEquals(1, server.registrations.size());
	}

	@Test
	public void refusingServerDropsTheGcmIdSoTheNextCallRegistersAnew() {
		// The server now answers 500 and refuses the posted id. The next call is then expected to
		// drop the id, and the call after that to fetch a new one.
		server.status = 500;
		gcmMethod(server.url());
		String regId = GCMRegistrar.getRegistrationId(activity);
		gcmMethod(server.url());
		assertEquals("", GCMRegistrar.getRegistrationId(activity));
		assertFalse(GCMRegistrar.isRegisteredOnServer(activity));
		gcmMethod(server.url());
		assertNotEquals("", GCMRegistrar.getRegistrationId(activity));
		assertNotEquals(regId, GCMRegistrar.getRegistrationId(activity));
	}

	@Test
	public void nullServerUrlRegistersNothing() {
		// Not even a GCM id is obtained, let alone a server post.
		gcmMethod(null);
		assertEquals("", GCMRegistrar.getRegistrationId(activity));
	}
}
