/*
 * Binds the layout R.layout.fragment_simple_web_view_bottom_sheet, whose root is a
 * ConstraintLayout. bind looks up an image, a divider, a title, a WebView and a LinearLayoutCompat
 * by id, in that order. It stops at the first one missing with a NullPointerException that names
 * it. Only when all five are found does it cast the root and call the private constructor, whose
 * parameter order differs from the order of the lookups.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentSimpleWebViewBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LinearLayoutCompat linksLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are positional; of these only the root is a ConstraintLayout, and each view
   * parameter has its own type, so a misordered call in bind fails to compile rather than
   * mis-wiring fields.
   */
  private FragmentSimpleWebViewBottomSheetBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView iconImage,
      @NonNull final LinearLayoutCompat linksLayout, @NonNull final View dividerView,
      @NonNull final AppCompatTextView titleText, @NonNull final WebView webView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.linksLayout = linksLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleWebViewBottomSheetBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater does not apply the layout_ attributes on the root
    // view.
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflating with attachToRoot false; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentSimpleWebViewBottomSheetBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_simple_web_view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast in the final step throws ClassCastException
   * otherwise, after all five lookups have passed.
   */
  @NonNull
  public static FragmentSimpleWebViewBottomSheetBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.image_view;
      final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Example: with no view carrying R.id.divider, the image lookup passes, id becomes
      // R.id.divider, the null check breaks out, and the exception names that id.
      id = R.id.divider;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The layout's title view must carry this id or this lookup fails.
      id = R.id.title;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.web_view_fragment_simple_web_view_bottom_sheet;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The linksLayout field is read from this id, so the layout's LinearLayoutCompat must carry
      // it.
      id = R.id.linear_layout_fragment_club_r_pay_virtual_card_webview;
      final LinearLayoutCompat linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, not the order of the lookups above.
      return new FragmentSimpleWebViewBottomSheetBinding((ConstraintLayout) rootView, iconImage,
          linksLayout, dividerView, titleText, webView);
    }
    // Reached only by a break, so id holds the id that failed; getResourceName gives it in
    // package:id/name form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
