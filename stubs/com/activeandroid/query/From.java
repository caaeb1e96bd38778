/*
 * Replacement for ActiveAndroid (com.activeandroid.query): the WHERE clause of a Select or Delete, and its execution.
 * Select gives the matching rows as models; Delete removes them and gives null.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.ModelQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class From extends ModelQuery {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... params) {
        where.append(where.length() == 0 ? "" : " AND ").append("(").append(clause).append(")");
        for (Object param : params) {
            args.add(String.valueOf(param));
        }
        return this;
    }

    public From and(String clause, Object... params) {
        return where(clause, params);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = database(type);
        String selection = where.length() == 0 ? null : where.toString();
        String[] selectionArgs = args.toArray(new String[0]);
        if (delete) {
            db.delete(tableName(type), selection, selectionArgs);
            return null;
        }
        List<T> result = new ArrayList<>();
        // Rows always come back ordered by Id here; ActiveAndroid orders them only when orderBy is
        // called.
        Cursor cursor = db.query(tableName(type), null, selection, selectionArgs, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                T model = (T) type.newInstance();
                setId(model, cursor.getLong(cursor.getColumnIndex("Id")));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (cursor.isNull(index)) continue;
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(index));
                    else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(index));
                    else if (t == boolean.class) field.set(model, cursor.getInt(index) != 0);
                    else field.set(model, cursor.getString(index));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
