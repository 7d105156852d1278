/*
 * Holds the views of a category home screen with a FrameLayout root: a RecyclerView, a
 * ViewFlipper, and an included search toolbar wrapped in its own binding. inflate builds the tree
 * and passes its root to bind. Bind finds the list, the flipper and the toolbar include in that
 * order, binds the include through SearchToolbarBinding.bind, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentCategoryHomeBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final ViewFlipper flipper;

  /**
   * The toolbar's inner views are reached through this nested binding, not as fields here.
   */
  @androidx.annotation.NonNull
  public final SearchToolbarBinding searchToolbar;

  private FragmentCategoryHomeBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull ViewFlipper flipper,
      @androidx.annotation.NonNull SearchToolbarBinding searchToolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.flipper = flipper;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentCategoryHomeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentCategoryHomeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters; addView then needs a non-null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_category_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentCategoryHomeBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_fragment_category_home;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.flipper_fragment_category_home;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.search_toolbar_fragment_category_home;
      // Found as a plain View because only the wrapped binding is stored.
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      // Runs only once all three ids are found, so a failure inside the include cannot hide a
      // missing list or flipper.
      SearchToolbarBinding binding_searchToolbar = SearchToolbarBinding.bind(searchToolbar);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentCategoryHomeBinding((FrameLayout) rootView, recyclerView, flipper, binding_searchToolbar);
    }
    // The message names the last id assigned above, which is the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
