/*
 * Binds the fragment_click_and_collect_map layout to typed references for its map container,
 * buttons, info card, overlay and two bottom sheets; its root is a CoordinatorLayout. inflate
 * creates the tree and passes its root to bind, which checks each required child by ID in order.
 * bind throws, naming the first ID that is absent. The two sheet views are wrapped in their own
 * bindings as soon as they are found, and bottomLayout is the root itself rather than a child.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentClickAndCollectMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView storeCountText;

  /**
   * Nested binding built from the view with ID R.id.all_stores_sheet. The sheet's own children are
   * reached through it, not through fields of this class.
   */
  @NonNull
  public final FragmentAllStoresBottomSheetBinding allStoresSheet;

  @NonNull
  public final CoordinatorLayout mapContainer;

  @NonNull
  public final ImageView locateButton;

  /**
   * The same object getRoot() returns; both come from casting rootView in bind.
   */
  @NonNull
  public final CoordinatorLayout bottomLayout;

  @NonNull
  public final ImageView zoomInButton;

  @NonNull
  public final FragmentContainerView mapFragmentContainer;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final FragmentStoreDetailsBottomSheetBinding storeDetailsSheet;

  @NonNull
  public final View loadingOverlay;

  private FragmentClickAndCollectMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView storeCountText, @NonNull FragmentAllStoresBottomSheetBinding allStoresSheet,
      @NonNull CoordinatorLayout mapContainer, @NonNull ImageView locateButton,
      @NonNull CoordinatorLayout bottomLayout, @NonNull ImageView zoomInButton,
      @NonNull FragmentContainerView mapFragmentContainer, @NonNull CardView infoCard,
      @NonNull FragmentStoreDetailsBottomSheetBinding storeDetailsSheet,
      @NonNull View loadingOverlay) {
    this.rootView = rootView;
    this.storeCountText = storeCountText;
    this.allStoresSheet = allStoresSheet;
    this.mapContainer = mapContainer;
    this.locateButton = locateButton;
    this.bottomLayout = bottomLayout;
    this.zoomInButton = zoomInButton;
    this.mapFragmentContainer = mapFragmentContainer;
    this.infoCard = infoCard;
    this.storeDetailsSheet = storeDetailsSheet;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClickAndCollectMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClickAndCollectMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root joins it below only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_click_and_collect_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClickAndCollectMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.store_count_text;
      TextView storeCountText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (storeCountText == null) {
        break missingId;
      }

      id = R.id.all_stores_sheet;
      View allStoresSheet = ViewBindings.findChildViewById(rootView, id);
      if (allStoresSheet == null) {
        break missingId;
      }
      // The sheet is bound right after its lookup, before map_container is searched. So this
      // binding is already created even if a later required ID is missing and bind throws.
      FragmentAllStoresBottomSheetBinding binding_allStoresSheet = FragmentAllStoresBottomSheetBinding.bind(allStoresSheet);

      id = R.id.map_container;
      CoordinatorLayout mapContainer = ViewBindings.<CoordinatorLayout>findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.locate_button;
      ImageView locateButton = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (locateButton == null) {
        break missingId;
      }

      // No lookup and no null check: bottomLayout is the root cast to CoordinatorLayout. A root of
      // another type throws ClassCastException here, before zoom_in_button is checked.
      CoordinatorLayout bottomLayout = (CoordinatorLayout) rootView;

      id = R.id.zoom_in_button;
      ImageView zoomInButton = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.map_fragment_container;
      FragmentContainerView mapFragmentContainer = ViewBindings.<FragmentContainerView>findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.<CardView>findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.store_details_sheet;
      View storeDetailsSheet = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsSheet == null) {
        break missingId;
      }
      // Handled like the all-stores sheet: a plain View found by ID, then wrapped by its own
      // binding class before the next lookup.
      FragmentStoreDetailsBottomSheetBinding binding_storeDetailsSheet = FragmentStoreDetailsBottomSheetBinding.bind(storeDetailsSheet);

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held in bottomLayout.
      return new FragmentClickAndCollectMapBinding((CoordinatorLayout) rootView, storeCountText,
          binding_allStoresSheet, mapContainer, locateButton, bottomLayout, zoomInButton,
          mapFragmentContainer, infoCard, binding_storeDetailsSheet, loadingOverlay);
    }
    // id still holds the last ID tried, which is the one that was not found, e.g.
    // R.id.loading_overlay when only the overlay is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
