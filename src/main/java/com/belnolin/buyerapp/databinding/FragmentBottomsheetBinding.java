/*
 * Wraps a layout whose root view is itself a RecyclerView. There are no children to find by id, so
 * bind never reports a missing view; it only checks for null and casts.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.belnolin.buyerapp.R;

public final class FragmentBottomsheetBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView; bind passes the one cast root for both.
   */
  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private FragmentBottomsheetBinding(@androidx.annotation.NonNull RecyclerView rootView,
      @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentBottomsheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentBottomsheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottomsheet, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentBottomsheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // Checked by hand because there is no id lookup that could fail. A root that is not a
    // RecyclerView fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FragmentBottomsheetBinding((RecyclerView) rootView, recyclerView);
  }
}
