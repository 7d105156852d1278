/*
 * Holds the views of a channel details screen whose ConstraintLayout root contains a RecyclerView.
 * inflate builds the tree from its layout resource and hands the root to bind. Bind casts the
 * root, looks up the list by id, and throws a NullPointerException naming that id if it is not
 * found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentChannelDetailsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind stores the root itself here, so layout and getRoot() return one
   * object.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout layout;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private FragmentChannelDetailsBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout layout,
      @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layout = layout;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentChannelDetailsBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentChannelDetailsBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true, the parent must be non-null because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_channel_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentChannelDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
    // This cast runs before the labelled block. A root of the wrong type therefore throws
    // ClassCastException before recycler_view is ever looked up, and never reaches the missing-id
    // message.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // layout and the cast rootView are the same view, passed twice.
      return new FragmentChannelDetailsBinding((ConstraintLayout) rootView, layout, recyclerView);
    }
    // Only a missing recycler_view can lead here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
