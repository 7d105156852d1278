/*
 * Binds the wallet layout, whose LinearLayout root holds a paging transaction list, an included
 * error view and a ViewFlipper. inflate builds the tree from R.layout.fragment_wallet and calls
 * bind, which checks transactions_list, then error_view, then state_flipper. The error view is
 * found as a plain View and wrapped in a nested CustomViewWebserviceFailedBinding, so callers
 * reach its children through errorView rather than through this class.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentWalletBinding implements ViewBinding {

    @NonNull private final LinearLayout rootLayout;

    @NonNull public final PagingRecyclerView transactionsList;
    /**
     * A nested binding, not a View; its root is the child found under R.id.error_view.
     */
    @NonNull public final CustomViewWebserviceFailedBinding errorView;
    @NonNull public final ViewFlipper stateFlipper;

    private FragmentWalletBinding(@NonNull LinearLayout rootLayout,
                                  @NonNull PagingRecyclerView transactionsList,
                                  @NonNull CustomViewWebserviceFailedBinding errorView,
                                  @NonNull ViewFlipper stateFlipper) {
        this.rootLayout = rootLayout;
        this.transactionsList = transactionsList;
        this.errorView = errorView;
        this.stateFlipper = stateFlipper;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWalletBinding bind(@NonNull View view) {
        int id = R.id.transactions_list;
        PagingRecyclerView transactionsList = ViewBindings.findChildViewById(view, id);
        if (transactionsList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.error_view;
        // Fetched as a plain View because only its presence is checked here. The nested binding is
        // built from it on the next line, before state_flipper is looked up, so any exception from
        // the nested bind is raised before a missing state_flipper could be reported.
        View errorViewRoot = ViewBindings.findChildViewById(view, id);
        if (errorViewRoot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        CustomViewWebserviceFailedBinding errorView = CustomViewWebserviceFailedBinding.bind(errorViewRoot);
        id = R.id.state_flipper;
        ViewFlipper stateFlipper = ViewBindings.findChildViewById(view, id);
        if (stateFlipper == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
        // three lookups have succeeded.
        return new FragmentWalletBinding((LinearLayout) view, transactionsList, errorView, stateFlipper);
    }
}
