/*
 * Binds search_toolbar, resolving eight required children under a ConstraintLayout root: an input
 * field, menu and clear icons, a suggestions RecyclerView, and several plain Views. bind looks
 * them up in field order and throws with the resource name of the first missing one. Both inflate
 * overloads go through bind, so no field is ever null.
 */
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

  /**
   * A nested ConstraintLayout, separate from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout searchToolbarContainer;

  @NonNull
  public final ImageView searchToolbarMenu;

  @NonNull
  public final EditText searchToolbarInput;

  @NonNull
  public final ImageView searchToolbarClear;

  /**
   * Typed only as View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View searchToolbarFocus;

  @NonNull
  public final View searchToolbarSuggestionsBackground;

  @NonNull
  public final RecyclerView searchToolbarSuggestions;

  /**
   * Also a plain View; bind requests no more specific type.
   */
  @NonNull
  public final View sgmHeader;

  private SearchToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout searchToolbarContainer,
      @NonNull ImageView searchToolbarMenu, @NonNull EditText searchToolbarInput, @NonNull ImageView searchToolbarClear, @NonNull View searchToolbarFocus,
      @NonNull View searchToolbarSuggestionsBackground, @NonNull RecyclerView searchToolbarSuggestions, @NonNull View sgmHeader) {
    this.rootView = rootView;
    this.searchToolbarContainer = searchToolbarContainer;
    this.searchToolbarMenu = searchToolbarMenu;
    this.searchToolbarInput = searchToolbarInput;
    this.searchToolbarClear = searchToolbarClear;
    this.searchToolbarFocus = searchToolbarFocus;
    this.searchToolbarSuggestionsBackground = searchToolbarSuggestionsBackground;
    this.searchToolbarSuggestions = searchToolbarSuggestions;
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
    // parent only resolves layout params. The addView below attaches the view when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // One id variable serves all eight lookups and is overwritten before each, so a break leaves
    // it on the first absent child.
    missingId: {
      id = R.id.search_toolbar_container;
      ConstraintLayout searchToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarContainer == null) {
        break missingId;
      }

      id = R.id.search_toolbar_menu;
      ImageView searchToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarMenu == null) {
        break missingId;
      }

      id = R.id.search_toolbar_input;
      // Must be an EditText or a subclass of it; a view of another type carrying this id throws
      // ClassCastException at this assignment.
      EditText searchToolbarInput = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarInput == null) {
        break missingId;
      }

      id = R.id.search_toolbar_clear;
      ImageView searchToolbarClear = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarClear == null) {
        break missingId;
      }

      id = R.id.search_toolbar_focus;
      View searchToolbarFocus = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarFocus == null) {
        break missingId;
      }

      id = R.id.search_toolbar_suggestions_background;
      View searchToolbarSuggestionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarSuggestionsBackground == null) {
        break missingId;
      }

      id = R.id.search_toolbar_suggestions;
      // The RecyclerView is only located here; nothing in this class sets an adapter or layout
      // manager.
      RecyclerView searchToolbarSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarSuggestions == null) {
        break missingId;
      }

      id = R.id.sgm_header;
      View sgmHeader = ViewBindings.findChildViewById(rootView, id);
      if (sgmHeader == null) {
        break missingId;
      }

      // Argument order must match the constructor. Three arguments are plain Views and two are
      // ImageViews, so swapping any of them still compiles and silently binds the wrong view.
      return new SearchToolbarBinding((ConstraintLayout) rootView, searchToolbarContainer, searchToolbarMenu, searchToolbarInput, searchToolbarClear, searchToolbarFocus, searchToolbarSuggestionsBackground, searchToolbarSuggestions, sgmHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if sgm_header is missing, all seven earlier views are found and dropped, and the
    // message names sgm_header.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
