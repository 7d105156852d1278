/*
 * Turns an inflated footer layout into an object whose fields point at its terms text and button.
 * Both inflate overloads build the view tree and pass it to bind, which looks up each child once
 * and fails at once if one is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_home_footer, rooted at a LinearLayout.
 */
public final class ItemSellingHomeFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final Button button;

  private ItemSellingHomeFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView termsText,
      @NonNull Button button) {
    this.rootView = rootView;
    this.termsText = termsText;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingHomeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and not added anywhere, so the caller must
    // place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching so the inflater returns the new root rather than the
    // parent, and the add happens below instead. parent must be non-null whenever attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.item_selling_home_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingHomeFooterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view searched for last, so a break out of this block lets the message
    // below name exactly the child that was missing.
    missingId: {
      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ItemSellingHomeFooterBinding((LinearLayout) rootView, termsText, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
