/*
 * Binds a step header layout with a title and a second text view under a LinearLayout root. bind
 * looks up title, then step_title_label_text, and builds the object only when both exist.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_step_title, rooted at a LinearLayout.
 */
public final class ItemSellingStepTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Found through R.id.step_title_label_text, not an id matching the field name, so renaming that
   * id in the layout changes this lookup.
   */
  @NonNull
  public final TextView labelText;

  private ItemSellingStepTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.title = title;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingStepTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingStepTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new LinearLayout because attaching is left to addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_selling_step_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingStepTitleBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id names the first of the two children that was absent, and getResourceName
    // turns it into the error text.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.step_title_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException here.
      return new ItemSellingStepTitleBinding((LinearLayout) rootView, title, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
