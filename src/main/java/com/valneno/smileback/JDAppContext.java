/*
 * Static, process-wide holder for the Application, an ordered stack of open activities and an
 * app-start timestamp. addActivity keeps the most recently added activity at the end of the list,
 * and finish and finishRoot pop from that end, so the first entry acts as the root. It also reads
 * package-manager data (channel meta-data, version name) and runs a root-detection check. init
 * must run first, because getContext and the package queries dereference the stored Application.
 */
package com.valneno.smileback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valneno.smileback.base.JDBaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本的、全局的应用信息
 */
public class JDAppContext {

  /**
   * Set by init; getContext, getPackageName, getChannel and getVersionName all dereference it.
   */
  private static Application mApplication;
  /**
   * Oldest first, newest last; addActivity keeps each activity in the list at most once.
   */
  private static List<Activity> activities = new ArrayList<>();
  private static JDBaseActivity currentActivity;
  /**
   * finishAll sets this to -1, which differs from the initial 0.
   */
  private static Long appStartMill = 0L;

  public static void init(Application application) {
    mApplication = application;
  }

  public static Context getContext() {
    return mApplication.getApplicationContext();
  }

  /**
   * Prefers the activity tracked by ActivityManager and caches it, falling back to the last cached
   * one. The cast assumes that activity is a JDBaseActivity.
   */
  public static Activity getActivity() {
    if (ActivityManager.INSTANCE.getCurrentActivity() != null)
      currentActivity = (JDBaseActivity) ActivityManager.INSTANCE.getCurrentActivity();
    return currentActivity;
  }

  public static void addActivity(JDBaseActivity activity) {
    // Moves an existing entry to the top: with [A, B, C], addActivity(A) gives [B, C, A];
    // addActivity(C) leaves the list unchanged.
    int index = activities.indexOf(activity);
    if (index < 0) {
      activities.add(activity);
    } else if (index != activities.size() - 1) {
      activities.remove(activity);
      activities.add(activity);
    }
    JDAppContext.currentActivity = activity;
  }

  public static void removeActivity(JDBaseActivity activity) {
    activities.remove(activity);
    // Compared by identity, so the cached current activity is cleared only if it is the very one
    // removed.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  /**
   * Finishes every tracked activity and then clears the whole stack at once.
   */
  public static void finishAll() {
    for (Activity activity : activities) {
      activity.finish();
    }
    activities.clear();
    currentActivity = null;

    appStartMill = -1L;
  }


  /**
   * Pops every activity above the first. JDBaseActivity instances close through dismissOld and
   * others through finish; currentActivity is not changed here.
   */
  public static void finishRoot() {
    while (activities.size() > 1) {
      Activity activity = activities.remove(activities.size() - 1);
      if (activity instanceof JDBaseActivity) {
        ((JDBaseActivity) activity).dismissOld();
      } else {
        activity.finish();
      }
    }
  }

  /**
   * count is the number of top activities to close. With 5 tracked: a count of 5 or more calls
   * finishAll, 4 calls finishRoot, and 2 gives index 3 and pops two. A count of 0 or less leaves
   * index at or above the size, so nothing closes.
   */
  public static void finish(int count) {
    if (count >= activities.size()) {
      finishAll();
    } else if (count == activities.size() - 1) {
      finishRoot();
    } else {
      int index = activities.size() - count;
      while (activities.size() > index) {
        Activity activity = activities.remove(activities.size() - 1);
        if (activity instanceof JDBaseActivity) {
          ((JDBaseActivity) activity).dismissOld();
        } else {
          activity.finish();
        }
      }
    }
  }

  public static Application getApplicationInstance() {
    return mApplication;
  }


  public static String getPackageName() {
    return getContext().getPackageName();
  }

  /**
   * Returns null when there is no meta-data or the package lookup fails. If meta-data exists but
   * lacks UMENG_CHANNEL, String.valueOf turns the missing value into the text "null".
   */
  public static String getChannel() {
    String channel = null;
    try {
      PackageManager packageManager = getContext().getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo = packageManager.
            getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          if (applicationInfo.metaData != null) {
            channel = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return channel;
  }

  /**
   * Heuristic that returns true on the first hit: a test-keys build tag, a Superuser.apk file, or
   * any of four su lookups printing output.
   */
  public static boolean isRooted() {
    if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
      return true;
    }
    try {
      File file = new File("/system/app/Superuser.apk");
      if (file.exists()) {
        return true;
      }
    } catch (Exception e) {
    }
    return canExecuteCommand("/system/xbin/which su")
        || canExecuteCommand("/system/bin/which su")
        || canExecuteCommand("which su")
        || canExecuteCommand("busybox which su");
  }

  /**
   * Success means the command wrote at least one line to stdout; the exit code is not checked. Any
   * exception counts as failure, and the process is always destroyed.
   */
  public static boolean canExecuteCommand(String command) {
    boolean executedSuccesfully;
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(command);
      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String response = in.readLine();
      executedSuccesfully = response != null;
    } catch (Exception e) {
      executedSuccesfully = false;
    } finally {
      if (process != null) process.destroy();
    }
    return executedSuccesfully;
  }

  /**
   * Returns null if the package lookup throws.
   */
  public static String getVersionName() {
    String versionName = null;
    PackageManager packageManager = mApplication.getPackageManager();
    PackageInfo packageInfo;
    try {
      packageInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionName;
  }

  public static Long getAppStartMill() {
    return appStartMill;
  }

  public static void setAppStartMill(Long appStartMill) {
    JDAppContext.appStartMill = appStartMill;
  }
}
