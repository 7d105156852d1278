/*
 * Holds the views of a channel message screen with a ConstraintLayout root: the text input row,
 * icons, a loading button, two lists (one of them a PagingRecyclerView), a ViewFlipper, and an
 * included channel header wrapped in its own binding. inflate builds the tree from its layout
 * resource and passes the root to bind. Bind looks up twenty-one children by id in a fixed order,
 * stops at the first one missing, and throws a NullPointerException naming it. Otherwise it builds
 * the binding through the private constructor. Each field is final and set once.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentChannelMessageBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final LoadingButton loadingButton;

  /**
   * Held as a plain View, so callers get only View methods; the view's concrete type is not
   * checked here.
   */
  @androidx.annotation.NonNull
  public final View contentView;

  @androidx.annotation.NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Also a plain View, with no concrete type checked by bind.
   */
  @androidx.annotation.NonNull
  public final View panel;

  @androidx.annotation.NonNull
  public final EditText editText;

  @androidx.annotation.NonNull
  public final ImageView image;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain View as well; bind only checks that a view with this id exists.
   */
  @androidx.annotation.NonNull
  public final View emptyView;

  @androidx.annotation.NonNull
  public final ConstraintLayout inputLayout;

  @androidx.annotation.NonNull
  public final Button button;

  @androidx.annotation.NonNull
  public final ImageView leftIcon;

  @androidx.annotation.NonNull
  public final ImageView rightIcon;

  /**
   * Found under its own id, separate from recyclerView, so the two fields refer to different
   * views.
   */
  @androidx.annotation.NonNull
  public final PagingRecyclerView pagingRecyclerView;

  @androidx.annotation.NonNull
  public final ImageView badge;

  @androidx.annotation.NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Not a child: bind fills this with the root itself, so container and getRoot() return the same
   * object.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout container;

  /**
   * The header's inner views are reached through this nested binding, not as fields here.
   */
  @androidx.annotation.NonNull
  public final ItemChannelHeaderBinding header;

  @androidx.annotation.NonNull
  public final ImageView statusIcon;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final TextView subtitleText;

  /**
   * Filled from the view with id info.
   */
  @androidx.annotation.NonNull
  public final ImageView infoIcon;

  /**
   * Private, so bind is the only way to build an instance. Its parameter order must match the
   * argument list in bind exactly.
   */
  private FragmentChannelMessageBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull LoadingButton loadingButton,
      @androidx.annotation.NonNull View contentView,
      @androidx.annotation.NonNull ConstraintLayout contentLayout, @androidx.annotation.NonNull View panel,
      @androidx.annotation.NonNull EditText editText, @androidx.annotation.NonNull ImageView image,
      @androidx.annotation.NonNull ProgressBar progressBar, @androidx.annotation.NonNull RecyclerView recyclerView,
      @androidx.annotation.NonNull View emptyView, @androidx.annotation.NonNull ConstraintLayout inputLayout,
      @androidx.annotation.NonNull Button button, @androidx.annotation.NonNull ImageView leftIcon,
      @androidx.annotation.NonNull ImageView rightIcon,
      @androidx.annotation.NonNull PagingRecyclerView pagingRecyclerView,
      @androidx.annotation.NonNull ImageView badge, @androidx.annotation.NonNull ViewFlipper viewFlipper,
      @androidx.annotation.NonNull ConstraintLayout container,
      @androidx.annotation.NonNull ItemChannelHeaderBinding header, @androidx.annotation.NonNull ImageView statusIcon,
      @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull TextView subtitleText,
      @androidx.annotation.NonNull ImageView infoIcon) {
    this.rootView = rootView;
    this.loadingButton = loadingButton;
    this.contentView = contentView;
    this.contentLayout = contentLayout;
    this.panel = panel;
    this.editText = editText;
    this.image = image;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.inputLayout = inputLayout;
    this.button = button;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.pagingRecyclerView = pagingRecyclerView;
    this.badge = badge;
    this.viewFlipper = viewFlipper;
    this.container = container;
    this.header = header;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoIcon = infoIcon;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentChannelMessageBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentChannelMessageBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching sets its layout parameters. attachToParent
    // true then requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_channel_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentChannelMessageBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing child. For
    // example, if the first five views exist but image_fragment_channel_message does not, the
    // break happens there and the later ids are never tried.
    int id;
    missingId: {
      id = R.id.loading_button_fragment_channel_message;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.content_layout_fragment_channel_message;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.edit_text_fragment_channel_message;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.image_fragment_channel_message;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar_fragment_channel_message;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_fragment_channel_message;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.button_fragment_channel_message;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.paging_recycler_view;
      PagingRecyclerView pagingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pagingRecyclerView == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The root cast sits inside the block, after sixteen lookups have succeeded. A root that is
      // not a ConstraintLayout therefore throws ClassCastException only once those children are
      // found, and a missing child among them is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      // Found as a plain View because only the wrapped binding is kept. If this id is absent, the
      // message names header itself rather than anything inside it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before status_icon is looked up, so anything the nested bind throws comes ahead of
      // any later missing id.
      ItemChannelHeaderBinding binding_header = ItemChannelHeaderBinding.bind(header);

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_channel_message;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_fragment_channel_message;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // Several neighbouring parameters share a type (leftIcon and rightIcon, titleText and
      // subtitleText), so swapping them here would still compile but would store the wrong views.
      return new FragmentChannelMessageBinding((ConstraintLayout) rootView, loadingButton, contentView, contentLayout,
          panel, editText, image, progressBar, recyclerView, emptyView, inputLayout, button, leftIcon, rightIcon,
          pagingRecyclerView, badge, viewFlipper, container, binding_header, statusIcon, titleText, subtitleText,
          infoIcon);
    }
    // Only a break reaches this line, and id is the last child tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
