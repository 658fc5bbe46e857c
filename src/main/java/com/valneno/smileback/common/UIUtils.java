/*
 * Static UI helpers: shared Glide request options and a placeholder drawable, a centred toast that
 * replaces the one shown before it, small geometry value types, and screen and banner sizes cached
 * after first use. The toast helpers keep only a weak reference to the last toast. Both sizes are
 * computed once under double-checked locking on Size.class and then reused, so later calls ignore
 * their Context and later rotations. The static fields call Utils.getApp() when the class loads,
 * so that library must be initialized first.
 */
package com.valneno.smileback.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valneno.module.common.R;
import com.open.qskit.utils.JDLogUtils;

import java.lang.ref.WeakReference;

public class UIUtils {

  /**
   * Rounds image corners by 4dp, converted to pixels once when the class loads.
   */
  public static RequestOptions imageOptionsCorners = new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(4)));

  /**
   * Crops images to a circle and shows the logo background while loading and on error.
   */
  public static RequestOptions imageOptionsCircle = new RequestOptions().circleCrop().error(R.drawable.jd_common_icon_logo_bg).placeholder(R.drawable.jd_common_icon_logo_bg);


  public static Drawable PLACEHOLDER = new ColorDrawable(Utils.getApp().getResources().getColor(R.color.jd_common_background));

  /**
   * Weak, so the helper never keeps a finished toast in memory.
   */
  private static WeakReference<Toast> sToastRef;

  /**
   * Cancelling the previous toast makes a new message replace it at once instead of waiting in the
   * queue behind it.
   */
  private static void cancelToast() {
    if (sToastRef != null) {
      Toast toast = sToastRef.get();
      if (toast != null) {
        toast.cancel();
      }
    }
  }

  public static class Size {
    public int width;

    public int height;

    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public void set(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }


  /**
   * A rectangle stored as top-left origin plus size, convertible to and from Rect.
   */
  public static class Frame {
    public final Point origin = new Point(0, 0);
    public final Size size = new Size(0, 0);

    public Frame() {
    }

    public Frame(int x, int y, int width, int height) {
      origin.x = x;
      origin.y = y;
      size.width = width;
      size.height = height;
    }

    public static Frame rectToFrame(Rect rect) {
      // For example, Rect(10, 20, 110, 70) becomes origin (10, 20) with size 100×50.
      return new Frame(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    }

    public static Rect frameToRect(Frame frame) {
      Point origin = frame.origin;
      Size size = frame.size;
      return new Rect(origin.x, origin.y, origin.x + size.width, origin.y + size.height);
    }

    public int getLeft() {
      return origin.x;
    }

    public int getTop() {
      return origin.y;
    }

    public int getRight() {
      return origin.x + size.width;
    }

    public int getBottom() {
      return origin.y + size.height;
    }
  }

  public static class IndexPath {
    public final int section;
    public final int row;

    public IndexPath(int section, int row) {
      this.section = section;
      this.row = row;
    }
  }

  public static void makeToast(Context context, String msg) {
    // A null context or an empty message is ignored without showing anything.
    if (context == null || TextUtils.isEmpty(msg)) {
      return;
    }
    try {
      cancelToast();
      Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);  // show toast in screen center.
      toast.show();
      sToastRef = new WeakReference<>(toast);
    } catch (Exception e) {
      JDLogUtils.INSTANCE.logEx(e);
    }
  }

  public static void makeToast(Context context, @StringRes int msgRes) {
    // A resource id of 0 is treated as no message.
    if (context == null || msgRes == 0) {
      return;
    }
    try {
      cancelToast();
      Toast toast = Toast.makeText(context, msgRes, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);  // show toast in screen center.
      toast.show();
      sToastRef = new WeakReference<>(toast);
    } catch (Exception e) {
      JDLogUtils.INSTANCE.logEx(e);
    }
  }

  private static Size screenSize;

  /**
   * If the WindowManager is unavailable, metrics stay at zero and a 0×0 size is cached for good.
   */
  public static Size getScreenSize(Context context) {
    if (screenSize == null) {
      synchronized (Size.class) {
        if (screenSize == null) {
          WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics metrics = new DisplayMetrics();
          if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
          }
          screenSize = new Size(metrics.widthPixels, metrics.heightPixels);
        }
      }
    }
    return screenSize;
  }

  private static Size bannerSize;

  /**
   * The height comes from the padded width at a 5:2 ratio, while the stored width is the full
   * screen width. For example, a screen 1080 wide with 32px padding gives 1016 × 2 / 5 = 406 by
   * integer division, so the size is 1080×406.
   */
  public static Size getBannerSize(Context context) {
    if (bannerSize == null) {
      synchronized (Size.class) {
        if (bannerSize == null) {
          int padding = context.getResources().getDimensionPixelOffset(R.dimen.jd_common_padding_huge);
          Size size = getScreenSize(context);
          int width = size.width - padding * 2;
          int height = width * 2 / 5;
          bannerSize = new Size(size.width, height);
        }
      }
    }
    return bannerSize;
  }
}
