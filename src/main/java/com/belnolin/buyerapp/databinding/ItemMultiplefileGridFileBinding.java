/*
 * Inflates or wraps the item_multiplefile_grid_file layout and exposes three text views as typed
 * fields. Both inflate overloads end in bind, which looks up the file name, file size and
 * additional-files views by id in that order. If any is absent, bind throws a NullPointerException
 * naming the first missing id; otherwise it returns a holder with all three set.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_multiplefile_grid_file, rooted at a ConstraintLayout.
 */
public final class ItemMultiplefileGridFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileNameLabel;

  @NonNull
  public final TextView fileSizeLabel;

  /**
   * ItemMultiplefileGridImageBinding binds a TextView under the same R.id.additional_files, so
   * both layouts share this id.
   */
  @NonNull
  public final TextView additionalFiles;

  private ItemMultiplefileGridFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileNameLabel, @NonNull TextView fileSizeLabel,
      @NonNull TextView additionalFiles) {
    this.rootView = rootView;
    this.fileNameLabel = fileNameLabel;
    this.fileSizeLabel = fileSizeLabel;
    this.additionalFiles = additionalFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiplefileGridFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiplefileGridFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params without the view being attached. addView then
    // attaches only when attachToParent is true, which also requires a non-null parent.
    View root = inflater.inflate(R.layout.item_multiplefile_grid_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiplefileGridFileBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null leaves the block with id set to the id just tried, and the
    // later lookups are skipped.
    missingId: {
      id = R.id.file_name_label;
      TextView fileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLabel == null) {
        break missingId;
      }

      id = R.id.file_size_label;
      TextView fileSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeLabel == null) {
        break missingId;
      }

      id = R.id.additional_files;
      TextView additionalFiles = ViewBindings.findChildViewById(rootView, id);
      if (additionalFiles == null) {
        break missingId;
      }

      return new ItemMultiplefileGridFileBinding((ConstraintLayout) rootView, fileNameLabel,
          fileSizeLabel, additionalFiles);
    }
    // getResourceName returns the id in package:type/entry form. Example: a missing
    // file_size_label yields a message ending in its entry name, file_size_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
