/*
 * Replacement for ActiveAndroid (com.activeandroid): what the query classes need of the database and the models.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.Set;

public abstract class ModelQuery {

    protected static SQLiteDatabase database(Class<? extends Model> type) {
        return ActiveAndroid.getDatabase(type);
    }

    protected static String tableName(Class<?> type) {
        return ActiveAndroid.tableName(type);
    }

    protected static Set<Field> columns(Class<?> type) {
        return ActiveAndroid.columns(type);
    }

    protected static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    protected static void setId(Model model, long id) {
        model.setId(id);
    }
}
