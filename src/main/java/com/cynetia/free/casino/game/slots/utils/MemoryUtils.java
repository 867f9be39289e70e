/*
 * Reads system-wide total and available memory and this app's Dalvik private dirty memory through
 * ActivityManager from UnityPlayer.currentActivity, returning each figure as a long in kilobytes.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class MemoryUtils {
	
	//获取android总可用内存大小
	public static long getTotalMem() {    
		ActivityManager mActivityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);    
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();    
        mActivityManager.getMemoryInfo(memoryInfo);    
        // totalMem is in bytes; dividing by 1024 truncates to kB, e.g. 2,147,483,648 gives
        // 2,097,152.
        long mTotalSize = memoryInfo.totalMem/1024;
        return mTotalSize;
    }   
	
	//获取android当前可用内存大小  
    public static long getAvailMem() {    
    	ActivityManager mActivityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);    
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();    
        mActivityManager.getMemoryInfo(memoryInfo);    
        // Same truncating byte-to-kB division as getTotalMem.
        long mAvailSize = memoryInfo.availMem/1024;   
        return mAvailSize;
    }   
    
    //获取当前进程所占内存大小 
    public static long getMyMem(){
    	ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();  
        long myMem = 0;
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {  
            // Each process named APP_PACKAGE overwrites myMem, so the last match wins and 0 is
            // returned when none is running.
            if(SlotConstant.APP_PACKAGE.equals(appProcessInfo.processName)){
            	int[] pid = new int[] {appProcessInfo.pid};  
            	Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(pid);  //获取进程占内存用信息 kb单位
            	// Already in kB; a single pid yields a single entry.
            	myMem = memoryInfo[0].dalvikPrivateDirty;  
            }
        }
    	return myMem;
    }
}
