/*
 * Tags a type with a list of strings. Like QSModule, it has CLASS retention, so runtime reflection
 * cannot see it.
 */
package com.open.qskit.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface QSModules {

    String[] value();
}
