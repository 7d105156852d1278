/*
 * Binds the seller legal-notice layout, whose root is itself a ViewFlipper, to eight AppCompat
 * text views. These are a body, a footer, and three notice title-and-body pairs. Both inflate
 * overloads inflate fragment_seller_legal_notice and pass the root to bind. Bind resolves each
 * text view and builds the binding only if all eight are present; getRoot then returns the flipper
 * typed as ViewFlipper.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSellerLegalNoticeBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final AppCompatTextView bodyTv;

  @NonNull
  public final AppCompatTextView footerTv;

  /**
   * Each notice pairs with the field after it, notice1 with notice1Body and so on, matching their
   * order in the constructor and in bind.
   */
  @NonNull
  public final AppCompatTextView notice1;

  @NonNull
  public final AppCompatTextView notice1Body;

  @NonNull
  public final AppCompatTextView notice2;

  @NonNull
  public final AppCompatTextView notice2Body;

  @NonNull
  public final AppCompatTextView notice3;

  @NonNull
  public final AppCompatTextView notice3Body;

  /**
   * Parameter order matters: bind passes the views by position, so swapping two of these
   * same-typed parameters would swap fields without any compile error.
   */
  private FragmentSellerLegalNoticeBinding(@NonNull ViewFlipper rootView,
      @NonNull AppCompatTextView bodyTv, @NonNull AppCompatTextView footerTv,
      @NonNull AppCompatTextView notice1, @NonNull AppCompatTextView notice1Body,
      @NonNull AppCompatTextView notice2, @NonNull AppCompatTextView notice2Body,
      @NonNull AppCompatTextView notice3, @NonNull AppCompatTextView notice3Body) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.footerTv = footerTv;
    this.notice1 = notice1;
    this.notice1Body = notice1Body;
    this.notice2 = notice2;
    this.notice2Body = notice2Body;
    this.notice3 = notice3;
    this.notice3Body = notice3Body;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  /**
   * Looks up body_tv and footer_tv, then notice1 through notice3_body. A view with the right id
   * but a different class fails only at the assignment cast. If notice2_body is absent, five
   * lookups pass, id ends on notice2_body and the throw names it; the remaining two are never
   * searched. The root must be a ViewFlipper for the final cast.
   */
  @NonNull
  public static FragmentSellerLegalNoticeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.body_tv;
      AppCompatTextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.footer_tv;
      AppCompatTextView footerTv = ViewBindings.findChildViewById(rootView, id);
      if (footerTv == null) {
        break missingId;
      }

      id = R.id.notice1;
      AppCompatTextView notice1 = ViewBindings.findChildViewById(rootView, id);
      if (notice1 == null) {
        break missingId;
      }

      id = R.id.notice1_body;
      AppCompatTextView notice1Body = ViewBindings.findChildViewById(rootView, id);
      if (notice1Body == null) {
        break missingId;
      }

      id = R.id.notice2;
      AppCompatTextView notice2 = ViewBindings.findChildViewById(rootView, id);
      if (notice2 == null) {
        break missingId;
      }

      id = R.id.notice2_body;
      AppCompatTextView notice2Body = ViewBindings.findChildViewById(rootView, id);
      if (notice2Body == null) {
        break missingId;
      }

      id = R.id.notice3;
      AppCompatTextView notice3 = ViewBindings.findChildViewById(rootView, id);
      if (notice3 == null) {
        break missingId;
      }

      id = R.id.notice3_body;
      AppCompatTextView notice3Body = ViewBindings.findChildViewById(rootView, id);
      if (notice3Body == null) {
        break missingId;
      }

      return new FragmentSellerLegalNoticeBinding((ViewFlipper) rootView, bodyTv, footerTv, notice1,
          notice1Body, notice2, notice2Body, notice3, notice3Body);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSellerLegalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and then adding to parent keeps the returned view as the flipper root
   * that bind expects.
   */
  @NonNull
  public static FragmentSellerLegalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_seller_legal_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
