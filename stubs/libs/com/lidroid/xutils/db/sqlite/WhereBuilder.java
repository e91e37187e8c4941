// Stand-in for the database library com.lidroid.xutils (where clause), written for this project.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

// Values never enter the SQL text: each becomes a "?" with its argument in getArgs().
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        WhereBuilder w = new WhereBuilder();
        w.sql.append(column);
        // A null value gives IS NULL whatever the operator, so "!=" with null also gives IS NULL.
        // The library gives IS NOT NULL for "!=" and "<>".
        if (value == null) {
            w.sql.append(" IS NULL");
        } else if ("between".equalsIgnoreCase(op)) {
            Object[] range = (Object[]) value;
            w.sql.append(" BETWEEN ? AND ?");
            w.args.add(String.valueOf(range[0]));
            w.args.add(String.valueOf(range[1]));
        } else if ("in".equalsIgnoreCase(op)) {
            Object[] items = (Object[]) value;
            w.sql.append(" IN (");
            for (int i = 0; i < items.length; i++) {
                w.sql.append(i > 0 ? ",?" : "?");
                w.args.add(String.valueOf(items[i]));
            }
            w.sql.append(')');
        } else {
            w.sql.append(' ').append(op).append(" ?");
            w.args.add(String.valueOf(value));
        }
        return w;
    }

    void and(WhereBuilder other) {
        sql.append(" AND ").append(other.sql);
        args.addAll(other.args);
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
