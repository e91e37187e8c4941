// Stand-in for the database library com.lidroid.xutils, written for this project on Android's own SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// One table per entity class (simple name), a column per plain field; key "dbid", else "id".
public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void delete(Object entity) throws DbException {
        try {
            // Calling table() creates the table even on delete. The library's delete returns early
            // when the table does not exist.
            Field key = key(table(entity.getClass()));
            Object id = key == null ? null : key.get(entity);
            if (id != null) db.delete("\"" + entity.getClass().getSimpleName() + "\"", "\"" + key.getName() + "\"=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object o : entities) delete(o);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhereBuilder();
        List<T> result = new ArrayList<>();
        try {
            List<Field> cols = table(type);
            String sql = "SELECT * FROM \"" + type.getSimpleName() + "\"" + (where == null ? "" : " WHERE " + where);
            try (Cursor c = db.rawQuery(sql, where == null ? null : where.getArgs())) {
                Constructor<?> make = type.getDeclaredConstructor();
                make.setAccessible(true);
                while (c.moveToNext()) {
                    Object o = make.newInstance();
                    for (Field f : cols) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) f.set(o, read(c, i, f.getType()));
                    }
                    result.add((T) o);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    // Creates the table when missing and returns its columns.
    private List<Field> table(Class<?> type) {
        List<Field> cols = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only String, int, long, boolean and double fields (boxed or not) become columns.
                // Other types are skipped here, while the library maps more types through its
                // column converters.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                cols.add(f);
            }
        }
        Field key = key(cols);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName()).append("\" (");
        for (int i = 0; i < cols.size(); i++) {
            Field f = cols.get(i);
            sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f == key) sql.append(" PRIMARY KEY");
        }
        db.execSQL(sql.append(')').toString());
        return cols;
    }

    private static Field key(List<Field> cols) {
        Field id = null;
        for (Field f : cols) {
            if (f.getName().equals("dbid")) return f;
            if (f.getName().equals("id")) id = f;
        }
        return id;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getInt(i) != 0;
    }
}
