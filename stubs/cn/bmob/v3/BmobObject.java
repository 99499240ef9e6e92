/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import org.json.JSONObject;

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

    /** Adds this object as a new row; done gets the new objectId, which this object takes too. */
    public void save(SaveListener<String> listener) {
        Bmob.answer(() -> took(Bmob.insert(Bmob.table(getClass()), Bmob.toRow(this))).getObjectId(), listener::done);
    }

    /** Writes this object's set (non-null) fields into the row objectId. */
    public void update(final String objectId, final UpdateListener listener) {
        Bmob.answer(() -> updatedAt = Bmob.update(Bmob.table(getClass()), objectId, Bmob.toRow(this)).getString("updatedAt"),
                (result, e) -> listener.done(e));
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    public void delete(final UpdateListener listener) {
        Bmob.answer(() -> {
            Bmob.delete(Bmob.table(getClass()), getObjectId());
            return null;
        }, (result, e) -> listener.done(e));
    }

    /** Takes the store-set objectId and times of its row. */
    BmobObject took(JSONObject row) {
        setObjectId(row.optString("objectId"));
        createdAt = row.optString("createdAt");
        updatedAt = row.optString("updatedAt");
        return this;
    }
}
