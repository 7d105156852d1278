/*
 * Wraps the help bottom sheet layout, whose root is a ConstraintLayout, and exposes its twelve
 * required child views as final fields. Both inflate methods load fragment_help_bottom_sheet and
 * then pass the inflated root to bind. A caller can also hand an inflated root straight to bind.
 * bind finds each child by id beneath the root, stops at the first one that is absent and throws
 * with that id's resource name, or else passes every view to the private constructor. getRoot
 * returns the same view bind received, so the root and all fields refer to one view tree.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentHelpBottomSheetBinding implements ViewBinding {
  /**
   * Always the object bind was given, cast to ConstraintLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * bind finds this view under the id title, not under an id spelled like the field, so the layout
   * must carry title on this text view.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout firstSection;

  @NonNull
  public final AppCompatTextView firstSectionIcon;

  @NonNull
  public final AppCompatImageView firstSectionImage;

  @NonNull
  public final AppCompatTextView firstSectionText;

  @NonNull
  public final ConstraintLayout secondSection;

  @NonNull
  public final AppCompatTextView secondSectionIcon;

  @NonNull
  public final AppCompatImageView secondSectionImage;

  @NonNull
  public final AppCompatTextView secondSectionText;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup returned a
   * non-null view.
   */
  private FragmentHelpBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout firstSection, @NonNull AppCompatTextView firstSectionIcon,
      @NonNull AppCompatImageView firstSectionImage, @NonNull AppCompatTextView firstSectionText,
      @NonNull ConstraintLayout secondSection, @NonNull AppCompatTextView secondSectionIcon,
      @NonNull AppCompatImageView secondSectionImage,
      @NonNull AppCompatTextView secondSectionText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.firstSection = firstSection;
    this.firstSectionIcon = firstSectionIcon;
    this.firstSectionImage = firstSectionImage;
    this.firstSectionText = firstSectionText;
    this.secondSection = secondSection;
    this.secondSectionIcon = secondSectionIcon;
    this.secondSectionImage = secondSectionImage;
    this.secondSectionText = secondSectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type from which to build the root's layout
    // params, and the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below because an
    // inflate call that attaches returns the parent, while bind must receive the inflated root.
    View root = inflater.inflate(R.layout.fragment_help_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id keeps the value of the last lookup tried, so after a break it names the missing child.
    // For example, if header_text is absent, the second check breaks out and id still holds
    // R.id.header_text.
    missingId: {
      id = R.id.close_icon;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when nothing matches. The result is cast to the declared type, so
      // a view of another class under this id throws ClassCastException instead of breaking out.
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.first_section;
      ConstraintLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.first_section_icon;
      AppCompatTextView firstSectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionIcon == null) {
        break missingId;
      }

      id = R.id.first_section_image;
      AppCompatImageView firstSectionImage = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionImage == null) {
        break missingId;
      }

      id = R.id.first_section_text;
      AppCompatTextView firstSectionText = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionText == null) {
        break missingId;
      }

      id = R.id.second_section;
      ConstraintLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.second_section_icon;
      AppCompatTextView secondSectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionIcon == null) {
        break missingId;
      }

      id = R.id.second_section_image;
      AppCompatImageView secondSectionImage = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionImage == null) {
        break missingId;
      }

      id = R.id.second_section_text;
      AppCompatTextView secondSectionText = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // twelve lookups have succeeded.
      return new FragmentHelpBottomSheetBinding((ConstraintLayout) rootView, closeIcon, headerText,
          subtitleText, titleText, firstSection, firstSectionIcon, firstSectionImage,
          firstSectionText, secondSection, secondSectionIcon, secondSectionImage,
          secondSectionText);
    }
    // Reached only through a break, so id always holds one of the ids looked up above. The name
    // comes back in package:type/entry form, for example ending in id/close_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
