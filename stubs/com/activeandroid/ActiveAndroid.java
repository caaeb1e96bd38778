/*
 * Replacement for ActiveAndroid (com.activeandroid), which no registry serves: a small ORM on Android's SQLite.
 * One database file; each model's table is created from its @Table and @Column on first use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database == null) {
            database = context.getApplicationContext().openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        }
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
        }
        database = null;
        created.clear();
    }

    /**
     * Creates a model's table lazily, the first time that type asks for the database, whereas
     * ActiveAndroid creates its models' tables when the database is first created.
     */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                // Double and float fields fall to TEXT here, while ActiveAndroid stores them as
                // REAL.
                boolean integer = t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class;
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(integer ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Only public fields count, since getFields is used; ActiveAndroid also maps non-public fields
     * of the class and its superclasses.
     */
    static Set<Field> columns(Class<?> type) {
        Set<Field> fields = new HashSet<>();
        for (Field field : type.getFields()) {
            if (field.getAnnotation(Column.class) != null) {
                fields.add(field);
            }
        }
        return fields;
    }
}
