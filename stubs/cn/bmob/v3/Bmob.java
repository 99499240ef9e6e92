/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here).
 * An in-process store in the app's files folder: one JSON file per table (the bean's simple name,
 * _User for BmobUser), a column per declared field, rows loaded from stubs/bmob/seed/<Table>.json
 * until the table is first written, uploaded files copied beside it. Answers come later on the
 * main looper, with the error codes that util/BmobErroMsgUtil knows. */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UploadBatchListener;

public class Bmob {
    /** <files>/bmob: the tables as <Table>.json, the uploads in files/. */
    private static File dir;
    private static final Random random = new Random();

    public static void initialize(BmobConfig config) {
        synchronized (Bmob.class) {
            // Tables are kept per install in the app's files folder, so separate devices never see
            // each other's rows, unlike Bmob's cloud, where all clients share one backend.
            dir = new File(config.context.getFilesDir(), "bmob");
            BmobSMS.codes.clear();
        }
    }

    /** The store's clock in seconds, as the server's time (XUtil.getNetDate). */
    public static void getServerTime(QueryListener<Long> listener) {
        // The seconds come from this device's own clock, so they carry its drift or any manual
        // setting, whereas Bmob's SDK asks its server for the time.
        answer(() -> System.currentTimeMillis() / 1000, listener::done);
    }

    /** Copies each file into the store; per file, onProgress then onSuccess with the lists so far. */
    public static void uploadBatch(final String[] filePaths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        answer(() -> {
            for (String path : filePaths) {
                File source = new File(path);
                if (!source.isFile()) {
                    throw new BmobException(9008, "上传文件不存在");
                }
                File copy = new File(new File(dir, "files"), newId() + "-" + source.getName());
                copy.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                    out.write(read(in));
                }
                String url = "file://" + copy.getAbsolutePath();
                files.add(fill(new BmobFile(), new JSONObject().put("filename", source.getName()).put("url", url)));
                urls.add(url);
            }
            return null;
        }, (result, e) -> {
            for (int i = 0; i < files.size(); i++) {
                listener.onProgress(i + 1, 100, filePaths.length, (i + 1) * 100 / filePaths.length);
                listener.onSuccess(new ArrayList<>(files.subList(0, i + 1)), new ArrayList<>(urls.subList(0, i + 1)));
            }
            if (e != null) {
                listener.onError(e.getErrorCode(), e.getMessage());
            }
        });
    }

    interface Work<R> {
        R run() throws Exception;
    }

    interface Done<R> {
        void done(R result, BmobException e);
    }

    /** Does the work now, under the store's lock, and posts its answer to the main looper. */
    static <R> void answer(Work<R> work, final Done<R> done) {
        R result = null;
        BmobException error = null;
        synchronized (Bmob.class) {
            try {
                if (dir == null) {
                    throw new BmobException(9012, "上下文为空");
                }
                result = work.run();
            } catch (BmobException e) {
                error = e;
            } catch (Exception e) {
                error = new BmobException(9015, e.toString());
            }
        }
        final R r = result;
        final BmobException e = error;
        new Handler(Looper.getMainLooper()).post(() -> done.done(r, e));
    }

    static String table(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    static List<JSONObject> load(String table) throws Exception {
        File file = new File(dir, table + ".json");
        InputStream in = file.exists() ? new FileInputStream(file)
                : Bmob.class.getClassLoader().getResourceAsStream("bmob/seed/" + table + ".json");
        List<JSONObject> rows = new ArrayList<>();
        if (in != null) {
            JSONArray array = new JSONArray(new String(read(in), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
        }
        return rows;
    }

    static void store(String table, List<JSONObject> rows) throws IOException {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, table + ".json"))) {
            out.write(new JSONArray(rows).toString().getBytes("UTF-8"));
        }
    }

    static JSONObject find(List<JSONObject> rows, String key, Object value) {
        for (JSONObject row : rows) {
            if (same(row.opt(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row with a new objectId and both times; returns it. */
    static JSONObject insert(String table, JSONObject columns) throws Exception {
        List<JSONObject> rows = load(table);
        String now = now();
        JSONObject row = new JSONObject().put("objectId", newId()).put("createdAt", now).put("updatedAt", now);
        for (String key : keys(columns)) {
            row.put(key, columns.get(key));
        }
        rows.add(row);
        store(table, rows);
        return row;
    }

    /** Writes the given columns into the row; the row moves to the end (rows stay in order of change). */
    static JSONObject update(String table, String objectId, JSONObject columns) throws Exception {
        List<JSONObject> rows = load(table);
        JSONObject row = found(rows, objectId);
        for (String key : keys(columns)) {
            row.put(key, columns.get(key));
        }
        row.put("updatedAt", now());
        rows.remove(row);
        rows.add(row);
        store(table, rows);
        return row;
    }

    static void delete(String table, String objectId) throws Exception {
        List<JSONObject> rows = load(table);
        rows.remove(found(rows, objectId));
        store(table, rows);
    }

    private static JSONObject found(List<JSONObject> rows, String objectId) throws BmobException {
        if (objectId == null || objectId.isEmpty()) {
            throw new BmobException(9006, "objectId为空");
        }
        JSONObject row = find(rows, "objectId", objectId);
        if (row == null) {
            throw new BmobException(101, "object not found for " + objectId);
        }
        return row;
    }

    /** Equal by type: numbers by value, anything else by equals (number 0 is not string "0"). */
    static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored != null && stored.equals(value);
    }

    /** The set (non-null) fields of a bean as columns, BmobObject's own fields left to the store. */
    static JSONObject toRow(Object bean) throws Exception {
        JSONObject row = new JSONObject();
        for (Field field : fields(bean.getClass(), BmobObject.class)) {
            Object value = field.get(bean);
            String name = field.getName();
            if (value == null || name.equals("objectId") || name.equals("createdAt") || name.equals("updatedAt")) {
                continue;
            }
            if (value instanceof BmobFile) {
                BmobFile file = (BmobFile) value;
                value = new JSONObject().put("__type", "File").put("filename", file.getFilename()).put("url", file.getUrl());
            }
            row.put(name, JSONObject.wrap(value));
        }
        return row;
    }

    /** Sets each field of the object (its class and superclasses) that the row has a value for. */
    static <T> T fill(T object, JSONObject row) throws Exception {
        for (Field field : fields(object.getClass(), Object.class)) {
            Object value = value(row.opt(field.getName()), field.getType());
            if (value != null) {
                field.set(object, value);
            }
        }
        return object;
    }

    static <T> T toObject(Class<T> type, JSONObject row) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return fill(constructor.newInstance(), row);
    }

    private static Object value(Object stored, Class<?> type) throws Exception {
        if (stored instanceof Number) {
            Number number = (Number) stored;
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            } else if (type == Long.class || type == long.class) {
                return number.longValue();
            } else if (type == Double.class || type == double.class) {
                return number.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return number.floatValue();
            }
        }
        if (stored instanceof JSONObject && type == BmobFile.class) {
            return fill(new BmobFile(), (JSONObject) stored);
        }
        if (type == boolean.class) {
            type = Boolean.class;
        }
        return type.isInstance(stored) ? stored : null;
    }

    private static List<Field> fields(Class<?> type, Class<?> stop) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The class a listener is written for: the type argument of its generic superclass. */
    @SuppressWarnings("unchecked")
    static <T> Class<T> typeArgument(Object listener) {
        Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static String newId() {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
