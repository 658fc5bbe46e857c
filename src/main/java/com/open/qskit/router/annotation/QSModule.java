/*
 * Tags a type with one string. CLASS retention keeps it in bytecode but hides it from runtime
 * reflection.
 */
package com.open.qskit.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface QSModule {
    
    String value();
}
