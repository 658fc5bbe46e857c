/* Stand-in for the Alibaba Sophix hot-fix SDK (not served here): the stub Application that hands
 * over to the real Application class named by @SophixEntry (on the stub class or on a class
 * nested in it). The framework keeps this stub as its Application object; the real application
 * is created and attached here, gets onCreate and the configuration/memory callbacks forwarded,
 * and sees the activity lifecycle callbacks it registers on itself. */
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SophixApplication extends Application {
    private static final String TAG = "SophixApplication";

    /** The application named by @SophixEntry; null when no entry is declared. */
    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<? extends Application> entry = findEntry();
        if (entry == null) {
            Log.w(TAG, "no @SophixEntry on " + getClass().getName() + ": running without a real application");
            return;
        }
        try {
            final Application app = entry.getDeclaredConstructor().newInstance();
            // The real application shares this stub's base context. Its getApplicationContext()
            // returns itself, so code in it that casts the application context to its own class
            // keeps working.
            Context context = new ContextWrapper(base) {
                @Override
                public Context getApplicationContext() {
                    return app;
                }
            };
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, context);
            realApplication = app;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("cannot attach " + entry.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + entry.getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = realApplication;
        if (app == null) {
            return;
        }
        // Activities report their lifecycle to this stub only; pass each event on to the
        // callbacks the real application registers on itself.
        registerActivityLifecycleCallbacks(lifecycleForwarder(app));
        app.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    /** @SophixEntry on this class, a superclass, or a class nested in one of them. */
    private Class<? extends Application> findEntry() {
        for (Class<?> c = getClass(); c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            SophixEntry entry = c.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
            for (Class<?> nested : c.getDeclaredClasses()) {
                entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    /**
     * A callbacks object whose every onActivityXxx(...) calls the real application's
     * dispatchActivityXxx(...) (package-private in android.app.Application), which runs the
     * callbacks registered there. Pre/post events (API 29+) are passed on the same way.
     */
    private static ActivityLifecycleCallbacks lifecycleForwarder(final Application app) {
        return (ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                ActivityLifecycleCallbacks.class.getClassLoader(),
                new Class<?>[]{ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        switch (name) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "SophixApplication lifecycle forwarder";
                        }
                    }
                    if (name.startsWith("onActivity") && args != null && args.length > 0 && args[0] instanceof Activity) {
                        try {
                            Method dispatch = Application.class.getDeclaredMethod(
                                    "dispatch" + name.substring(2), method.getParameterTypes());
                            dispatch.setAccessible(true);
                            dispatch.invoke(app, args);
                        } catch (NoSuchMethodException e) {
                            // No matching dispatch method on this API level: nothing to pass on.
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    return null;
                });
    }
}
