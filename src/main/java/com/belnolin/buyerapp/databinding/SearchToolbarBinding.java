package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.search_toolbar, rooted at a ConstraintLayout.
 */
public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout g;

  @NonNull
  public final ImageView d;

  @NonNull
  public final EditText f;

  @NonNull
  public final ImageView b;

  @NonNull
  public final View e;

  @NonNull
  public final View c;

  @NonNull
  public final RecyclerView h;

  @NonNull
  public final View sgmHeader;

  private SearchToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout g,
      @NonNull ImageView d, @NonNull EditText f, @NonNull ImageView b, @NonNull View e,
      @NonNull View c, @NonNull RecyclerView h, @NonNull View sgmHeader) {
    this.rootView = rootView;
    this.g = g;
    this.d = d;
    this.f = f;
    this.b = b;
    this.e = e;
    this.c = c;
    this.h = h;
    this.sgmHeader = sgmHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_toolbar_container;
      ConstraintLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.search_toolbar_menu;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.search_toolbar_input;
      EditText f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.search_toolbar_clear;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.search_toolbar_focus;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.search_toolbar_suggestions_background;
      View c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.search_toolbar_suggestions;
      RecyclerView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.sgm_header;
      View sgmHeader = ViewBindings.findChildViewById(rootView, id);
      if (sgmHeader == null) {
        break missingId;
      }

      return new SearchToolbarBinding((ConstraintLayout) rootView, g, d, f, b, e, c, h, sgmHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
