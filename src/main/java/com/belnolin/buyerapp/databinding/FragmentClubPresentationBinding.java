/*
 * Binds the fragment_club_presentation layout, whose root is a ScrollView, to typed references for
 * a loading button, a header, and a series of numbered images, texts and layouts. inflate builds
 * the tree and calls bind, which looks up each required ID in order. bind returns the binding only
 * if all eighteen are found; otherwise it throws, naming the first one missing. Several field
 * names do not match their IDs, so the lookups in bind decide which view each field holds.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentClubPresentationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under R.id.action_button_fragment_club_presentation. If the view with that ID is not a
   * LoadingButton, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingButton actionButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ConstraintLayout fourthLayout;

  @NonNull
  public final ConstraintLayout fifthLayout;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView title;

  /**
   * All 18 children are passed by position. ImageView, TextView and ConstraintLayout arguments
   * repeat, so reordering them in the call from bind would compile and put views in the wrong
   * fields.
   */
  private FragmentClubPresentationBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton actionButton, @NonNull ImageView headerImage,
      @NonNull TextView headerText, @NonNull ImageView firstImage, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull ImageView secondImage, @NonNull TextView thirdText,
      @NonNull ConstraintLayout thirdLayout, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull ImageView thirdImage, @NonNull TextView sixthText,
      @NonNull ImageView fourthImage, @NonNull ConstraintLayout fourthLayout,
      @NonNull ConstraintLayout fifthLayout, @NonNull TextView seventhText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headerImage = headerImage;
    this.headerText = headerText;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondImage = secondImage;
    this.thirdText = thirdText;
    this.thirdLayout = thirdLayout;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.thirdImage = thirdImage;
    this.sixthText = sixthText;
    this.fourthImage = fourthImage;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.seventhText = seventhText;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params, and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The root joins it below only when attachToParent is
    // true, and that flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_club_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubPresentationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // With id assigned before each lookup, a missing sixth_text, say, leaves id equal to
    // R.id.sixth_text when control leaves the block, and that is the name reported.
    missingId: {
      id = R.id.action_button_fragment_club_presentation;
      LoadingButton actionButton = ViewBindings.<LoadingButton>findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_text_fragment_club_presentation;
      TextView headerText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView firstImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // firstText is filled from R.id.message_text, and firstImage above from R.id.image_one.
      // Renaming either ID in the layout changes which view these fields refer to.
      id = R.id.message_text;
      TextView firstText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text_fragment_club_presentation;
      TextView secondText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.second_image_fragment_club_presentation;
      ImageView secondImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_text_fragment_club_presentation;
      TextView thirdText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.third_layout;
      ConstraintLayout thirdLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourth_text_fragment_club_presentation;
      TextView fourthText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text_fragment_club_presentation;
      TextView fifthText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.third_image_fragment_club_presentation;
      ImageView thirdImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // From here, sixth_text, fourth_image, fourth_layout and fifth_layout are looked up under
      // IDs without the screen suffix that most earlier IDs carry.
      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      ConstraintLayout fourthLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.fifth_layout;
      ConstraintLayout fifthLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = R.id.seventh_text_fragment_club_presentation;
      TextView seventhText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // The layout's view must carry the ID R.id.title, and the lookup only succeeds if the
      // constant matches the ID used when the layout was built.
      id = R.id.title;
      TextView title = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ScrollView is the last check. A root of another type throws ClassCastException
      // only after all 18 lookups succeed.
      return new FragmentClubPresentationBinding((ScrollView) rootView, actionButton, headerImage,
          headerText, firstImage, firstText, secondText, secondImage, thirdText, thirdLayout,
          fourthText, fifthText, thirdImage, sixthText, fourthImage, fourthLayout, fifthLayout,
          seventhText, title);
    }
    // Reached only through a break, when id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
