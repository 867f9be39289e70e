/*
 * Static helpers that a Unity game calls; every method needing a Context reads
 * UnityPlayer.currentActivity at call time, so a live current activity is required. They keep
 * flags and player data in private SharedPreferences, register the device for GCM push and then
 * with an app server on a background AsyncTask, and play Vungle ads while forwarding each ad event
 * to the Unity object "DataMgr". They also schedule a one-shot broadcast alarm to
 * ClaimAlarmReceiver. The remaining methods gather device facts: a UUID built from device
 * identifiers or a random one, installed packages, file counts on system and external storage, and
 * memory figures formatted as text.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.cynetia.amazon.free.card.cuteslots.ClaimAlarmReceiver;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class CynetiaSlotUtils {

	public static final String PREFERENCE_UUID_ID = "preferenceUuidId";
	public static final String PREFERENCE_UUID_KEY = "preferenceUuid";

	//GCM
	private static AsyncTask<Void, Void, Void> mRegisterTask;
	
	public static void setGcmOpenStatus(int openStatus){
		final Activity curActivity = UnityPlayer.currentActivity;
		SharedPreferences settings = curActivity.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Kept in the "preferenceGcm" file; commit writes synchronously, so a following
		// getGcmOpenStatus reads the new value.
		editor.putInt("preferenceGcmIsOpen", openStatus);
		editor.commit();
		
	}
	
	public static int getGcmOpenStatus(){
		final Activity curActivity = UnityPlayer.currentActivity;
		SharedPreferences settings = curActivity.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE);
		// Returns 1 when the key was never written, so the status counts as open until
		// setGcmOpenStatus stores something else.
		int openStatus = settings.getInt("preferenceGcmIsOpen", 1);//default open
		return openStatus;
	}
	
	//Send Email
	public static void SendEmail(String email, String strBody, String strSubject) {
	    String[] recipients = new String[] {email};
	    // Appended to the subject with no separator, e.g. subject "Help", model "X1" and release
	    // "9" give "HelpX1-,9".
	    String deviceInfo = Build.MODEL + "-" + ","+ Build.VERSION.RELEASE;
	    Intent intentEmail= new Intent(Intent.ACTION_SEND);
	    intentEmail.setType("plain/text");
	    intentEmail.putExtra(Intent.EXTRA_EMAIL, recipients); 
	    intentEmail.putExtra(Intent.EXTRA_SUBJECT, strSubject + deviceInfo);
	    intentEmail.putExtra(Intent.EXTRA_TEXT, strBody);
	    final Activity curActivity = UnityPlayer.currentActivity;
	    // The chooser lets the user pick the mail app on each call.
	    curActivity.startActivity(Intent.createChooser(intentEmail, "Send Email"));
	}
	
	
    public static long getAvailableInternalMemorySize() {
    	return SDCardUtils.getAvailableInternalMemorySize();
    }

    public static long getAvailableExternalMemorySize() {
    	return SDCardUtils.getAvailableExternalMemorySize();
    }
    
    
	
	//UUID
	public static String getUUID() {
		final Activity curActivity = UnityPlayer.currentActivity;
		String result = getUniqueId(curActivity);
		// getUniqueId yields "0" when any identifier lookup throws, so that value, like null,
		// falls back to a random UUID that differs on every call.
		if(result == null || "0".equals(result)){
			try{
				// Set first so that "0" is returned if randomUUID throws.
				result = "0";
				result = UUID.randomUUID().toString();
			}catch (Exception e) {
			}
			
		}
		Log.e("--CynetiaSlotUtils--", "getUUID():"+result);
		return result;
	}
	
	/**
	 * Merges three identifiers into one UUID: the ANDROID_ID string's hash fills the high 64 bits,
	 * and the device-id hash shifted left 32 and ORed with the SIM serial hash fills the low 64
	 * bits. The same inputs give the same UUID on every call. Any exception, such as a missing
	 * permission, leaves the result at "0".
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private static String getUniqueId(Activity curActivity){
		String result = "0";
		try{
			TelephonyManager tm = (TelephonyManager) curActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 
	        final String tmDevice, tmSerial, androidId;
	        // Concatenating with "" turns a null result into the text "null", which is hashed
	        // instead of throwing.
	        tmDevice = "" + tm.getDeviceId(); 
	        tmSerial = "" + tm.getSimSerialNumber(); 
	        androidId = "" + Settings.Secure.getString(curActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()); 
	        result =  deviceUuid.toString();
		}catch (Exception e) {
			
		}
		return result;
	}
	
	
	//GCM
	public static void GcmMethod(String playerId, String serverUrl, String gameId) {
		try{
			Log.e("--CynetiaSlotUtils--GCM--", "Id: "+gameId);
			
			final Activity curActivity = UnityPlayer.currentActivity;
			final Context context = curActivity;
			
			//set Player Id
			SharedPreferences settings = curActivity.getSharedPreferences("preferencePlayer", Context.MODE_PRIVATE);
			// Saved before the checks below, so the player id, server URL and game id are stored
			// even when registration later fails.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("preferencePlayerId", playerId);
			editor.putString("preferenceServerUrl", serverUrl);
			editor.putString("preferenceGameId", gameId);
			editor.commit();

			
			 // Make sure the device has the proper dependencies.
			checkNotNull(serverUrl, "SERVER_URL");
			// checkNotNull throws NullPointerException on null; that and any exception from
			// checkDevice or checkManifest reaches the catch at the end of this method, which only
			// logs it and skips registration.
			checkNotNull(SlotConstant.GCM_SENDER_ID, "SENDER_ID");
		    GCMRegistrar.checkDevice(context);
		    GCMRegistrar.checkManifest(context);
		    
		    final String regId = GCMRegistrar.getRegistrationId(context);
		    
		    // An empty id means the device has no GCM registration yet, so a new one is requested;
		    // a non-empty id only needs the app-server step below.
		    if (regId != null && regId.equals("")) {
		    	
		    	Log.e("--CynetiaSlotUtils--GCM--", "regId is null");
		    	// Registers the device with GCM.
		      	GCMRegistrar.register(context, SlotConstant.GCM_SENDER_ID);
		      
		    } else {
		    	Log.e("--CynetiaSlotUtils--GCM--", "regId is "+regId);
		    	
		    	// Try to register again, but not in the UI thread.
		      	if (!GCMRegistrar.isRegisteredOnServer(context)) {

	       	        // The server call runs in doInBackground to keep network work off the UI
	       	        // thread; mRegisterTask holds the task until onPostExecute clears it.
	       	        mRegisterTask = new AsyncTask<Void, Void, Void>() {

	       	        	@Override
	       	        	protected Void doInBackground(Void... params) {
	       	                boolean registered =
	       	                    ServerUtilities.register(context, regId);
	       	                
	       	                // Registering with the app server failed,
	       	                // so unregister the device from GCM.
	       	                if (!registered) {
	       	                    // Drops the GCM registration when the app server did not accept
	       	                    // it, so the two do not disagree.
	       	                    GCMRegistrar.unregister(context);
	       	                }
	       	                return null;
	       	            }

	       	            @Override
	       	            protected void onPostExecute(Void result) {
	       	                mRegisterTask = null;
	       	            }

	       	        };

	       	        mRegisterTask.execute(null, null, null);
	       	    }
		    }
		    
		}catch (Exception e) {
			Log.e("CynetiaSlotUtils", "GcmMethod"+e.toString());
		}
	}
	

	 /**
     * Fails if the given object is null
     */
    private static void checkNotNull(Object reference, String name) {
        // Only null fails; an empty string passes.
        if (reference == null) {
            throw new NullPointerException(
                    "Please set the " + name + " constant"
                            + " and recompile the app.");
        }
    }
	
	
	
	//VUNGLE
	//vungle instance
	static final VunglePub vunglePub = VunglePub.getInstance();
	
    //vungle listener
	public static final EventListener vungleListener = new EventListener(){
		
		@Override
	    public void onAdEnd(boolean wasCallToActionClicked) {
	    	// Booleans travel as "true" or "false" text, since UnitySendMessage carries a single
	    	// string argument.
	    	UnityPlayer.UnitySendMessage("DataMgr", "onAdEnd_CallBack", ""+wasCallToActionClicked);
	    }
		
	    @Override
	    public void onAdStart() {
	    	UnityPlayer.UnitySendMessage("DataMgr", "onAdStart_CallBack", "");
	    }
	  
	    @Override
	    public void onAdUnavailable(String reason) {
	    	UnityPlayer.UnitySendMessage("DataMgr", "onAdUnavailable_CallBack", reason);
	    }
	    
	    @Override
	    public void onAdPlayableChanged(boolean isAdPlayable) {
	    	UnityPlayer.UnitySendMessage("DataMgr", "onAdPlayableChanged_CallBack", ""+isAdPlayable);
	    }
	    
	    @Override
	    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
	    	// The three values are joined with commas, e.g. a completed 30 s view sends
	    	// "true,30000,30000".
	    	UnityPlayer.UnitySendMessage("DataMgr", "onVideoView_CallBack", ""+isCompletedView+","+watchedMillis+","+videoDurationMillis);
	    }
	};
	
	public static void getVunglePlayAd(){
		// The listener is attached before each play, so the callbacks above reach "DataMgr" for
		// this ad.
		vunglePub.setEventListeners(vungleListener);
		vunglePub.playAd();
	}
	
	public static boolean getVungleIsAdPlayable(){
		return vunglePub.isAdPlayable();
	}
	
	//Alarm
	public static void getClaimAlarm(int delaySeconds){
		Log.e("CynetiaSlotUtils", "-delaySeconds-"+delaySeconds);
		try {
			final Activity curActivity = UnityPlayer.currentActivity;
			
			// Action, type, data and category are all fixed, so each call builds an equal intent;
			// with request code 1, getBroadcast returns the same PendingIntent and
			// AlarmManager.set replaces any alarm already pending for it, leaving at most one
			// claim alarm.
			Intent intent= new Intent(curActivity, ClaimAlarmReceiver.class);
			intent.setAction("claim"); 
			intent.setType("click"); 
			intent.setData(Uri.EMPTY); 
			intent.addCategory("CLAIM"); 
			PendingIntent pendingIntent= PendingIntent.getBroadcast(curActivity, 1, intent, 0);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Wall-clock target, e.g. delaySeconds 3600 fires one hour from now; RTC_WAKEUP wakes
			// the device if it sleeps.
			calendar.add(Calendar.SECOND, delaySeconds);
			AlarmManager am = (AlarmManager)curActivity.getSystemService(Context.ALARM_SERVICE); 
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		} catch (Exception e) {
			Log.e("CynetiaSlotUtils", "-getClaimAlarm-"+e.getMessage());
		}
	}
	
	
	
	
	//Check App is Installed
	public static boolean isAppInstalled(String packageName){
		
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager(); 
		// Every installed package name is copied into pName and then matched exactly against
		// packageName.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>(); 
		
		if(pinfo != null){
			  for(int i=0;i<pinfo.size();i++){ 
			   String pn = pinfo.get(i).packageName; 
			   pName.add(pn); 
		}} 
		return pName.contains(packageName); 
	}
	

	//Check Install App Num
	public static int getInstallAppNum(){
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		int num = 0;
		// A null list counts as zero apps.
		if(pinfo != null){
			num = pinfo.size();
		}
		return num;
	}
	
	//Init VUNGLE
	public static void initVungle(String vungleAppId) {
		vunglePub.init(UnityPlayer.currentActivity.getApplicationContext(), vungleAppId);
	}
	
	

	 //getAllFiles
	 /** 
	  * Check if there is a SD card 
	  */
	 static  boolean existSDCard() {
	  // Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
	  if (Environment.getExternalStorageState().equals(
	    android.os.Environment.MEDIA_MOUNTED)) {
	   return true;
	  } else
	   return false;
	 }

	 /** 
	  * Get the internal storage space - number of files 
	  */
	 public static int getInternalFiles() {
	      int result = 0;
	  try {
	   // getRootDirectory is the system partition root, not the app's data directory.
	   File path = Environment.getRootDirectory(); 
	   result = getFileNum(path);
	  } catch (Exception e) {
	   // On any exception the result stays 0.
	   e.printStackTrace();
	  }
	  return result;
	 }
	 
	 /** 
	  * Get the external storage space - number of files 
	  */
	 public static int getExternalFiles() {
	  int result = 0;
	  try {
	   // With no mounted external storage the count stays 0.
	   if (existSDCard()) {
	    File path = Environment.getExternalStorageDirectory();
	    result = getFileNum(path);
	   } 
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	  return result;
	}

	 //Get file number
	 public static int getFileNum(File file) {
	  // Counts regular files below file breadth-first, with list as a FIFO queue of directories.
	  // An entry whose absolute path contains ".vungle", "UnityShaderCache", "UnityAdsVideoCache"
	  // or APP_PACKAGE is skipped, and a skipped directory is never entered. Example: a root
	  // holding b.txt and a/ with two files gives 3. Returns 0 when file does not exist.
	  int num = 0;
	  if (file.exists()) {
	   LinkedList<File> list = new LinkedList<File>();
	   // listFiles gives null for a plain file or an unreadable directory, which leaves num at 0.
	   File[] files = file.listFiles();
	   if(files != null){
	   for (File child : files) {
	    if (child.isDirectory()) {
	    	// This top-level filter matches the one in the queue loop below; both must change
	    	// together.
	    	if(!child.getAbsolutePath().contains(".vungle") && !child.getAbsolutePath().contains("UnityShaderCache") 
	    			&& !child.getAbsolutePath().contains("UnityAdsVideoCache") && !child.getAbsolutePath().contains(SlotConstant.APP_PACKAGE)){
	    		list.add(child);}
	     	}else {
	    	 if(!child.getAbsolutePath().contains(".vungle") && !child.getAbsolutePath().contains("UnityShaderCache") 
	    			&& !child.getAbsolutePath().contains("UnityAdsVideoCache") && !child.getAbsolutePath().contains(SlotConstant.APP_PACKAGE)){
	     		num++; 
	     	 }
	     	}
	    }
	   }
	   while (!list.isEmpty()) {
	    // Taking from the front while adding at the back visits directories level by level.
	    File temp_file = list.removeFirst();
	    files = temp_file.listFiles();
	    // unreadable directories return null
	    if (files == null) {
	     continue;
	    }
	    for (File child : files) {
	     if (child.isDirectory()) {
	    	 if(!child.getAbsolutePath().contains(".vungle") && !child.getAbsolutePath().contains("UnityShaderCache") 
		    			&& !child.getAbsolutePath().contains("UnityAdsVideoCache") && !child.getAbsolutePath().contains(SlotConstant.APP_PACKAGE)){        list.add(child);}
	      	} else {
	     	 if(!child.getAbsolutePath().contains(".vungle") && !child.getAbsolutePath().contains("UnityShaderCache") 
		    			&& !child.getAbsolutePath().contains("UnityAdsVideoCache") && !child.getAbsolutePath().contains(SlotConstant.APP_PACKAGE)){
	      		num++;
	      	 }
	      	}
	    	}
	   }
	  }
	  return num;
	 }
	 
	
	//Clear Notification
	public static void clearNf()
    {
      final Activity curActivity = UnityPlayer.currentActivity;
      NotificationManager notiManager = (NotificationManager)curActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
      // cancelAll removes the notifications this app has posted.
      notiManager.cancelAll();
    }
	
	
	//AVAILABLE MEM
	public static String getAvailMemory() {// 获取android当前可用内存大小
		final Activity curActivity = UnityPlayer.currentActivity;
		ActivityManager mActivityManager = (ActivityManager)curActivity.getSystemService(Context.ACTIVITY_SERVICE);  
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	 	mActivityManager.getMemoryInfo(mi);
	 	
	 	// Integer division truncates, e.g. 1,610,612,736 bytes gives "1536 MB" and 1,610,000,000
	 	// gives "1535 MB".
	 	return (mi.availMem / (1024)/(1024)) + " MB"; 

	}
	
	 //TOTAL MEM
	 public static String getTotalMemory() { 
		 final Activity curActivity = UnityPlayer.currentActivity;
		 // Only the first line is read; in /proc/meminfo it has the form "MemTotal: <n> kB", so
		 // the second whitespace-split token is the total in kB.
		 String filePath = "/proc/meminfo"; 
		 String totalMemoryKb="";
		 long totalMemoryBytes = 0;
		 try { 
			 FileReader fileReader = new FileReader(filePath); 
			 BufferedReader reader =  new BufferedReader(fileReader, 8192); 
			 String line = reader.readLine(); 
			 String[] keyValue = line.split("\\s+"); 
			 for(String key : keyValue){ 
				 Log.i(line, key +"\t"); 
			 } 
			 totalMemoryKb = keyValue[1];
			 // The 1024L makes the product long, e.g. 2048000 kB becomes 2,097,152,000 bytes.
			 totalMemoryBytes = Integer.valueOf(totalMemoryKb) * 1024L;
			 reader.close(); 
		 } catch (IOException e) {
		 } 
		 // After an IOException the size stays 0 and a formatted zero is returned.
		 return Formatter.formatFileSize(curActivity.getBaseContext(), totalMemoryBytes);  
	 }
	 
	 //cynetia MEM
	 public static String getRunningAppProcessInfo() { 
		 final Activity curActivity = UnityPlayer.currentActivity;

		    // 进度一览表
		    ActivityManager mActivityManager = (ActivityManager) curActivity.getSystemService(Context.ACTIVITY_SERVICE);
		    // Every running process is measured in turn until the one named APP_PACKAGE is found.
		    List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();
		    String result = "";
		    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {

		        //进程ID号
		        int pid = runningAppProcessInfo.pid;
		        //进程名
		        String processName = runningAppProcessInfo.processName;
		        //占用的内存
		        int[] pids = new int[] { pid };
		        Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
		        // dalvikPrivateDirty is in kB; one pid was passed, so only index 0 exists.
		        int memorySize = memoryInfo[0].dalvikPrivateDirty;
		        if(processName.equals(SlotConstant.APP_PACKAGE)){
		        	   // Converts kB to bytes for Formatter, e.g. 40960 kB becomes 41,943,040
		        	   // bytes before formatting.
		        	   result = Formatter.formatFileSize(curActivity.getBaseContext(), memorySize * 1024L);
		        	   break;
		        }
		    }
		    // Empty string when no process has that name.
		    return result;
	} 

}
