/*
 * Ties the fragment_selling_camera layout to typed view references. bind walks the inflated tree
 * and looks up 23 child IDs in a fixed order, then the private constructor stores each result in a
 * final field along with the root. The inflate overloads create the tree with a LayoutInflater,
 * optionally add it to a parent, and hand the root to bind, so every path to an instance goes
 * through the same checks. The root must be a ConstraintLayout and is kept both as getRoot's value
 * and as containerLayout. If any required ID is absent, bind throws before an instance exists and
 * names the first missing resource.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentSellingCameraBinding implements ViewBinding {

    /**
     * The inflated layout root, exposed only through getRoot. bind passes this same object for
     * containerLayout, so both fields refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Typed as plain View, so any widget class that carries first_view in the layout is accepted.
     * secondView to fifthView and sixthView are held the same way.
     */
    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    @NonNull
    public final View thirdView;

    @NonNull
    public final View fourthView;

    @NonNull
    public final View fifthView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Held as AppCompatImageView because bind assigns its typed lookup to this type. If the layout
     * puts another class under this ID, the failure is a ClassCastException at that assignment
     * rather than the missing-view exception. The same holds for every typed field here.
     */
    @NonNull
    public final AppCompatImageView firstImage;

    /**
     * Changing padding, visibility or constraints through this field changes the view returned by
     * getRoot(), since both fields hold one object.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final ConstraintLayout secondContainer;

    @NonNull
    public final ConstraintLayout thirdContainer;

    /**
     * PhotoView is an ImageView that handles pinch-zoom and panning itself. bind only checks that
     * it exists and sets no image or scale.
     */
    @NonNull
    public final PhotoView photoView;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatImageView thirdImage;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatImageView fourthImage;

    @NonNull
    public final ConstraintLayout fourthContainer;

    @NonNull
    public final AppCompatImageView fifthImage;

    @NonNull
    public final ConstraintLayout fifthContainer;

    @NonNull
    public final ConstraintLayout sixthContainer;

    /**
     * CameraX preview surface. bind locates it but starts no camera and attaches no stream, so it
     * stays empty until a Preview use case is connected to it.
     */
    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final AppCompatImageView sixthImage;

    @NonNull
    public final AppCompatImageView seventhImage;

    /**
     * Checked last in bind, so a layout lacking only this view fails after all 22 earlier lookups
     * have already run.
     */
    @NonNull
    public final View sixthView;

    private FragmentSellingCameraBinding(@NonNull ConstraintLayout rootView, @NonNull View firstView,
                                         @NonNull View secondView, @NonNull View thirdView,
                                         @NonNull View fourthView, @NonNull View fifthView,
                                         @NonNull FrameLayout frameLayout,
                                         @NonNull AppCompatImageView firstImage,
                                         @NonNull ConstraintLayout containerLayout,
                                         @NonNull AppCompatTextView firstText,
                                         @NonNull ConstraintLayout secondContainer,
                                         @NonNull ConstraintLayout thirdContainer,
                                         @NonNull PhotoView photoView,
                                         @NonNull AppCompatImageView secondImage,
                                         @NonNull AppCompatImageView thirdImage,
                                         @NonNull AppCompatTextView secondText,
                                         @NonNull AppCompatImageView fourthImage,
                                         @NonNull ConstraintLayout fourthContainer,
                                         @NonNull AppCompatImageView fifthImage,
                                         @NonNull ConstraintLayout fifthContainer,
                                         @NonNull ConstraintLayout sixthContainer,
                                         @NonNull PreviewView previewView,
                                         @NonNull AppCompatImageView sixthImage,
                                         @NonNull AppCompatImageView seventhImage,
                                         @NonNull View sixthView) {
        this.rootLayout = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.frameLayout = frameLayout;
        this.firstImage = firstImage;
        this.containerLayout = containerLayout;
        this.firstText = firstText;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.photoView = photoView;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.secondText = secondText;
        this.fourthImage = fourthImage;
        this.fourthContainer = fourthContainer;
        this.fifthImage = fifthImage;
        this.fifthContainer = fifthContainer;
        this.sixthContainer = sixthContainer;
        this.previewView = previewView;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.sixthView = sixthView;
    }

    /**
     * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers get
     * ConstraintLayout methods without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment. With no parent the inflater has nothing to build
     * layout params from, so the layout root's layout_ attributes are not applied.
     */
    @NonNull
    public static FragmentSellingCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent,
     * parent.addView throws NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static FragmentSellingCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself rather
        // than parent, while parent still supplies layout params. Passing true here would make the
        // return value parent, and bind would receive parent instead of the layout root.
        View root = inflater.inflate(R.layout.fragment_selling_camera, parent, false);
        // Attachment is done by hand after inflation, appending the root as the last child of
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path ends in bind, so a layout missing any required ID throws here even
        // after the view was added to parent.
        return bind(root);
    }

    /**
     * Works on a tree already inflated elsewhere, such as an existing fragment view. rootView must
     * be a ConstraintLayout, since it is cast twice, and must contain all 23 looked-up IDs among
     * its descendants. On success one binding is built; otherwise a NullPointerException names the
     * first ID not found.
     */
    @NonNull
    public static FragmentSellingCameraBinding bind(@NonNull View rootView) {
        // Holds the ID about to be searched. It is set before each lookup, so when one returns
        // null it still holds the failing ID once control falls out of the nested ifs.
        int id;
        // Success returns from deep inside this block. Any null result skips the remaining nested
        // branches and drops out of the block to the throw below.
        missingId:
        {
            // Lookups run in a fixed order and stop at the first miss. Example: first_view and
            // second_view are found but third_view is absent, so id stays R.id.third_view, none of
            // the 20 later IDs is searched, and the exception names third_view.
            id = R.id.first_view;
            View firstView = ViewBindings.findChildViewById(rootView, R.id.first_view);
            if (firstView != null) {
                id = R.id.second_view;
                View secondView = ViewBindings.findChildViewById(rootView, R.id.second_view);
                if (secondView != null) {
                    id = R.id.third_view;
                    View thirdView = ViewBindings.findChildViewById(rootView, R.id.third_view);
                    if (thirdView != null) {
                        id = R.id.fourth_view;
                        View fourthView = ViewBindings.findChildViewById(rootView, R.id.fourth_view);
                        if (fourthView != null) {
                            id = R.id.fifth_view;
                            View fifthView = ViewBindings.findChildViewById(rootView, R.id.fifth_view);
                            if (fifthView != null) {
                                id = R.id.frame_layout;
                                FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.frame_layout);
                                if (frameLayout != null) {
                                    id = R.id.first_image_fragment_selling_camera;
                                    AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, R.id.first_image_fragment_selling_camera);
                                    // The root cast inside this branch is the one step not
                                    // preceded by an id update. If the root is not a
                                    // ConstraintLayout, it fails with ClassCastException instead
                                    // of the missing-view message.
                                    if (firstImage != null) {
                                        // The root view itself doubles as the container layout
                                        ConstraintLayout containerLayout = (ConstraintLayout) rootView;
                                        id = R.id.first_text_fragment_selling_camera;
                                        AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text_fragment_selling_camera);
                                        if (firstText != null) {
                                            id = R.id.second_container_fragment_selling_camera;
                                            ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, R.id.second_container_fragment_selling_camera);
                                            if (secondContainer != null) {
                                                id = R.id.third_container;
                                                ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, R.id.third_container);
                                                if (thirdContainer != null) {
                                                    id = R.id.photo_view;
                                                    PhotoView photoView = ViewBindings.findChildViewById(rootView, R.id.photo_view);
                                                    if (photoView != null) {
                                                        id = R.id.second_image_fragment_selling_camera;
                                                        AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.second_image_fragment_selling_camera);
                                                        if (secondImage != null) {
                                                            id = R.id.third_image_fragment_selling_camera;
                                                            AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, R.id.third_image_fragment_selling_camera);
                                                            if (thirdImage != null) {
                                                                id = R.id.second_text_fragment_selling_camera;
                                                                AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_text_fragment_selling_camera);
                                                                if (secondText != null) {
                                                                    id = R.id.fourth_image_fragment_selling_camera;
                                                                    AppCompatImageView fourthImage = ViewBindings.findChildViewById(rootView, R.id.fourth_image_fragment_selling_camera);
                                                                    if (fourthImage != null) {
                                                                        id = R.id.fourth_container;
                                                                        ConstraintLayout fourthContainer = ViewBindings.findChildViewById(rootView, R.id.fourth_container);
                                                                        if (fourthContainer != null) {
                                                                            id = R.id.fifth_image;
                                                                            AppCompatImageView fifthImage = ViewBindings.findChildViewById(rootView, R.id.fifth_image);
                                                                            if (fifthImage != null) {
                                                                                id = R.id.fifth_container;
                                                                                ConstraintLayout fifthContainer = ViewBindings.findChildViewById(rootView, R.id.fifth_container);
                                                                                if (fifthContainer != null) {
                                                                                    id = R.id.sixth_container;
                                                                                    ConstraintLayout sixthContainer = ViewBindings.findChildViewById(rootView, R.id.sixth_container);
                                                                                    if (sixthContainer != null) {
                                                                                        id = R.id.preview_view;
                                                                                        PreviewView previewView = ViewBindings.findChildViewById(rootView, R.id.preview_view);
                                                                                        if (previewView != null) {
                                                                                            id = R.id.sixth_image;
                                                                                            AppCompatImageView sixthImage = ViewBindings.findChildViewById(rootView, R.id.sixth_image);
                                                                                            if (sixthImage != null) {
                                                                                                id = R.id.seventh_image;
                                                                                                AppCompatImageView seventhImage = ViewBindings.findChildViewById(rootView, R.id.seventh_image);
                                                                                                if (seventhImage != null) {
                                                                                                    id = R.id.sixth_view;
                                                                                                    View sixthView = ViewBindings.findChildViewById(rootView, R.id.sixth_view);
                                                                                                    if (sixthView != null) {
                                                                                                        // Reached only when all 23 lookups succeeded.
                                                                                                        // rootView is cast again here, giving the same
                                                                                                        // object already stored in containerLayout. The
                                                                                                        // argument order must match the constructor's
                                                                                                        // parameter list exactly.
                                                                                                        return new FragmentSellingCameraBinding((ConstraintLayout) rootView, firstView, secondView,
                                                                                                                thirdView, fourthView, fifthView, frameLayout, firstImage, containerLayout, firstText,
                                                                                                                secondContainer, thirdContainer, photoView,
                                                                                                                secondImage, thirdImage, secondText,
                                                                                                                fourthImage, fourthContainer, fifthImage,
                                                                                                                fifthContainer, sixthContainer, previewView,
                                                                                                                sixthImage, seventhImage, sixthView);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its full resource name in package:type/entry form. In the
        // third_view example, the message ends with id/third_view after the package and a colon.
        String missingId2 = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers that catch only other
        // exception types will not intercept a layout lacking a required ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
