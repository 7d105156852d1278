/*
 * Inflates or binds the fragment_alert_list layout, rooted in a ConstraintLayout. It exposes a
 * PagingRecyclerView, a SwipeRefreshLayout, a ViewFlipper and two parallel blocks, second and
 * third, each with a container, icon, title, subtitle and main button. The two main buttons are
 * held as nested ButtonWithLoaderBinding objects, not as plain views. inflate delegates to bind,
 * which looks up thirteen children in a fixed order. It throws naming the first one missing;
 * otherwise it fills every final field through the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentAlertListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagingRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ViewFlipper alertViewFlipper;

  /**
   * Nested binding for the second_main_button subtree, through which the button's inner views are
   * reached. thirdMainButton works the same way.
   */
  @NonNull
  public final ButtonWithLoaderBinding secondMainButton;

  @NonNull
  public final ConstraintLayout secondBlock;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondSubtitle;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final ButtonWithLoaderBinding thirdMainButton;

  @NonNull
  public final ConstraintLayout thirdBlock;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdSubtitle;

  @NonNull
  public final TextView thirdTitle;

  private FragmentAlertListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagingRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ViewFlipper alertViewFlipper, @NonNull ButtonWithLoaderBinding secondMainButton,
      @NonNull ConstraintLayout secondBlock, @NonNull ImageView secondIcon,
      @NonNull TextView secondSubtitle, @NonNull TextView secondTitle,
      @NonNull ButtonWithLoaderBinding thirdMainButton, @NonNull ConstraintLayout thirdBlock,
      @NonNull ImageView thirdIcon, @NonNull TextView thirdSubtitle,
      @NonNull TextView thirdTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.alertViewFlipper = alertViewFlipper;
    this.secondMainButton = secondMainButton;
    this.secondBlock = secondBlock;
    this.secondIcon = secondIcon;
    this.secondSubtitle = secondSubtitle;
    this.secondTitle = secondTitle;
    this.thirdMainButton = thirdMainButton;
    this.thirdBlock = thirdBlock;
    this.thirdIcon = thirdIcon;
    this.thirdSubtitle = thirdSubtitle;
    this.thirdTitle = thirdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Attachment happens only through the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_alert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertListBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    // The lookup order matters only for reporting. If both second_title and the third block's
    // title are absent, the exception names second_title because it is checked first.
    missingId: {
      // Several IDs carry a _fragment_alert_list suffix while their siblings do not, for example
      // second_icon_fragment_alert_list beside second_subtitle. The field names drop the suffix.
      id = R.id.recycler_view_fragment_alert_list;
      PagingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.alert_view_flipper;
      ViewFlipper alertViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (alertViewFlipper == null) {
        break missingId;
      }

      id = R.id.second_main_button;
      // Fetched as a plain View and wrapped in the next step, so ButtonWithLoaderBinding.bind
      // receives only this subtree.
      View secondMainButton = ViewBindings.findChildViewById(rootView, id);
      if (secondMainButton == null) {
        break missingId;
      }
      // The nested bind runs at once, before second_block and the rest are checked, so it executes
      // even when a later lookup fails.
      ButtonWithLoaderBinding binding_secondMainButton = ButtonWithLoaderBinding.bind(secondMainButton);

      id = R.id.second_block;
      ConstraintLayout secondBlock = ViewBindings.findChildViewById(rootView, id);
      if (secondBlock == null) {
        break missingId;
      }

      id = R.id.second_icon_fragment_alert_list;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_subtitle;
      TextView secondSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondSubtitle == null) {
        break missingId;
      }

      id = R.id.second_title;
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.third_main_button;
      // Same pattern as the second button: find the view by ID, then wrap it in its own
      // ButtonWithLoaderBinding.
      View thirdMainButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdMainButton == null) {
        break missingId;
      }
      ButtonWithLoaderBinding binding_thirdMainButton = ButtonWithLoaderBinding.bind(thirdMainButton);

      id = R.id.third_block;
      ConstraintLayout thirdBlock = ViewBindings.findChildViewById(rootView, id);
      if (thirdBlock == null) {
        break missingId;
      }

      id = R.id.third_icon_fragment_alert_list;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.third_subtitle;
      TextView thirdSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdSubtitle == null) {
        break missingId;
      }

      id = R.id.third_title_fragment_alert_list;
      TextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root happens only after all thirteen lookups have
      // succeeded.
      return new FragmentAlertListBinding((ConstraintLayout) rootView, recyclerView,
          swipeRefreshLayout, alertViewFlipper, binding_secondMainButton, secondBlock, secondIcon,
          secondSubtitle, secondTitle, binding_thirdMainButton, thirdBlock, thirdIcon,
          thirdSubtitle, thirdTitle);
    }
    // Example: with everything present except third_subtitle, id holds R.id.third_subtitle when
    // the block is left. The message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
