/*
 * Binds the seller search screen: a CoordinatorLayout with an app-bar header, a paging list, a
 * ViewFlipper and several included layouts that get their own bindings. Either inflate overload
 * inflates fragment_seller_search and calls bind, which walks twenty child ids in a fixed order.
 * Plain views are stored as found. Included layouts (toolbar_eshop, progress_bar, search_toolbar,
 * include4, include5) are found as View and passed to the matching binding's bind before the next
 * lookup. The finished object exposes the nested bindings as fields instead of raw views.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentSellerSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView headerBg;

  @NonNull
  public final ConstraintLayout headerCl;

  /**
   * Binding for the view with id toolbar_eshop, built in bind as soon as that view is found.
   */
  @NonNull
  public final ToolbarEshopBinding toolbarEshop;

  @NonNull
  public final ViewFlipper vfContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Built from the view with id progress_bar, not from an id named after this field.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatImageView infoImageView;

  /**
   * Assigned from a generic lookup, so bind throws ClassCastException if the view under
   * list_fragment_seller_search is not a PagingRecyclerView.
   */
  @NonNull
  public final PagingRecyclerView list;

  @NonNull
  public final AppCompatTextView detailTextView;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final SearchToolbarBinding searchToolbar;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Together with include5, this holds a binding (LayoutSellerHolidayBinding here,
   * CustomViewSortFiltersBinding there) built from the view whose id shares the field's name.
   */
  @NonNull
  public final LayoutSellerHolidayBinding include4;

  @NonNull
  public final CustomViewSortFiltersBinding include5;

  /**
   * Resolved from the id title_text, distinct from title_text_view, which feeds titleTextView.
   */
  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes twenty-one references, several of the same type: four AppCompatTextView, three
   * AppCompatImageView and three ConstraintLayout. Bind's positional call must match this order
   * exactly, because a swap would compile and silently mislabel fields.
   */
  private FragmentSellerSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView headerBg,
      @NonNull ConstraintLayout headerCl, @NonNull ToolbarEshopBinding toolbarEshop,
      @NonNull ViewFlipper vfContainer, @NonNull Guideline guideline,
      @NonNull AppCompatTextView titleTextView, @NonNull LoaderBinding loader,
      @NonNull AppCompatTextView subtitleTextView, @NonNull AppCompatImageView infoImageView,
      @NonNull PagingRecyclerView list, @NonNull AppCompatTextView detailTextView,
      @NonNull ConstraintLayout detailLayout, @NonNull SearchToolbarBinding searchToolbar,
      @NonNull AppCompatImageView logoImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull LayoutSellerHolidayBinding include4, @NonNull CustomViewSortFiltersBinding include5,
      @NonNull AppCompatTextView toolbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerBg = headerBg;
    this.headerCl = headerCl;
    this.toolbarEshop = toolbarEshop;
    this.vfContainer = vfContainer;
    this.guideline = guideline;
    this.titleTextView = titleTextView;
    this.loader = loader;
    this.subtitleTextView = subtitleTextView;
    this.infoImageView = infoImageView;
    this.list = list;
    this.detailTextView = detailTextView;
    this.detailLayout = detailLayout;
    this.searchToolbar = searchToolbar;
    this.logoImageView = logoImageView;
    this.contentLayout = contentLayout;
    this.include4 = include4;
    this.include5 = include5;
    this.toolbarTitle = toolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves all twenty children in field order and stops at the first null, with id left on that
   * lookup so the exception names it. For example, a missing search_toolbar means thirteen lookups
   * passed and the last six are never tried. The cast of rootView to CoordinatorLayout happens
   * only at the return, after every lookup.
   */
  @NonNull
  public static FragmentSellerSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.header_bg;
      AppCompatImageView headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.header_cl;
      ConstraintLayout headerCl = ViewBindings.findChildViewById(rootView, id);
      if (headerCl == null) {
        break missingId;
      }

      id = R.id.toolbar_eshop;
      View toolbarEshop = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEshop == null) {
        break missingId;
      }
      // The nested bind runs before later ids are searched, so an error inside the included layout
      // surfaces from ToolbarEshopBinding.bind rather than as a missing id here.
      ToolbarEshopBinding binding_toolbarEshop = ToolbarEshopBinding.bind(toolbarEshop);

      id = R.id.vf_container;
      ViewFlipper vfContainer = ViewBindings.findChildViewById(rootView, id);
      if (vfContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The included loader layout is located by progress_bar and rebound as a whole
      // LoaderBinding.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.subtitle_text_view;
      AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.info_image_view;
      AppCompatImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.list_fragment_seller_search;
      PagingRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.detail_text_view;
      AppCompatTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      // As with the other includes, the outer lookup only proves the included root exists, and
      // SearchToolbarBinding.bind then checks its inner views.
      SearchToolbarBinding binding_searchToolbar = SearchToolbarBinding.bind(searchToolbar);

      id = R.id.logo_image_view;
      AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.content_layout_fragment_seller_search;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.include4;
      View include4 = ViewBindings.findChildViewById(rootView, id);
      if (include4 == null) {
        break missingId;
      }
      // Each include binding is created right after its own lookup, so a failure in
      // LayoutSellerHolidayBinding.bind stops bind before include5 is searched.
      LayoutSellerHolidayBinding binding_include4 = LayoutSellerHolidayBinding.bind(include4);

      id = R.id.include5;
      View include5 = ViewBindings.findChildViewById(rootView, id);
      if (include5 == null) {
        break missingId;
      }
      CustomViewSortFiltersBinding binding_include5 = CustomViewSortFiltersBinding.bind(include5);

      id = R.id.title_text;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_fragment_seller_search;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSellerSearchBinding((CoordinatorLayout) rootView, appBarLayout, headerBg,
          headerCl, binding_toolbarEshop, vfContainer, guideline, titleTextView, binding_loader,
          subtitleTextView, infoImageView, list, detailTextView, detailLayout,
          binding_searchToolbar, logoImageView, contentLayout, binding_include4, binding_include5,
          toolbarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSellerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The single-argument overload delegates here with no parent. Supplying a parent only provides
   * layout params unless attachToParent is true, in which case the root is also added to it.
   */
  @NonNull
  public static FragmentSellerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_seller_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
