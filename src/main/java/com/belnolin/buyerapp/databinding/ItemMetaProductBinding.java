/*
 * Inflates or wraps the item_meta_product layout. It exposes two text-input pairs, each an outer
 * TextInputLayout plus its TextInputEditText, along with two plain views. The inflate overloads
 * hand the new view to bind, which resolves all six children by id in declaration order and builds
 * the holder only if every one is found. If any lookup fails, the resource name of the first
 * missing id goes into a NullPointerException. A layout edit that drops an id therefore shows up
 * at bind time rather than at a later field access.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_meta_product, rooted at a ConstraintLayout.
 */
public final class ItemMetaProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextInputEditText firstEditText;

  /**
   * Typed as a bare View, so a widget of any class carrying this id passes the lookup.
   */
  @NonNull
  public final View secondaryDivider;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final TextInputEditText secondEditText;

  /**
   * Also a bare View; its concrete class is never checked.
   */
  @NonNull
  public final View secondaryExtra;

  private ItemMetaProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout firstInputLayout, @NonNull TextInputEditText firstEditText,
      @NonNull View secondaryDivider, @NonNull TextInputLayout secondInputLayout,
      @NonNull TextInputEditText secondEditText, @NonNull View secondaryExtra) {
    this.rootView = rootView;
    this.firstInputLayout = firstInputLayout;
    this.firstEditText = firstEditText;
    this.secondaryDivider = secondaryDivider;
    this.secondInputLayout = secondInputLayout;
    this.secondEditText = secondEditText;
    this.secondaryExtra = secondaryExtra;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMetaProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMetaProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means a non-null parent only provides layout params. addView
    // then attaches when asked; with a null parent and attachToParent true, that call throws.
    View root = inflater.inflate(R.layout.item_meta_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMetaProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_input_layout;
      // The generic lookup result is cast on assignment. A view that has the right id but a
      // different class fails with ClassCastException instead of the missing-id error.
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = R.id.first_edit_text;
      TextInputEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = R.id.secondary_divider;
      View secondaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDivider == null) {
        break missingId;
      }

      id = R.id.second_input_layout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.second_edit_text;
      TextInputEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = R.id.secondary_extra;
      View secondaryExtra = ViewBindings.findChildViewById(rootView, id);
      if (secondaryExtra == null) {
        break missingId;
      }

      return new ItemMetaProductBinding((ConstraintLayout) rootView, firstInputLayout,
          firstEditText, secondaryDivider, secondInputLayout, secondEditText, secondaryExtra);
    }
    // Example: if first_input_layout and first_edit_text resolve but secondary_divider does not,
    // id still holds R.id.secondary_divider. The message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
