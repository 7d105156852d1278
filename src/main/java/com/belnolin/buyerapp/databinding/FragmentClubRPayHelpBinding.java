/*
 * Binds the help screen's layout, rooted in a ConstraintLayout, to an icon, a title, twelve
 * numbered text views and a RecyclerView that comes between the fifth and sixth of them. inflate
 * builds the tree and hands its root to bind. bind checks all sixteen views in that order before
 * constructing an instance. The first missing one ends the search and is reported by resource name
 * in a NullPointerException. The numbered fields map one for one to the ids help_text1 through
 * help_text12, and a returned instance has every field non-null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentClubRPayHelpBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete ConstraintLayout type.
   */
  private final ConstraintLayout rootLayout;

  public final AppCompatImageView helpIcon;

  public final AppCompatTextView helpTitle;

  public final AppCompatTextView helpText1;

  public final AppCompatTextView helpText2;

  public final AppCompatTextView helpText3;

  public final AppCompatTextView helpText4;

  public final AppCompatTextView helpText5;

  /**
   * bind only locates this RecyclerView; no adapter or layout manager is set on it in this class.
   */
  public final RecyclerView helpList;

  public final AppCompatTextView helpText6;

  public final AppCompatTextView helpText7;

  public final AppCompatTextView helpText8;

  public final AppCompatTextView helpText9;

  public final AppCompatTextView helpText10;

  public final AppCompatTextView helpText11;

  public final AppCompatTextView helpText12;

  /**
   * Private, so instances come only from bind, which has already checked that each of the sixteen
   * arguments is non-null.
   */
  private FragmentClubRPayHelpBinding(ConstraintLayout rootLayout,
      AppCompatImageView helpIcon, AppCompatTextView helpTitle,
      AppCompatTextView helpText1, AppCompatTextView helpText2,
      AppCompatTextView helpText3, AppCompatTextView helpText4,
      AppCompatTextView helpText5, RecyclerView helpList,
      AppCompatTextView helpText6, AppCompatTextView helpText7,
      AppCompatTextView helpText8, AppCompatTextView helpText9,
      AppCompatTextView helpText10, AppCompatTextView helpText11,
      AppCompatTextView helpText12) {
    this.rootLayout = rootLayout;
    this.helpIcon = helpIcon;
    this.helpTitle = helpTitle;
    this.helpText1 = helpText1;
    this.helpText2 = helpText2;
    this.helpText3 = helpText3;
    this.helpText4 = helpText4;
    this.helpText5 = helpText5;
    this.helpList = helpList;
    this.helpText6 = helpText6;
    this.helpText7 = helpText7;
    this.helpText8 = helpText8;
    this.helpText9 = helpText9;
    this.helpText10 = helpText10;
    this.helpText11 = helpText11;
    this.helpText12 = helpText12;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentClubRPayHelpBinding inflate(LayoutInflater inflater) {
    // Creates the tree without a parent, so the root has no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayHelpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Attaching happens in the next step when
    // requested, which calls addView on parent and so needs it non-null.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayHelpBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still set to
    // the failing id. For example, with help_text7 missing, the nine lookups before it succeed,
    // the tenth breaks, and the exception names help_text7 even if later views are also absent.
    missingId: {
      // image_view is also used by the confirmation layout, but the search is confined to this
      // rootView, so it finds this screen's icon.
      id = R.id.image_view;
      AppCompatImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.help_title;
      AppCompatTextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.help_text1;
      AppCompatTextView helpText1 = ViewBindings.findChildViewById(rootView, id);
      if (helpText1 == null) {
        break missingId;
      }

      id = R.id.help_text2;
      AppCompatTextView helpText2 = ViewBindings.findChildViewById(rootView, id);
      if (helpText2 == null) {
        break missingId;
      }

      id = R.id.help_text3;
      AppCompatTextView helpText3 = ViewBindings.findChildViewById(rootView, id);
      if (helpText3 == null) {
        break missingId;
      }

      id = R.id.help_text4;
      AppCompatTextView helpText4 = ViewBindings.findChildViewById(rootView, id);
      if (helpText4 == null) {
        break missingId;
      }

      id = R.id.help_text5;
      AppCompatTextView helpText5 = ViewBindings.findChildViewById(rootView, id);
      if (helpText5 == null) {
        break missingId;
      }

      // Lookup order only decides which id is reported when several are missing; it has no effect
      // on a successful bind.
      id = R.id.help_list;
      RecyclerView helpList = ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      id = R.id.help_text6;
      AppCompatTextView helpText6 = ViewBindings.findChildViewById(rootView, id);
      if (helpText6 == null) {
        break missingId;
      }

      id = R.id.help_text7;
      AppCompatTextView helpText7 = ViewBindings.findChildViewById(rootView, id);
      if (helpText7 == null) {
        break missingId;
      }

      id = R.id.help_text8;
      AppCompatTextView helpText8 = ViewBindings.findChildViewById(rootView, id);
      if (helpText8 == null) {
        break missingId;
      }

      id = R.id.help_text9;
      AppCompatTextView helpText9 = ViewBindings.findChildViewById(rootView, id);
      if (helpText9 == null) {
        break missingId;
      }

      id = R.id.help_text10;
      AppCompatTextView helpText10 = ViewBindings.findChildViewById(rootView, id);
      if (helpText10 == null) {
        break missingId;
      }

      id = R.id.help_text11;
      AppCompatTextView helpText11 = ViewBindings.findChildViewById(rootView, id);
      if (helpText11 == null) {
        break missingId;
      }

      id = R.id.help_text12;
      AppCompatTextView helpText12 = ViewBindings.findChildViewById(rootView, id);
      if (helpText12 == null) {
        break missingId;
      }

      // All sixteen views were found by this point. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentClubRPayHelpBinding((ConstraintLayout) rootView, helpIcon, helpTitle,
          helpText1, helpText2, helpText3, helpText4, helpText5, helpList, helpText6, helpText7,
          helpText8, helpText9, helpText10, helpText11, helpText12);
    }
    // Converts the id left by the failing step into its qualified resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
