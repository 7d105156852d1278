/*
 * Binds the fragment_club layout to typed references for its app bar, collapsing toolbar, progress
 * and reward sections, status and footer areas, and benefits list; its root is a
 * LinearLayoutCompat. bind walks the required IDs in a fixed order and returns a binding only when
 * every one is found. Otherwise it throws, naming the first absent ID. The error layout and the
 * default toolbar are wrapped in nested bindings as they are found. inflate always goes through
 * bind, so an instance from either path has all its references non-null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belnolin.buyerapp.common.view.text.OnTouchTextView;
import com.belnolin.buyerapp.feature.club.view.progression.ClubProgressView;

public final class FragmentClubBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Nested binding over the view with ID R.id.error_layout; the error content's own children are
   * reached through this object.
   */
  @NonNull
  public final ErrorLayoutBinding errorLayout;

  @NonNull
  public final AppCompatTextView levelText;

  @NonNull
  public final AppCompatTextView pointsText;

  @NonNull
  public final ClubProgressView progressView;

  @NonNull
  public final RecyclerView benefitsList;

  /**
   * The plain Toolbar found under R.id.toolbar_fragment_club. It is a different view from the one
   * behind defaultToolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout rewardLayout;

  @NonNull
  public final AppCompatTextView rewardTitleText;

  @NonNull
  public final AppCompatTextView rewardDescriptionText;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Nested binding whose root is the view found under R.id.toolbar, so this screen holds two
   * separate toolbar references.
   */
  @NonNull
  public final ToolbarDefaultBinding defaultToolbar;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final OnTouchTextView touchTextView;

  /**
   * Takes the root plus 26 child references in one positional list. Many arguments share the types
   * AppCompatTextView or ConstraintLayout, so swapping two of them in the call from bind would
   * still compile. The argument order must therefore match the fields one by one.
   */
  private FragmentClubBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout summaryLayout,
      @NonNull ConstraintLayout progressLayout, @NonNull ErrorLayoutBinding errorLayout,
      @NonNull AppCompatTextView levelText, @NonNull AppCompatTextView pointsText,
      @NonNull ClubProgressView progressView, @NonNull RecyclerView benefitsList,
      @NonNull Toolbar toolbar, @NonNull ViewFlipper viewFlipper,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull ConstraintLayout rewardLayout,
      @NonNull AppCompatTextView rewardTitleText,
      @NonNull AppCompatTextView rewardDescriptionText, @NonNull ConstraintLayout statusLayout,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView actionText,
      @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout footerLayout,
      @NonNull ToolbarDefaultBinding defaultToolbar, @NonNull ConstraintLayout bottomLayout,
      @NonNull OnTouchTextView touchTextView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headerLayout = headerLayout;
    this.summaryLayout = summaryLayout;
    this.progressLayout = progressLayout;
    this.errorLayout = errorLayout;
    this.levelText = levelText;
    this.pointsText = pointsText;
    this.progressView = progressView;
    this.benefitsList = benefitsList;
    this.toolbar = toolbar;
    this.viewFlipper = viewFlipper;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rewardLayout = rewardLayout;
    this.rewardTitleText = rewardTitleText;
    this.rewardDescriptionText = rewardDescriptionText;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.actionText = actionText;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.defaultToolbar = defaultToolbar;
    this.bottomLayout = bottomLayout;
    this.touchTextView = touchTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places getRoot() into its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent supplying only layout params. It is added below
    // only when attachToParent is true, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot() is the same view that was just inflated and, if requested,
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentClubBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups run from app_bar through touch_text_view in this order. Because id is set before
    // each one, the thrown message reports only the earliest missing ID, not all of them.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.<AppBarLayout>findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      ConstraintLayout summaryLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // Bound immediately after its lookup succeeds, before level_text is searched.
      ErrorLayoutBinding binding_errorLayout = ErrorLayoutBinding.bind(errorLayout);

      id = R.id.level_text;
      AppCompatTextView levelText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.points_text;
      AppCompatTextView pointsText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // The generic lookup result is checked against ClubProgressView at this assignment. A view
      // with this ID but a different type throws ClassCastException here rather than returning
      // null.
      ClubProgressView progressView = ViewBindings.<ClubProgressView>findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.benefits_list;
      RecyclerView benefitsList = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
      if (benefitsList == null) {
        break missingId;
      }

      // This Toolbar comes from R.id.toolbar_fragment_club. The R.id.toolbar lookup further down
      // feeds defaultToolbar instead.
      id = R.id.toolbar_fragment_club;
      Toolbar toolbar = ViewBindings.<Toolbar>findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_flipper_fragment_club;
      ViewFlipper viewFlipper = ViewBindings.<ViewFlipper>findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.<CollapsingToolbarLayout>findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.<CoordinatorLayout>findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_club;
      AppCompatTextView titleText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_fragment_club;
      AppCompatTextView subtitleText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      ConstraintLayout rewardLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.reward_title_text;
      AppCompatTextView rewardTitleText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (rewardTitleText == null) {
        break missingId;
      }

      id = R.id.reward_description_text;
      AppCompatTextView rewardDescriptionText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (rewardDescriptionText == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ConstraintLayout statusLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.action_text_fragment_club;
      AppCompatTextView actionText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.footer_text_fragment_club;
      AppCompatTextView footerText = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footer_layout_fragment_club;
      ConstraintLayout footerLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Found as a plain View and handed to ToolbarDefaultBinding.bind before bottom_layout is
      // checked. The nested binds therefore happen in lookup order, error_layout first and this
      // one second.
      id = R.id.toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_defaultToolbar = ToolbarDefaultBinding.bind(defaultToolbar);

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all 26 children were found.
      id = R.id.touch_text_view;
      OnTouchTextView touchTextView = ViewBindings.<OnTouchTextView>findChildViewById(rootView, id);
      if (touchTextView == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat throws ClassCastException if the root is another type, and
      // only after every lookup has already passed.
      return new FragmentClubBinding((LinearLayoutCompat) rootView, appBar, headerLayout,
          summaryLayout, progressLayout, binding_errorLayout, levelText, pointsText, progressView,
          benefitsList, toolbar, viewFlipper, collapsingToolbar, coordinatorLayout, titleText,
          subtitleText, rewardLayout, rewardTitleText, rewardDescriptionText, statusLayout,
          statusText, actionText, footerText, footerLayout, binding_defaultToolbar, bottomLayout,
          touchTextView);
    }
    // Turns the failing numeric ID into its package:id/name form. For a missing points_text, the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
