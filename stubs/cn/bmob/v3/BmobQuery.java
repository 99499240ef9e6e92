/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import java.util.Collection;

import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        return this;
    }

    public BmobQuery<T> addWhereContains(String key, String value) {
        return this;
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        return this;
    }

    public BmobQuery<T> order(String order) {
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        return this;
    }

    public void findObjects(FindListener<T> listener) {
    }
}
