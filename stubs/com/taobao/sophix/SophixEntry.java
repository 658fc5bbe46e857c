/* Stand-in for the Alibaba Sophix hot-fix SDK (not served here): @SophixEntry names the real
 * Application class that SophixApplication hands over to. It is read at runtime from the stub
 * application class or from a class nested in it. */
package com.taobao.sophix;

import android.app.Application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<? extends Application> value();
}
