/*
 * Binds the activity_root layout: a DrawerLayout root holding a main ConstraintLayout, a fragment
 * container, a bottom navigation bar with its separator, an rgpd panel with its buttons, and a
 * RecyclerView menu drawer. inflate creates the view tree, and bind resolves each view once into
 * public final fields, so callers reach them without repeated lookups. A binding is produced only
 * when every view is found; otherwise bind throws, naming the first id it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.activity_root, rooted at a DrawerLayout.
 */
public final class ActivityRootBinding implements ViewBinding {
  /**
   * This is the same object as rootDrawerLayout, because bind passes the root view for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout rootDrawerLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FragmentContainerView rootFragmentContainer;

  @NonNull
  public final View rootBottomBarSeparator;

  @NonNull
  public final BottomNavigationView rootBottomBar;

  @NonNull
  public final LinearLayout rootRgpdLayout;

  @NonNull
  public final Button rgpdAcceptButton;

  @NonNull
  public final Button rgpdRefuseButton;

  @NonNull
  public final View rgpdButtonSeparator;

  @NonNull
  public final Button rgpdConfigureButton;

  @NonNull
  public final RecyclerView rootMenuDrawer;

  private ActivityRootBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout rootDrawerLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull FragmentContainerView rootFragmentContainer, @NonNull View rootBottomBarSeparator,
      @NonNull BottomNavigationView rootBottomBar, @NonNull LinearLayout rootRgpdLayout,
      @NonNull Button rgpdAcceptButton, @NonNull Button rgpdRefuseButton,
      @NonNull View rgpdButtonSeparator, @NonNull Button rgpdConfigureButton,
      @NonNull RecyclerView rootMenuDrawer) {
    this.rootView = rootView;
    this.rootDrawerLayout = rootDrawerLayout;
    this.rootLayout = rootLayout;
    this.rootFragmentContainer = rootFragmentContainer;
    this.rootBottomBarSeparator = rootBottomBarSeparator;
    this.rootBottomBar = rootBottomBar;
    this.rootRgpdLayout = rootRgpdLayout;
    this.rgpdAcceptButton = rgpdAcceptButton;
    this.rgpdRefuseButton = rgpdRefuseButton;
    this.rgpdButtonSeparator = rgpdButtonSeparator;
    this.rgpdConfigureButton = rgpdConfigureButton;
    this.rootMenuDrawer = rootMenuDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters, since attaching is left to addView
    // below. attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the first one that was
    // missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null and skips the rest. Lookups
    // run in field order, so if both the bottom bar and the menu drawer were absent, the error
    // would name root_bottom_bar.
    missingId: {
      id = R.id.root_layout;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches. The result is typed by this assignment, so a view of the wrong class
      // fails with ClassCastException instead of breaking out.
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.root_fragment_content;
      FragmentContainerView rootFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootFragmentContainer == null) {
        break missingId;
      }

      id = R.id.root_bottom_bar_separator;
      View rootBottomBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (rootBottomBarSeparator == null) {
        break missingId;
      }

      id = R.id.root_bottom_bar;
      BottomNavigationView rootBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rootBottomBar == null) {
        break missingId;
      }

      id = R.id.root_rgpd_layout;
      LinearLayout rootRgpdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootRgpdLayout == null) {
        break missingId;
      }

      id = R.id.rgpd_accept_button;
      Button rgpdAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (rgpdAcceptButton == null) {
        break missingId;
      }

      id = R.id.rgpd_refuse_button;
      Button rgpdRefuseButton = ViewBindings.findChildViewById(rootView, id);
      if (rgpdRefuseButton == null) {
        break missingId;
      }

      id = R.id.rgpd_button_separator;
      View rgpdButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (rgpdButtonSeparator == null) {
        break missingId;
      }

      id = R.id.rgpd_configure_button;
      Button rgpdConfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (rgpdConfigureButton == null) {
        break missingId;
      }

      // Looked up last, so it is checked only after all the rgpd views have been found.
      id = R.id.root_menu_drawer;
      RecyclerView rootMenuDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rootMenuDrawer == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout and passed twice, filling both rootView and
      // rootDrawerLayout. A root of any other type throws ClassCastException.
      return new ActivityRootBinding((DrawerLayout) rootView, (DrawerLayout) rootView, rootLayout,
          rootFragmentContainer, rootBottomBarSeparator, rootBottomBar, rootRgpdLayout,
          rgpdAcceptButton, rgpdRefuseButton, rgpdButtonSeparator, rgpdConfigureButton,
          rootMenuDrawer);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource
    // name, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
