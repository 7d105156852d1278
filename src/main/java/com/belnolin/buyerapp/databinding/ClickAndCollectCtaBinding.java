/*
 * Binds the click_and_collect_cta layout, a ConstraintLayout root with one TextView label. inflate
 * creates the tree, and bind resolves the label into a final field or throws if it is missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.click_and_collect_cta, rooted at a ConstraintLayout.
 */
public final class ClickAndCollectCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  private ClickAndCollectCtaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickAndCollectCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickAndCollectCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. attachToParent true adds the root below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.click_and_collect_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickAndCollectCtaBinding bind(@NonNull View rootView) {
    int id;
    // The block returns on success and falls through only when label is absent, which leaves id at
    // label for the message.
    missingId: {
      id = R.id.label;
      // A view with this id that is not a TextView throws ClassCastException at this assignment.
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ClickAndCollectCtaBinding((ConstraintLayout) rootView, label);
    }
    // getResourceName gives the full name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
