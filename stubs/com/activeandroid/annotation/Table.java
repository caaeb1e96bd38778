/*
 * Replacement for ActiveAndroid (com.activeandroid), which no registry serves: a small ORM on Android's SQLite,
 * with only the members this project calls. Written from its callers.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
