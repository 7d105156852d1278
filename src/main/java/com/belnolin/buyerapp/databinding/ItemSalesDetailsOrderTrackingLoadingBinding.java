/*
 * Binds the three text lines of the order-tracking loading row. inflate builds the layout and
 * delegates to bind, which requires line1_text, line2_text and line3_text under the root, in that
 * order, and throws a NullPointerException naming the first one that is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemSalesDetailsOrderTrackingLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView line1Text;

  @NonNull
  public final AppCompatTextView line2Text;

  @NonNull
  public final AppCompatTextView line3Text;

  private ItemSalesDetailsOrderTrackingLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView line1Text, @NonNull AppCompatTextView line2Text,
      @NonNull AppCompatTextView line3Text) {
    this.rootView = rootView;
    this.line1Text = line1Text;
    this.line2Text = line2Text;
    this.line3Text = line3Text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsOrderTrackingLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so parent may be null only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.item_sales_details_order_tracking_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsOrderTrackingLoadingBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.line1_text;
      AppCompatTextView line1Text = ViewBindings.findChildViewById(rootView, id);
      // Breaking here skips the constructor call; id still holds R.id.line1_text, which the throw
      // below turns into a resource name.
      if (line1Text == null) {
        break missingId;
      }

      id = R.id.line2_text;
      AppCompatTextView line2Text = ViewBindings.findChildViewById(rootView, id);
      if (line2Text == null) {
        break missingId;
      }

      id = R.id.line3_text;
      AppCompatTextView line3Text = ViewBindings.findChildViewById(rootView, id);
      if (line3Text == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; a root of another class throws
      // ClassCastException after all three lookups succeed.
      return new ItemSalesDetailsOrderTrackingLoadingBinding((FrameLayout) rootView, line1Text,
          line2Text, line3Text);
    }
    // If line2_text is absent, line1_text was already found and line3_text is never checked, so
    // the message names line2_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
