/*
 * Binds the delete-card screen's layout, rooted in a ScrollView, to a title, two text views and a
 * LoadingButton from the app's own view package. bind runs its lookups in field order and stops at
 * the first missing id. It then throws with that id's resource name, so every field of a returned
 * instance is set.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentClubRPayDeleteCardBinding implements ViewBinding {
  private final ScrollView rootView;

  public final AppCompatTextView messageText;

  public final LoadingButton deleteButton;

  public final AppCompatTextView cardText;

  public final AppCompatTextView titleText;

  private FragmentClubRPayDeleteCardBinding(ScrollView rootView,
      AppCompatTextView messageText, LoadingButton deleteButton,
      AppCompatTextView cardText, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.deleteButton = deleteButton;
    this.cardText = cardText;
    this.titleText = titleText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentClubRPayDeleteCardBinding inflate(LayoutInflater inflater) {
    // Builds a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayDeleteCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is returned rather than the parent. When attachToParent
    // is true, the root is added explicitly and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_delete_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayDeleteCardBinding bind(View rootView) {
    int id;
    missingId: {
      // The view stored as messageText has an id specific to this layout. cardText below is the
      // view carrying the shared message_text id.
      id = R.id.message_text_fragment_club_r_pay_delete_card;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.delete_button;
      // The lookup's result is cast to the variable's type, so a view with the delete_button id
      // that is not a LoadingButton throws ClassCastException rather than breaking to the
      // missing-id path.
      LoadingButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new FragmentClubRPayDeleteCardBinding((ScrollView) rootView, messageText,
          deleteButton, cardText, titleText);
    }
    // Reached only by a break, with id naming the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
