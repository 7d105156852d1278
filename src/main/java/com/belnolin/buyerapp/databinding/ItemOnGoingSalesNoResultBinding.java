/*
 * Binds the item_on_going_sales_no_result layout: a LinearLayoutCompat root holding a message
 * text, an image and a second text. inflate builds the tree and defers to bind. bind finds the
 * three children in order, then casts the root. Any child bind cannot find makes it throw
 * NullPointerException naming that id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemOnGoingSalesNoResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Filled from the id message_text_item_on_going_sales_no_result; the field name drops that
   * suffix.
   */
  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatImageView noResultImage;

  @NonNull
  public final AppCompatTextView noResultText;

  private ItemOnGoingSalesNoResultBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatImageView noResultImage,
      @NonNull AppCompatTextView noResultText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.noResultImage = noResultImage;
    this.noResultText = noResultText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnGoingSalesNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the item root is returned. Attaching by hand fails with
    // NullPointerException when parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.item_on_going_sales_no_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnGoingSalesNoResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The message text is checked first. If it and no_result_text are both missing, the error
      // names only the message id.
      id = R.id.message_text_item_on_going_sales_no_result;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.no_result_image;
      AppCompatImageView noResultImage = ViewBindings.findChildViewById(rootView, id);
      if (noResultImage == null) {
        break missingId;
      }

      id = R.id.no_result_text;
      AppCompatTextView noResultText = ViewBindings.findChildViewById(rootView, id);
      if (noResultText == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat runs after all lookups succeed and throws
      // ClassCastException for any other root type.
      return new ItemOnGoingSalesNoResultBinding((LinearLayoutCompat) rootView, messageText,
          noResultImage, noResultText);
    }
    // id holds the failing lookup, turned into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
