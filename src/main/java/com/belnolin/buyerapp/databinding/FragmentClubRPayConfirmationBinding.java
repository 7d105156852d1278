/*
 * Binds the confirmation screen's layout, rooted in a ConstraintLayout, to six typed views: two
 * icon and button pairs, a message and a title. inflate creates the tree and defers to bind. bind
 * resolves each view by id in field order and throws a NullPointerException naming the first
 * absent id, so a returned instance never holds a null field.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentClubRPayConfirmationBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final AppCompatImageView firstIcon;

  public final AppCompatButton firstButton;

  public final AppCompatImageView secondIcon;

  public final AppCompatButton secondButton;

  public final AppCompatTextView messageText;

  public final AppCompatTextView titleText;

  private FragmentClubRPayConfirmationBinding(ConstraintLayout rootLayout,
      AppCompatImageView firstIcon, AppCompatButton firstButton,
      AppCompatImageView secondIcon, AppCompatButton secondButton,
      AppCompatTextView messageText, AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.firstIcon = firstIcon;
    this.firstButton = firstButton;
    this.secondIcon = secondIcon;
    this.secondButton = secondButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentClubRPayConfirmationBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root receives no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters. The
    // separate addView call then attaches only on request, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayConfirmationBinding bind(View rootView) {
    int id;
    missingId: {
      // firstIcon is the view with the image_view id, the same id name the help layout uses for
      // its icon.
      id = R.id.image_view;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Lookups stay inside rootView's subtree, so ids such as message_text and title, which other
      // layouts here also use, resolve to this screen's own views.
      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast still throws ClassCastException if
      // the root element is not a ConstraintLayout.
      return new FragmentClubRPayConfirmationBinding((ConstraintLayout) rootView, firstIcon,
          firstButton, secondIcon, secondButton, messageText, titleText);
    }
    // The id left from the failing step is converted to its resource name, so the message
    // identifies exactly which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
