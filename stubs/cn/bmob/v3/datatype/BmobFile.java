/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3.datatype;

import java.io.File;

import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {
    private String filename;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return url;
    }

    public void uploadblock(UploadFileListener listener) {
    }
}
