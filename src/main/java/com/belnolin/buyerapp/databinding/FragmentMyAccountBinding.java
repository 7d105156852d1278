/*
 * Binds the my-account layout, whose root is a ViewFlipper that holds a RecyclerView and an
 * included toolbar. bind finds the list, passes the toolbar's included view to
 * ToolbarDefaultBinding.bind, and exposes the root a second time as viewFlipper. The inflate
 * overloads build the tree and then call bind, which throws a NullPointerException naming the
 * first missing ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding over the included toolbar view; the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbarBinding;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private FragmentMyAccountBinding(@NonNull ViewFlipper rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarDefaultBinding toolbarBinding,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbarBinding = toolbarBinding;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ViewFlipper root is returned; a true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.recycler_view_fragment_my_account;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_binding;
      // Fetched as a plain View because ToolbarDefaultBinding.bind resolves the included layout's
      // children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called right after the view is found, so any exception from the nested bind comes before
      // the root cast below.
      ToolbarDefaultBinding toolbarBinding = ToolbarDefaultBinding.bind(toolbar);

      // Neither a lookup nor a change to id; if the root is not a ViewFlipper, ClassCastException
      // is thrown here.
      ViewFlipper viewFlipper = (ViewFlipper) rootView;

      return new FragmentMyAccountBinding((ViewFlipper) rootView, recyclerView, toolbarBinding,
          viewFlipper);
    }
    // id holds the failed lookup, either the list or the toolbar, and is expanded into
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
