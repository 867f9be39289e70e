// Stand-in for the GCM client (com.google.android.gcm.GCMRegistrar), which no registry serves: the members
// that the plug-in calls, doing the GCM service's part plainly. The registration id, and whether the game's
// server has it, are kept in the app's SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String PERMISSION_GCM_RECEIVE = "com.google.android.c2dm.permission.RECEIVE";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// Only the API level is checked here; GCMRegistrar's checkDevice also throws when the
			// Google Services Framework package is missing.
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(PERMISSION_GCM_RECEIVE)) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get permissions for package " + packageName);
		}
		throw new IllegalStateException("Application does not request permission " + PERMISSION_GCM_RECEIVE);
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String senderId) {
		// Stores a new id at once, whereas GCMRegistrar's register only sends the request to GCM,
		// which returns the id later to the app's receiver.
		String regId = senderId + ":" + UUID.randomUUID();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	public static void unregister(Context context) {
		getPreferences(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
