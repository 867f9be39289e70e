/*
 * Sends one blocking HTTP POST and reports the outcome as a boolean. Every failure, whether a
 * status other than 200 or an I/O error, is logged under --ServerUtilities-- and returns false,
 * leaving the on-server flag as it was.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerUtilities {

	/**
	 * Registers the GCM id with the game's server, at the URL and with the player and game that
	 * GcmMethod kept. Only an HTTP 200 marks the id as registered on the server.
	 */
	public static boolean register(Context context, String regId) {
		SharedPreferences settings = context.getSharedPreferences("preferencePlayer", Context.MODE_PRIVATE);
		// Preferences that were never set become empty values, so the body reads like
		// regId=r1&playerId=&gameId=.
		String body = new Uri.Builder()
				.appendQueryParameter("regId", regId)
				.appendQueryParameter("playerId", settings.getString("preferencePlayerId", ""))
				.appendQueryParameter("gameId", settings.getString("preferenceGameId", ""))
				.build().getEncodedQuery();
		HttpURLConnection conn = null;
		try {
			// With no URL stored, new URL("") throws MalformedURLException, which is an
			// IOException, so the catch below returns false.
			conn = (HttpURLConnection) new URL(settings.getString("preferenceServerUrl", "")).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code sends the request and waits for the server's answer.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.e("--ServerUtilities--", "register failed: " + status);
				return false;
			}
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			Log.e("--ServerUtilities--", "register failed: " + e);
			return false;
		} finally {
			// conn stays null only if the failure came before openConnection returned.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
