/*
 * Binds the create-review screen, a FrameLayout root holding one included scene whose children are
 * bound through a nested FragmentCreateReviewSceneABinding. bind finds the included view,
 * delegates to that nested bind, and reuses the root itself as the frameLayout field.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentCreateReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentCreateReviewSceneABinding sceneBinding;

  @NonNull
  public final FrameLayout frameLayout;

  private FragmentCreateReviewBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentCreateReviewSceneABinding sceneBinding, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.sceneBinding = sceneBinding;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching happens below if requested.
    View root = inflater.inflate(R.layout.fragment_create_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateReviewBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.scene_binding;
      View sceneBinding = ViewBindings.findChildViewById(rootView, id);
      if (sceneBinding == null) {
        break missingId;
      }
      // The nested binding is built from the included view, so the scene's image views, counter
      // and text are reached through sceneBinding.
      FragmentCreateReviewSceneABinding binding_sceneBinding = FragmentCreateReviewSceneABinding.bind(sceneBinding);

      // The root itself serves as frameLayout, so this field and getRoot return the same object,
      // and no lookup can fail for it.
      FrameLayout frameLayout = (FrameLayout) rootView;

      return new FragmentCreateReviewBinding((FrameLayout) rootView, binding_sceneBinding,
          frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
