/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import android.content.Context;

public class BmobConfig {
    Context context;
    /**
     * Bmob.initialize reads only context from this config, while the real SDK uses the application
     * id to reach the cloud app it belongs to.
     */
    String applicationId;
    int connectTimeout;
    int uploadBlockSize;
    long fileExpiration;

    public static class Builder {
        private final BmobConfig config = new BmobConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setConnectTimeout(int seconds) {
            config.connectTimeout = seconds;
            return this;
        }

        public Builder setUploadBlockSize(int bytes) {
            config.uploadBlockSize = bytes;
            return this;
        }

        public Builder setFileExpiration(long fileExpiration) {
            config.fileExpiration = fileExpiration;
            return this;
        }

        public BmobConfig build() {
            return config;
        }
    }
}
