/*
 * Binds the fragment_channels layout to typed references. inflate builds the view tree and hands
 * its root to bind, which looks up each required child by ID in a fixed order. bind either returns
 * a binding holding all of them or throws, naming the first ID it could not find. The root must be
 * a ConstraintLayout, and the toolbar child is wrapped in its own ToolbarWithSelectBinding. Every
 * reference is final and set once, so a binding always refers to the one tree it was built from.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentChannelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final PagingRecyclerView channelList;

  @NonNull
  public final ConstraintLayout emptyStateLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final AppCompatImageView refreshIcon;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final View divider;

  /**
   * A nested binding, not a View. Its root is the view found under R.id.toolbar_fragment_channels.
   */
  @NonNull
  public final ToolbarWithSelectBinding toolbar;

  /**
   * Private, so an instance can only come from bind, directly or through inflate, which has
   * already checked every argument for null.
   */
  private FragmentChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull ImageView logoImage, @NonNull TextView subtitleText,
      @NonNull PagingRecyclerView channelList, @NonNull ConstraintLayout emptyStateLayout,
      @NonNull ViewFlipper viewFlipper, @NonNull AppCompatImageView refreshIcon,
      @NonNull AppCompatTextView messageText, @NonNull View divider,
      @NonNull ToolbarWithSelectBinding toolbar) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.subtitleText = subtitleText;
    this.channelList = channelList;
    this.emptyStateLayout = emptyStateLayout;
    this.viewFlipper = viewFlipper;
    this.refreshIcon = refreshIcon;
    this.messageText = messageText;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params are applied, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached. Attaching is done separately below, so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is absent, bind throws even though the root may already have been added
    // to parent above.
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so on break it still holds the ID that failed. For
    // example, if refresh_icon is absent, all eight earlier checks have passed and the message
    // names refresh_icon.
    missingId: {
      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.<AppCompatImageView>findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.content_layout_fragment_channels;
      ConstraintLayout contentLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_channels;
      TextView titleText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.channel_list;
      PagingRecyclerView channelList = ViewBindings.<PagingRecyclerView>findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.empty_state_layout;
      ConstraintLayout emptyStateLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.view_flipper_fragment_channels;
      ViewFlipper viewFlipper = ViewBindings.<ViewFlipper>findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      AppCompatImageView refreshIcon = ViewBindings.<AppCompatImageView>findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.message_text_fragment_channels;
      AppCompatTextView messageText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.toolbar_fragment_channels;
      // Found as a plain View and only then passed to ToolbarWithSelectBinding.bind, which takes
      // over handling of that subtree.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithSelectBinding binding_toolbar = ToolbarWithSelectBinding.bind(toolbar);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for instance
      // when bind is given a view from another layout.
      return new FragmentChannelsBinding((ConstraintLayout) rootView, actionIcon, contentLayout,
          titleText, logoImage, subtitleText, channelList, emptyStateLayout, viewFlipper,
          refreshIcon, messageText, divider, binding_toolbar);
    }
    // getResourceName turns the numeric ID into its package:id/name form so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
