/*
 * Binds the fragment_advert_pager layout, whose root is an AdvertFrameLayout. It exposes the root
 * twice, as rootView and as content, plus a ConstraintLayout and a BaseViewPager found under it.
 * inflate delegates to bind, which casts the root first and then looks up the two children in
 * order. It throws on the first one missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.pager.BaseViewPager;
import com.belnolin.buyerapp.feature.advert.view.layout.AdvertFrameLayout;

public final class FragmentAdvertPagerBinding implements ViewBinding {
  @NonNull
  private final AdvertFrameLayout rootView;

  @NonNull
  public final AdvertFrameLayout content;

  /**
   * This is not the binding root. It is the child with ID root_fragment_advert_pager, while
   * getRoot returns the AdvertFrameLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BaseViewPager viewPager;

  private FragmentAdvertPagerBinding(@NonNull AdvertFrameLayout rootView,
      @NonNull AdvertFrameLayout content, @NonNull ConstraintLayout root,
      @NonNull BaseViewPager viewPager) {
    this.rootView = rootView;
    this.content = content;
    this.root = root;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public AdvertFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvertPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvertPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The root is added to parent below only when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_advert_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvertPagerBinding bind(@NonNull View rootView) {
    // The root view itself is the content layout.
    AdvertFrameLayout content = (AdvertFrameLayout) rootView;
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    // The cast above has already run, so a root that is not an AdvertFrameLayout fails before
    // these lookups start.
    missingId: {
      id = R.id.root_fragment_advert_pager;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.view_pager_fragment_advert_pager;
      BaseViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast root fills both the rootView and the content constructor slots.
      return new FragmentAdvertPagerBinding(content, content, root, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
