/*
 * Binds the layout R.layout.fragment_settings_notifications, whose root is itself a ViewFlipper.
 * bind reuses that root as contentFlipper, then looks up a RecyclerView and a LoadingButton by id.
 * Both must exist, or a NullPointerException names the first id that is missing.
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
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentSettingsNotificationsBinding implements ViewBinding {
  /**
   * The same ViewFlipper instance as contentFlipper.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final LoadingButton loadingButton;

  private FragmentSettingsNotificationsBinding(@NonNull final ViewFlipper rootView,
      @NonNull final ViewFlipper contentFlipper, @NonNull final RecyclerView recyclerList,
      @NonNull final LoadingButton loadingButton) {
    this.rootView = rootView;
    this.contentFlipper = contentFlipper;
    this.recyclerList = recyclerList;
    this.loadingButton = loadingButton;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationsBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflating with attachToRoot false; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentSettingsNotificationsBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_settings_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ViewFlipper. The cast is the first step, so a wrong root type throws
   * ClassCastException before any lookup runs.
   */
  @NonNull
  public static FragmentSettingsNotificationsBinding bind(@NonNull final View rootView) {
    // The root is cast rather than looked up because findChildViewById searches only descendants.
    final ViewFlipper contentFlipper = (ViewFlipper) rootView;
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The recyclerList field comes from the id recycler_view.
      id = R.id.recycler_view;
      final RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.loading_button_fragment_settings_notifications;
      final LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      return new FragmentSettingsNotificationsBinding((ViewFlipper) rootView, contentFlipper,
          recyclerList, loadingButton);
    }
    // Reached only after a failed lookup, so id is either R.id.recycler_view or the loading
    // button's id.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
