/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3.datatype;

import java.io.File;
import java.util.List;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {
    private String filename;
    private String url;
    private File file;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
        this.filename = file.getName();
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

    /** Copies the file into the store (as Bmob.uploadBatch does); then getUrl() gives its file:// URL. */
    public void uploadblock(final UploadFileListener listener) {
        Bmob.uploadBatch(new String[] {file.getPath()}, new UploadBatchListener() {
            @Override
            public void onSuccess(List<BmobFile> files, List<String> urls) {
                url = urls.get(0);
                listener.done(null);
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                listener.onProgress(totalPercent);
            }

            @Override
            public void onError(int statusCode, String errormsg) {
                listener.done(new BmobException(statusCode, errormsg));
            }
        });
    }
}
