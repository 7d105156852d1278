/*
 * Binds the crew_layout layout, a ConstraintLayout root with one cashback TextView. inflate builds
 * the tree, and bind resolves that view into a final field or throws if it is missing.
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
 * Holds the views of R.layout.crew_layout, rooted at a ConstraintLayout.
 */
public final class CrewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cashbackText;

  private CrewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cashbackText) {
    this.rootView = rootView;
    this.cashbackText = cashbackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. attachToParent true adds the root below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.crew_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block either returns the binding or falls through when cashback_text is
    // absent.
    missingId: {
      id = R.id.cashback_text;
      // A view with this id that is not a TextView throws ClassCastException here.
      TextView cashbackText = ViewBindings.findChildViewById(rootView, id);
      if (cashbackText == null) {
        break missingId;
      }

      return new CrewLayoutBinding((ConstraintLayout) rootView, cashbackText);
    }
    // id still holds cashback_text, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
