package com.belnolin.buyerapp.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnolin.buyerapp.databinding.FragmentConfirmationBinding

/**
 * Confirmation screen closing a flow (wallet activation, transfer, shop opening). Its texts are
 * string resource ids read from the arguments: MAIN_TEXT_KEY (the message), SECONDARY_TEXT_KEY and
 * ACTION_LABEL_KEY (the action button). HIDE_BOTTOM_BAR hides the bottom bar while it is shown.
 * The action goes back to the wallet (the screen tagged TAG_NAME_KEY when there is one); the
 * second button, hidden unless a screen shows it, goes to selling.
 */
abstract class ConfirmationFragment : PMFragment<FragmentConfirmationBinding>() {

    /**
     * The main message, while the view exists.
     */
    protected val messageView: TextView?
        get() = binding?.firstTextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentConfirmationBinding.inflate(inflater, container, false), javaClass.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTexts()
        initStyle()
        initClickListeners()
    }

    private fun initTexts() = requireBinding {
        arguments?.let { args ->
            args.getInt("MAIN_TEXT_KEY").takeIf { it != 0 }?.let { firstTextView.setText(it) }
            args.getInt("SECONDARY_TEXT_KEY").takeIf { it != 0 }?.let { secondTextView.setText(it) }
            args.getInt("ACTION_LABEL_KEY").takeIf { it != 0 }?.let { thirdTextView.setText(it) }
        }
    }

    /**
     * Only the action button shows by default.
     */
    protected open fun initStyle() {
        requireBinding { fourthTextView.visibility = View.GONE }
    }

    protected open fun initClickListeners() {
        requireBinding {
            thirdTextView.setOnClickListener { navigateToWallet() }
            fourthTextView.setOnClickListener { navigateToSelling() }
        }
    }

    /**
     * Pops back to the screen whose tag is stored under TAG_NAME_KEY, or pops this screen.
     */
    protected open fun navigateToWallet() {
        val tag = arguments?.getString("TAG_NAME_KEY")
        if (tag != null) {
            navigationManager.popToFragmentTag(tag, false)
        } else {
            navigationManager.popFragment()
        }
    }

    protected open fun navigateToSelling() {
        navigationManager.popToRoot()
    }

    private fun hidesBottomBar() = arguments?.getBoolean("HIDE_BOTTOM_BAR", false) == true

    override fun onStart() {
        super.onStart()
        if (hidesBottomBar()) showBottomBar(false)
    }

    override fun onStop() {
        if (hidesBottomBar()) showBottomBar(true)
        super.onStop()
    }
}
