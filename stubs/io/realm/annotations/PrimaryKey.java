/* Stand-in for Realm Java's @PrimaryKey (io.realm:realm-annotations): marks the field whose value
   identifies an object; the in-memory io.realm stand-in reads it at runtime for the "OrUpdate" calls. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
