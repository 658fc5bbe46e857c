/* Stand-in for Realm Java's @RealmModule (io.realm:realm-annotations): lists the model classes of
   one Realm file; the in-memory io.realm stand-in reads it at runtime to know a store's schema. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    boolean library() default false;

    Class<?>[] classes() default {};
}
