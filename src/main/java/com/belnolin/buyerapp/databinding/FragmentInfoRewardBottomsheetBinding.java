/*
 * Wraps the info reward bottom sheet around a ConstraintLayout root. It exposes icons, dividers,
 * titles, descriptions, five row containers, a ScrollView and an action button. Both inflate
 * methods load fragment_info_reward_bottomsheet and pass its root to bind. bind looks up
 * twenty-three ids in a fixed order, stops at the first one that is absent and throws with that
 * id's resource name. Several fields are found under ids spelled unlike the field, so the layout
 * must carry the ids bind uses, whatever the field names are.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Binding for fragment_info_reward_bottomsheet with twenty-four views.
 */
public final class FragmentInfoRewardBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstIcon;

  /**
   * bind finds this view under the id back_button, so the layout must carry back_button on an
   * AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView secondIcon;

  /**
   * All three dividers are typed as plain View, so any view class carrying their ids binds without
   * a ClassCastException. Only their presence is checked.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final AppCompatTextView firstTitle;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatTextView firstDescription;

  @NonNull
  public final ConstraintLayout firstRow;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final ConstraintLayout thirdRow;

  /**
   * Found under the id second_title_fragment_info_reward_bottomsheet.
   */
  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView secondDescription;

  @NonNull
  public final AppCompatTextView thirdTitle;

  @NonNull
  public final AppCompatTextView thirdDescription;

  @NonNull
  public final AppCompatTextView fourthTitle;

  @NonNull
  public final ConstraintLayout fourthRow;

  /**
   * Found under the id section_four_layout, yet typed AppCompatTextView, so the view carrying that
   * id must be an AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView fourthDescription;

  @NonNull
  public final ConstraintLayout fifthRow;

  /**
   * Found under the id fifth_text_fragment_info_reward_bottomsheet.
   */
  @NonNull
  public final AppCompatTextView fifthText;

  /**
   * Found under the id button. It must be an AppCompatButton or a subclass, or the lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton actionButton;

  /**
   * Private, so instances come only from bind, which calls this only after all twenty-three
   * lookups returned non-null views.
   */
  private FragmentInfoRewardBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull View thirdDivider,
      @NonNull AppCompatTextView firstTitle, @NonNull AppCompatImageView thirdIcon,
      @NonNull AppCompatTextView firstDescription, @NonNull ConstraintLayout firstRow,
      @NonNull ConstraintLayout secondRow, @NonNull ConstraintLayout thirdRow,
      @NonNull AppCompatTextView secondTitle, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView secondDescription, @NonNull AppCompatTextView thirdTitle,
      @NonNull AppCompatTextView thirdDescription, @NonNull AppCompatTextView fourthTitle,
      @NonNull ConstraintLayout fourthRow, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatTextView fourthDescription, @NonNull ConstraintLayout fifthRow,
      @NonNull AppCompatTextView fifthText, @NonNull AppCompatButton actionButton) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.firstTitle = firstTitle;
    this.thirdIcon = thirdIcon;
    this.firstDescription = firstDescription;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.secondTitle = secondTitle;
    this.scrollView = scrollView;
    this.secondDescription = secondDescription;
    this.thirdTitle = thirdTitle;
    this.thirdDescription = thirdDescription;
    this.fourthTitle = fourthTitle;
    this.fourthRow = fourthRow;
    this.fourthText = fourthText;
    this.fourthDescription = fourthDescription;
    this.fifthRow = fifthRow;
    this.fifthText = fifthText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoRewardBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-built layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoRewardBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately because an
    // attaching inflate returns the parent, while bind must receive the inflated root.
    View root = inflater.inflate(R.layout.fragment_info_reward_bottomsheet, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoRewardBottomsheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id keeps the value of the last lookup tried, so after a break it names the failing child.
    // For example, if first_icon is present and back_button is absent, the second check breaks out
    // and the message names back_button.
    missingId: {
      // Each id must equal an id carried by a view under rootView. Otherwise
      // findChildViewById returns null and bind throws.
      id = R.id.first_icon;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. Its result is cast to the declared type, so a view of the wrong class under a
      // valid id throws ClassCastException rather than breaking out.
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.first_divider;
      // Assigned as View, so no class check applies to the dividers; only a missing id makes these
      // three lookups break out.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.third_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.first_title;
      AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.third_icon;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.first_description;
      AppCompatTextView firstDescription = ViewBindings.findChildViewById(rootView, id);
      if (firstDescription == null) {
        break missingId;
      }

      id = R.id.first_row;
      ConstraintLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      ConstraintLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.second_title_fragment_info_reward_bottomsheet;
      AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // This must be an android.widget.ScrollView or a subclass, or the assignment throws
      // ClassCastException.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.second_description;
      AppCompatTextView secondDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondDescription == null) {
        break missingId;
      }

      id = R.id.third_title;
      AppCompatTextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitle == null) {
        break missingId;
      }

      id = R.id.third_description;
      AppCompatTextView thirdDescription = ViewBindings.findChildViewById(rootView, id);
      if (thirdDescription == null) {
        break missingId;
      }

      id = R.id.fourth_title;
      AppCompatTextView fourthTitle = ViewBindings.findChildViewById(rootView, id);
      if (fourthTitle == null) {
        break missingId;
      }

      id = R.id.fourth_row;
      ConstraintLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.section_four_layout;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fourth_description;
      AppCompatTextView fourthDescription = ViewBindings.findChildViewById(rootView, id);
      if (fourthDescription == null) {
        break missingId;
      }

      id = R.id.fifth_row;
      ConstraintLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.fifth_text_fragment_info_reward_bottomsheet;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new FragmentInfoRewardBottomsheetBinding((ConstraintLayout) rootView, firstIcon,
          secondIcon, firstDivider, secondDivider, thirdDivider, firstTitle, thirdIcon,
          firstDescription, firstRow, secondRow, thirdRow, secondTitle, scrollView,
          secondDescription, thirdTitle, thirdDescription, fourthTitle, fourthRow, fourthText,
          fourthDescription, fifthRow, fifthText, actionButton);
    }
    // getResourceName throws Resources.NotFoundException if the failed id has no name in
    // these resources, replacing the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with the resource
    // name. For example, the name ends in id/button when the action button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
