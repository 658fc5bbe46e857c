/*
 * Marks a type or method with route paths, plus optional per-type parameter name lists, a transfer
 * list, an animation code and a login flag. CLASS retention hides it from runtime reflection.
 */
package com.open.qskit.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface QSRouter {
    //**************************************************************************************************
    //
    //      属性
    //
    //**************************************************************************************************

    int ANIM_PUSH = 0;      // 右进，左出                           左往右回
    int ANIM_MODAL = 1;     // 下进，上出                           上往下回
    int ANIM_FADE = 2;      // 一样，0.5f -> 1.0f (透明 -> 不透明)  1.0f -> 0.5f (不透明 -> 透明)
    // This constant shares its name with the login() element below, and both are false.
    boolean login = false;  // 用户是否需要登录

    String[] value();

    String[] transfer() default {};

    String[] shortParams() default {};

    String[] intParams() default {};

    String[] longParams() default {};

    String[] floatParams() default {};

    String[] doubleParams() default {};

    String[] booleanParams() default {};

    String[] charParams() default {};

    String[] byteParams() default {};

    int anim() default 0;

    boolean login() default false;
}
