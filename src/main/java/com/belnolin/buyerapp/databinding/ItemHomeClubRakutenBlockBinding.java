/*
 * Binds a LinearLayout-rooted home block made of two ImageViews and a RecyclerView. The inflate
 * overloads build the layout and pass its root to bind. bind looks the three children up in a
 * fixed order: the first image, then chevron, then the list. It either constructs the binding or
 * throws naming the first id it could not find. Callers reach the children through public final
 * fields set once in the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_home_club_rakuten_block, rooted at a LinearLayout.
 */
public final class ItemHomeClubRakutenBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clubRakutenImage;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final RecyclerView clubRakutenRecyclerView;

  private ItemHomeClubRakutenBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clubRakutenImage, @NonNull ImageView chevron,
      @NonNull RecyclerView clubRakutenRecyclerView) {
    this.rootView = rootView;
    this.clubRakutenImage = clubRakutenImage;
    this.chevron = chevron;
    this.clubRakutenRecyclerView = clubRakutenRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeClubRakutenBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeClubRakutenBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the LinearLayout itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_club_rakuten_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeClubRakutenBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup; e.g. if both chevron and the RecyclerView are missing,
    // the break at chevron leaves id at chevron, so only that id is reported.
    missingId: {
      id = R.id.club_rakuten_image;
      ImageView clubRakutenImage = ViewBindings.findChildViewById(rootView, id);
      if (clubRakutenImage == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.club_rakuten_recycler_view;
      RecyclerView clubRakutenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clubRakutenRecyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemHomeClubRakutenBlockBinding((LinearLayout) rootView, clubRakutenImage, chevron,
          clubRakutenRecyclerView);
    }
    // Reached only through a break; getResourceName turns the stored id into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
