/*
 * Gives typed references to the memos layout: a filters section, two panels, two icons, four
 * labels, a paging list, a view flipper, two button sections and a refresh container. Three of
 * these IDs point to included sub-layouts, so bind passes each found view to that sub-layout's own
 * bind and stores the nested binding, not the raw view. The inflate overloads build the tree and
 * then call bind, which checks fifteen IDs in a fixed order. If any ID is absent it throws a
 * NullPointerException that names the first one missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public final class FragmentMemosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included filters view; the filters' own children are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final CustomViewFiltersBinding filtersBinding;

  @NonNull
  public final RelativeLayout firstPanel;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final RelativeLayout secondPanel;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final PagingRecyclerView recyclerView;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Both button fields have the ButtonWithLoaderBinding type, one instance for each included copy,
   * and they are told apart only by the ID each was found under.
   */
  @NonNull
  public final ButtonWithLoaderBinding firstButtonBinding;

  @NonNull
  public final ButtonWithLoaderBinding secondButtonBinding;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentMemosBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomViewFiltersBinding filtersBinding, @NonNull RelativeLayout firstPanel,
      @NonNull ImageView firstIcon, @NonNull RelativeLayout secondPanel,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull ImageView secondIcon,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull PagingRecyclerView recyclerView, @NonNull ViewFlipper viewFlipper,
      @NonNull ButtonWithLoaderBinding firstButtonBinding,
      @NonNull ButtonWithLoaderBinding secondButtonBinding,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.filtersBinding = filtersBinding;
    this.firstPanel = firstPanel;
    this.firstIcon = firstIcon;
    this.secondPanel = secondPanel;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.secondIcon = secondIcon;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.recyclerView = recyclerView;
    this.viewFlipper = viewFlipper;
    this.firstButtonBinding = firstButtonBinding;
    this.secondButtonBinding = secondButtonBinding;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned, while a non-null parent still
    // supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_memos, parent, false);
    // A true flag with a null parent throws NullPointerException here, because addView is called
    // on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemosBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Labeled block: any failed lookup breaks out to the error path, and only a full pass reaches
    // the return inside it.
    missingId: {
      id = R.id.filters_binding;
      // Fetched as a plain View because only the included root is needed here;
      // CustomViewFiltersBinding.bind resolves its children.
      View customViewFilters = ViewBindings.findChildViewById(rootView, id);
      if (customViewFilters == null) {
        break missingId;
      }
      // Called as soon as the view is found, so any exception from the nested bind is raised
      // before the later IDs of this layout are checked.
      CustomViewFiltersBinding filtersBinding = CustomViewFiltersBinding.bind(customViewFilters);

      id = R.id.first_panel;
      RelativeLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = R.id.first_icon_fragment_memos;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_panel;
      RelativeLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.second_icon_fragment_memos;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view_fragment_memos;
      PagingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_flipper_fragment_memos;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.first_button_binding;
      // Like the filters, this is fetched as a bare View and then wrapped in its own binding.
      View firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      ButtonWithLoaderBinding firstButtonBinding = ButtonWithLoaderBinding.bind(firstButton);

      id = R.id.second_button_binding;
      View secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      // Same type as the first button but a separate instance over a separate view.
      ButtonWithLoaderBinding secondButtonBinding = ButtonWithLoaderBinding.bind(secondButton);

      id = R.id.swipe_refresh_layout_fragment_memos;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when every lookup has passed; the layout's root must be a ConstraintLayout
      // for this cast to succeed.
      return new FragmentMemosBinding((ConstraintLayout) rootView, filtersBinding, firstPanel,
          firstIcon, secondPanel, firstLabel, secondLabel, secondIcon, thirdLabel, fourthLabel,
          recyclerView, viewFlipper, firstButtonBinding, secondButtonBinding, swipeRefreshLayout);
    }
    // id holds the lookup that broke out: a missing second button is reported as
    // second_button_binding even when the refresh layout is also absent, because the block ends at
    // the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
