/*
 * Binds the sales-management chat layout to typed fields: an input row, a message RecyclerView, a
 * text field and a ViewFlipper. Both inflate overloads inflate fragment_sales_management_chat and
 * pass its root to bind. Bind finds every child by id and hands them to the private constructor.
 * It either returns an object with every reference set or throws, so callers never get a partly
 * filled binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSalesManagementChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout input;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final EditText msgInput;

  @NonNull
  public final ViewFlipper vf;

  /**
   * Private, so instances only come from bind, after every argument has been found.
   */
  private FragmentSalesManagementChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout input, @NonNull RecyclerView messageList,
      @NonNull EditText msgInput, @NonNull ViewFlipper vf) {
    this.rootView = rootView;
    this.input = input;
    this.messageList = messageList;
    this.msgInput = msgInput;
    this.vf = vf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the input row, message list, text field and flipper in that order. The first null
   * breaks out of the labelled block with id still holding that lookup's id, so the exception
   * names only that view. The cast at the return needs rootView to be a ConstraintLayout, or a
   * ClassCastException is thrown instead.
   */
  @NonNull
  public static FragmentSalesManagementChatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.input_fragment_sales_management_chat;
      LinearLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.msg_input;
      EditText msgInput = ViewBindings.findChildViewById(rootView, id);
      if (msgInput == null) {
        break missingId;
      }

      id = R.id.vf;
      ViewFlipper vf = ViewBindings.findChildViewById(rootView, id);
      if (vf == null) {
        break missingId;
      }

      return new FragmentSalesManagementChatBinding((ConstraintLayout) rootView, input, messageList,
          msgInput, vf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSalesManagementChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the call returns the layout root that bind needs, not
   * parent, while parent still supplies layout params. With attachToParent true, parent must be
   * non-null or addView fails.
   */
  @NonNull
  public static FragmentSalesManagementChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sales_management_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
