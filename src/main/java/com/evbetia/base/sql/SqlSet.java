package com.evbetia.base.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field as a table column: its name, its SQL type ("TEXT", "INT", "REAL", "LONG", "BLOB") and whether it is the key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SqlSet {

	String name();

	String type();

	boolean isKey() default false;
}
