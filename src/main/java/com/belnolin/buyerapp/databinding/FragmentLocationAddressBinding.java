/*
 * Wraps fragment_location_address around a LinearLayout root holding an EditText, two ImageViews,
 * a RecyclerView and a CardView. inflate loads the layout and passes its root to bind. bind finds
 * location, locationGPS, recyclerView, magnifierGlass and validation in that order and then builds
 * the binding. The first id that is absent is named in a NullPointerException.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentLocationAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain android.widget.EditText; any EditText subclass carrying the location id also binds.
   */
  @NonNull
  public final EditText location;

  @NonNull
  public final ImageView locationGPS;

  @NonNull
  public final ImageView magnifierGlass;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView validation;

  private FragmentLocationAddressBinding(@NonNull LinearLayout rootView,
      @NonNull EditText location, @NonNull ImageView locationGPS,
      @NonNull ImageView magnifierGlass, @NonNull RecyclerView recyclerView,
      @NonNull CardView validation) {
    this.rootView = rootView;
    this.location = location;
    this.locationGPS = locationGPS;
    this.magnifierGlass = magnifierGlass;
    this.recyclerView = recyclerView;
    this.validation = validation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added separately so that bind gets the
    // inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_location_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationAddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id keeps the last lookup tried. If magnifierGlass and validation are both missing, the
    // message names magnifierGlass, because it is checked fourth and the break comes first.
    missingId: {
      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationGPS;
      ImageView locationGPS = ViewBindings.findChildViewById(rootView, id);
      if (locationGPS == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.magnifierGlass;
      ImageView magnifierGlass = ViewBindings.findChildViewById(rootView, id);
      if (magnifierGlass == null) {
        break missingId;
      }

      id = R.id.validation;
      // The view under validation must be a CardView or a subclass, or this assignment throws
      // ClassCastException.
      CardView validation = ViewBindings.findChildViewById(rootView, id);
      if (validation == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of any other class fails this cast with
      // ClassCastException.
      return new FragmentLocationAddressBinding((LinearLayout) rootView, location, locationGPS,
          magnifierGlass, recyclerView, validation);
    }
    // Reached only through a break, so id holds the first of the five ids that had no matching
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
