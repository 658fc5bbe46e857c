/*
 * Wraps the views of the jd_setting_about_activity layout so callers reach them as typed final
 * fields instead of repeated lookups. Either inflate overload ends in bind, which looks up
 * fourteen required children by ID in a fixed order. bind then passes them, with the root cast to
 * QMUIConstraintLayout, to the private constructor. A missing child stops binding with a
 * NullPointerException naming its resource ID, so a returned instance always holds every view.
 * Nothing changes after construction; the object only keeps references into the view tree it was
 * bound to.
 */
package com.valneno.consultant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valneno.consultant.R;
import com.open.qskit.skin.view.QSSkinImageView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * Holds references only and does not own the views, so they live and die with the tree passed to
 * bind.
 */
public final class JdSettingAboutActivityBinding implements ViewBinding {
  /**
   * Typed as QMUIConstraintLayout because bind casts the root to that class, which lets getRoot
   * return the narrower type.
   */
  @NonNull
  private final QMUIConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutAgreement;

  @NonNull
  public final TextView aboutCopyright;

  @NonNull
  public final QMUILinearLayout aboutCurrent;

  @NonNull
  public final AppCompatTextView aboutCurrentVersion;

  @NonNull
  public final QSSkinImageView aboutLogo;

  @NonNull
  public final AppCompatTextView aboutMe;

  @NonNull
  public final AppCompatTextView aboutPrivacyPolicy;

  @NonNull
  public final TextView filingView;

  @NonNull
  public final ConstraintLayout layoutUpdate;

  /**
   * Declared as plain View, so any view class under line1 satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final QMUILinearLayout line3;

  @NonNull
  public final QMUIRadiusImageView2 mainDebug;

  @NonNull
  public final AppCompatTextView textLogoName;

  @NonNull
  public final AppCompatTextView textUpdateStatus;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees every
   * field is non-null.
   */
  private JdSettingAboutActivityBinding(@NonNull QMUIConstraintLayout rootView,
      @NonNull AppCompatTextView aboutAgreement, @NonNull TextView aboutCopyright,
      @NonNull QMUILinearLayout aboutCurrent, @NonNull AppCompatTextView aboutCurrentVersion,
      @NonNull QSSkinImageView aboutLogo, @NonNull AppCompatTextView aboutMe,
      @NonNull AppCompatTextView aboutPrivacyPolicy, @NonNull TextView filingView,
      @NonNull ConstraintLayout layoutUpdate, @NonNull View line1,
      @NonNull QMUILinearLayout line3, @NonNull QMUIRadiusImageView2 mainDebug,
      @NonNull AppCompatTextView textLogoName, @NonNull AppCompatTextView textUpdateStatus) {
    this.rootView = rootView;
    this.aboutAgreement = aboutAgreement;
    this.aboutCopyright = aboutCopyright;
    this.aboutCurrent = aboutCurrent;
    this.aboutCurrentVersion = aboutCurrentVersion;
    this.aboutLogo = aboutLogo;
    this.aboutMe = aboutMe;
    this.aboutPrivacyPolicy = aboutPrivacyPolicy;
    this.filingView = filingView;
    this.layoutUpdate = layoutUpdate;
    this.line1 = line1;
    this.line3 = line3;
    this.mainDebug = mainDebug;
    this.textLogoName = textLogoName;
    this.textUpdateStatus = textUpdateStatus;
  }

  @Override
  @NonNull
  public QMUIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JdSettingAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JdSettingAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than parent. parent, if given, is still used for layout params, and attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.jd_setting_about_activity, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdSettingAboutActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id at the first
    // missing view. With several views missing, the lookup order decides which one is reported,
    // for example about_agreement before about_me.
    missingId: {
      id = R.id.about_agreement;
      // The result is assigned straight to the declared type, so a view of another class under
      // this ID fails with ClassCastException here rather than being skipped.
      AppCompatTextView aboutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (aboutAgreement == null) {
        break missingId;
      }

      id = R.id.about_copyright;
      TextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_current;
      QMUILinearLayout aboutCurrent = ViewBindings.findChildViewById(rootView, id);
      if (aboutCurrent == null) {
        break missingId;
      }

      id = R.id.about_current_version;
      AppCompatTextView aboutCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutCurrentVersion == null) {
        break missingId;
      }

      id = R.id.about_logo;
      QSSkinImageView aboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutLogo == null) {
        break missingId;
      }

      id = R.id.about_me;
      AppCompatTextView aboutMe = ViewBindings.findChildViewById(rootView, id);
      if (aboutMe == null) {
        break missingId;
      }

      id = R.id.about_privacy_policy;
      AppCompatTextView aboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.filingView;
      TextView filingView = ViewBindings.findChildViewById(rootView, id);
      if (filingView == null) {
        break missingId;
      }

      id = R.id.layoutUpdate;
      ConstraintLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      QMUILinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.main_debug;
      QMUIRadiusImageView2 mainDebug = ViewBindings.findChildViewById(rootView, id);
      if (mainDebug == null) {
        break missingId;
      }

      id = R.id.textLogoName;
      AppCompatTextView textLogoName = ViewBindings.findChildViewById(rootView, id);
      if (textLogoName == null) {
        break missingId;
      }

      id = R.id.textUpdateStatus;
      AppCompatTextView textUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (textUpdateStatus == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed, so a missing child is reported
      // before a wrong root class would raise ClassCastException.
      return new JdSettingAboutActivityBinding((QMUIConstraintLayout) rootView, aboutAgreement,
          aboutCopyright, aboutCurrent, aboutCurrentVersion, aboutLogo, aboutMe,
          aboutPrivacyPolicy, filingView, layoutUpdate, line1, line3, mainDebug, textLogoName,
          textUpdateStatus);
    }
    // getResourceName gives the full name, e.g. "Missing required view with ID:
    // com.valneno.consultant:id/about_me".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id always names a lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
