/*
 * Reports the free bytes on the data partition, read through StatFs, and on external storage only
 * when CynetiaSlotUtils.existSDCard allows.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {

	//Available bytes on the internal data partition
	public static long getAvailableInternalMemorySize() {
		return getAvailableSize(Environment.getDataDirectory());
	}

	//Available bytes on the external storage, 0 when no card is mounted
	public static long getAvailableExternalMemorySize() {
		if (!CynetiaSlotUtils.existSDCard()) {
			return 0;
		}
		return getAvailableSize(Environment.getExternalStorageDirectory());
	}

	private static long getAvailableSize(File path) {
		StatFs stat = new StatFs(path.getPath());
		// Available blocks times block size: for example, 10 available blocks of 4096 bytes give
		// 40960 bytes.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
