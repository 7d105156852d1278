/*
 * Binds the fragment_selling_home_on_boarding layout, looking up by id two text views, a
 * ViewPager, a TabLayout, a chevron image and a CTA text view. The inflate methods inflate the
 * layout and pass its root to bind, which throws a NullPointerException naming the first missing
 * id. The root ConstraintLayout fills both rootView and sellingOnboardingLayout.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belnolin.buyerapp.R;

public final class FragmentSellingHomeOnBoardingBinding implements ViewBinding {

    /**
     * The view given to bind, exposed through getRoot. sellingOnboardingLayout holds this same
     * instance.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView onboardingSellingTitleMessage;

    public final AppCompatTextView sellingOnboardingSubtitleMessage;

    /**
     * Not a separate child: bind passes the cast root here, so changes made through this field
     * affect the whole layout.
     */
    public final ConstraintLayout sellingOnboardingLayout;

    public final ViewPager vpSellingOnboarding;

    public final TabLayout vpSellingOnboardingTabdots;

    public final AppCompatImageView vpSellingOnboardingTabdotsChevron;

    public final AppCompatTextView vpSellingOnboardingTabdotsCta;

    /**
     * Root first, then the fields in id order. The three text-view parameters share a type, so
     * their order in bind's call decides which view each field gets.
     */
    private FragmentSellingHomeOnBoardingBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout2, ViewPager viewPager, TabLayout tabLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.onboardingSellingTitleMessage = appCompatTextView;
        this.sellingOnboardingSubtitleMessage = appCompatTextView2;
        this.sellingOnboardingLayout = constraintLayout2;
        this.vpSellingOnboarding = viewPager;
        this.vpSellingOnboardingTabdots = tabLayout;
        this.vpSellingOnboardingTabdotsChevron = appCompatImageView;
        this.vpSellingOnboardingTabdotsCta = appCompatTextView3;
    }

    /**
     * Looks up the children in id order. id holds the id of the latest attempt, so the exception
     * names the first missing view. The root is cast only after both text views are found, so a
     * root of the wrong type surfaces as ClassCastException only when those two exist.
     */
    public static FragmentSellingHomeOnBoardingBinding bind(View view) {
        int id = R.id.onboarding_selling_title_message;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, id);
        if (appCompatTextView != null) {
            id = R.id.selling_onboarding_subtitle_message;
            AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, id);
            if (appCompatTextView2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                id = R.id.vpSellingOnboarding;
                ViewPager viewPager = ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    id = R.id.vpSellingOnboardingTabdots;
                    TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        id = R.id.vpSellingOnboardingTabdotsChevron;
                        AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView != null) {
                            id = R.id.vpSellingOnboardingTabdotsCta;
                            AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView3 != null) {
                                // constraintLayout is passed twice, once as root and once as
                                // sellingOnboardingLayout.
                                return new FragmentSellingHomeOnBoardingBinding(constraintLayout, appCompatTextView, appCompatTextView2, constraintLayout, viewPager, tabLayout, appCompatImageView, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSellingHomeOnBoardingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, so viewGroup only supplies layout params, then adds the root
     * itself when z is true. z true with a null viewGroup throws at addView. The view is attached
     * before bind runs, so it stays attached if bind throws.
     */
    public static FragmentSellingHomeOnBoardingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selling_home_on_boarding, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
