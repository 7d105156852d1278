/*
 * Binds the loading screen's layout, rooted in a ConstraintLayout, to a message, a ProgressBar and
 * a title. bind resolves the three by id and throws a NullPointerException naming the first one
 * missing, so a returned instance has no null fields.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentClubRPayLoadingBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final AppCompatTextView messageText;

  public final ProgressBar progressBar;

  public final AppCompatTextView titleText;

  private FragmentClubRPayLoadingBinding(ConstraintLayout rootLayout,
      AppCompatTextView messageText, ProgressBar progressBar,
      AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentClubRPayLoadingBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root. When
    // attachToParent is true, addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayLoadingBinding bind(View rootView) {
    int id;
    // If, for example, progress_bar is missing, message_text resolves, the second lookup breaks
    // with id set to progress_bar, and title is never searched.
    missingId: {
      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The result is cast to ProgressBar, so a view with this id of another type throws
      // ClassCastException instead of reaching the missing-id path.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root element.
      return new FragmentClubRPayLoadingBinding((ConstraintLayout) rootView, messageText,
          progressBar, titleText);
    }
    // Reached only through a break; id then holds the first of the three ids not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
