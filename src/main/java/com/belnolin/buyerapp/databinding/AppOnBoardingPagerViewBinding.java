/*
 * Binds an onboarding pager page whose root is a ScrollView, holding its icon image, title text
 * and Lottie animation view. inflate inflates the layout, optionally attaches it, and then calls
 * bind. bind checks the three ids in order and either builds the binding or throws for the first
 * missing one.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnolin.buyerapp.R;

public final class AppOnBoardingPagerViewBinding implements ViewBinding {
  private final ScrollView rootView;

  public final LottieAnimationView animationView;

  public final AppCompatImageView iconImage;

  public final AppCompatTextView titleText;

  private AppOnBoardingPagerViewBinding(ScrollView rootView,
      AppCompatImageView iconImage, AppCompatTextView titleText,
      LottieAnimationView animationView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.animationView = animationView;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws. false goes to the
   * inflater so it returns the layout root itself, which bind casts to ScrollView.
   */
  public static AppOnBoardingPagerViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_on_boarding_pager_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked as icon, title, then animation. If several are missing, only the earliest is
   * named in the message. The root must be a ScrollView, or the cast in the return throws
   * ClassCastException.
   */
  public static AppOnBoardingPagerViewBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text_app_on_boarding_pager_view;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new AppOnBoardingPagerViewBinding((ScrollView) rootView, iconImage, titleText,
          animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
