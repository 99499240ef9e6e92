/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;

/** Conditions all hold for a row found (a key's later condition replaces its earlier one); the table is that of the FindListener's type argument. */
public class BmobQuery<T> {
    private final Map<String, java.util.function.Predicate<JSONObject>> where = new LinkedHashMap<>();
    private String order;
    private int limit = Integer.MAX_VALUE;
    private int skip;

    public BmobQuery<T> addWhereEqualTo(final String key, final Object value) {
        where.put(key, row -> Bmob.same(row.opt(key), value));
        return this;
    }

    public BmobQuery<T> addWhereContains(final String key, final String value) {
        where.put(key, row -> row.opt(key) instanceof String && ((String) row.opt(key)).contains(value));
        return this;
    }

    public BmobQuery<T> addWhereContainedIn(final String key, final Collection<?> values) {
        where.put(key, row -> values.stream().anyMatch(value -> Bmob.same(row.opt(key), value)));
        return this;
    }

    /** Comma-separated keys, "-key" for descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public void findObjects(final FindListener<T> listener) {
        Bmob.answer(() -> {
            Class<T> type = Bmob.typeArgument(listener);
            List<JSONObject> rows = Bmob.load(Bmob.table(type));
            rows.removeIf(row -> !where.values().stream().allMatch(condition -> condition.test(row)));
            if (order != null) {
                final String[] keys = order.split(",");
                // rows are in order of change: reversed first, rows equal on a descending key come newest first
                if (keys[0].trim().startsWith("-")) {
                    Collections.reverse(rows);
                }
                rows.sort((a, b) -> {
                    for (String key : keys) {
                        key = key.trim();
                        boolean descending = key.startsWith("-");
                        int c = compare(a.opt(descending ? key.substring(1) : key), b.opt(descending ? key.substring(1) : key));
                        if (c != 0) {
                            return descending ? -c : c;
                        }
                    }
                    return 0;
                });
            }
            List<T> found = new ArrayList<>();
            for (int i = skip; i < rows.size() && i - skip < limit; i++) {
                found.add(Bmob.toObject(type, rows.get(i)));
            }
            return found;
        }, listener::done);
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
