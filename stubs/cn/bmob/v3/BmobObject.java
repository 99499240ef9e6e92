/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void save(SaveListener<String> listener) {
    }

    public void update(String objectId, UpdateListener listener) {
    }

    public void update(UpdateListener listener) {
    }

    public void delete(UpdateListener listener) {
    }
}
