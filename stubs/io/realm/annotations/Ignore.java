/* Stand-in for Realm Java's @Ignore (io.realm:realm-annotations): a field the in-memory io.realm
   stand-in neither stores, copies nor queries. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
