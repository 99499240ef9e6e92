/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import cn.bmob.v3.listener.UploadBatchListener;

public class Bmob {
    public static void initialize(BmobConfig config) {
    }

    public static void uploadBatch(String[] filePaths, UploadBatchListener listener) {
    }
}
