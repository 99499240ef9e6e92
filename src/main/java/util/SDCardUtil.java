/*
 * Checks that external storage is mounted for reading and writing, and gives its root path with a
 * trailing separator so that file names can be appended directly.
 */
package util;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {

	/** SD卡是否可用 */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡根目录，以"/"结尾 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
}
