/*
 * Holds the views of a feedback prompt laid out in a ConstraintLayout: an image, a title, a
 * message and a button. The inflate methods build the view tree from the layout resource and pass
 * its root to bind. Bind finds each child by id in a fixed order and either returns a binding or
 * throws a NullPointerException naming the first id it cannot find. Callers reach every view
 * through the public final fields.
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

public final class FragmentAskFeedbackBottomsheetBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatImageView imageView;

  @androidx.annotation.NonNull
  public final AppCompatTextView messageText;

  @androidx.annotation.NonNull
  public final AppCompatButton button;

  @androidx.annotation.NonNull
  public final AppCompatTextView title;

  private FragmentAskFeedbackBottomsheetBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppCompatImageView imageView,
      @androidx.annotation.NonNull AppCompatTextView messageText,
      @androidx.annotation.NonNull AppCompatButton button,
      @androidx.annotation.NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.messageText = messageText;
    this.button = button;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentAskFeedbackBottomsheetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentAskFeedbackBottomsheetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the inflater the parent while passing false still lets it create layout parameters
    // suited to that parent, without attaching. The addView below does the attaching, and it needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ask_feedback_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentAskFeedbackBottomsheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id being looked up, so after a break it is the missing one. For example, if
    // image_view and message_text are present but there is no button, the message names the
    // button's id.
    int id;
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.button_fragment_ask_feedback_bottomsheet;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException, after
      // all four children have already been found.
      return new FragmentAskFeedbackBottomsheetBinding((ConstraintLayout) rootView, imageView, messageText, button,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
