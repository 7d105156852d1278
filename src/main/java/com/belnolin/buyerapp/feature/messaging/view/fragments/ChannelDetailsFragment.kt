/*
 * The arguments are read in onCreate, where the view model is built from the user's id and the
 * conversation id. The view model's report and block results are then observed for the whole life
 * of the fragment, until onDestroy disposes them. The screen is a list of Row values drawn by the
 * inner RowsAdapter, which reads the fragment's user, view model and disposables directly. A
 * report goes out to the reasons screen with this fragment as the result target, comes back
 * through onActivityResult, and is sent from there with sendReport.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentChannelDetailsBinding
import com.belnolin.buyerapp.databinding.ItemChannelBlockedUserBinding
import com.belnolin.buyerapp.databinding.ItemChannelDetailsHeaderBinding
import com.belnolin.buyerapp.databinding.ItemChannelDetailsReportBinding
import com.belnolin.buyerapp.feature.messaging.model.ReportReason
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelDetailsViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The other user of a conversation: their name, the row that blocks them (or unblocks them when the
 * conversation tells they are blocked: isToBlock), and the entry to report them (unless remote config
 * turns reporting off). The report screens answer here with request code 1, and the report is sent from this screen.
 */
class ChannelDetailsFragment : ToolbarFragment<FragmentChannelDetailsBinding>() {

    companion object {
        /**
         * onActivityResult acts only on results that carry this code.
         */
        private const val REPORT_REQUEST_CODE = 1

        /**
         * These argument keys are read back in onCreate, onViewCreated and RowsAdapter, so the
         * strings must match.
         */
        fun newInstance(user: User?, isUserInConversation: Boolean, channelId: String?, isToBlock: Boolean) =
            ChannelDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("user", user)
                    putBoolean("isUserInConversation", isUserInConversation)
                    putString("channelId", channelId)
                    putBoolean("isToBlock", isToBlock)
                }
            }
    }

    /**
     * The ordinal is the view type. This order is also the row order, so BLOCKED is always at
     * position 1, which the notifyItemChanged(1) call relies on.
     */
    private enum class Row { HEADER, BLOCKED, REPORT }

    private lateinit var viewModel: ChannelDetailsViewModel
    private var user: User? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = arguments?.getParcelable("user")
        // With no user, the view model gets a null user id.
        viewModel = ChannelDetailsViewModel(user?.id, arguments?.getString("channelId"))
        // A missing argument counts as not blocked.
        viewModel.isBlocked = arguments?.getBoolean("isToBlock") == true
        // Only success and error of a report show a message; the other states are ignored.
        disposables.add(viewModel.reportState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                PMWsCallStateEnum.SUCCESS -> showMessage(getString(R.string.report_user_sent_text))
                PMWsCallStateEnum.ERROR -> showMessage(getString(R.string.global_error_text))
                else -> {}
            }
        })
        disposables.add(viewModel.blockState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                PMWsCallStateEnum.SUCCESS -> {
                    // Redraws the block row at position 1 so its label follows the new
                    // viewModel.isBlocked.
                    binding?.recyclerView?.adapter?.notifyItemChanged(1)
                    // A confirmation shows only after blocking, not after unblocking.
                    if (viewModel.isBlocked) showMessage(getString(R.string.channel_details_blocked_text))
                }
                PMWsCallStateEnum.ERROR -> showMessage(getString(R.string.global_error_text))
                else -> {}
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(FragmentChannelDetailsBinding.inflate(inflater), ChannelDetailsFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        val rows = mutableListOf(Row.HEADER, Row.BLOCKED)
        // The report row is added only when the user is still in the conversation and remote
        // config leaves reporting on.
        if (arguments?.getBoolean("isUserInConversation") == true && !viewModel.isReportDisabled()) rows.add(Row.REPORT)
        requireBinding {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = RowsAdapter(rows)
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The title is empty when no user was passed.
     */
    override fun getToolbarTitle(): String = user?.login.orEmpty()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result needs RESULT_OK and an intent. A missing reason still sends the report, with
        // a null id.
        if (requestCode == REPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val reason = data.getParcelableExtra(ReportUserFragment.EXTRA_REASON) as ReportReason?
            disposables.add(viewModel.sendReport(reason?.id, data.getStringExtra(ReportUserFragment.EXTRA_DESCRIPTION)))
        }
    }

    /**
     * One holder type wraps any of the three bindings. onBindViewHolder tells them apart by their
     * binding class.
     */
    private class RowHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class RowsAdapter(private val rows: List<Row>) : RecyclerView.Adapter<RowHolder>() {
        override fun getItemCount() = rows.size

        override fun getItemViewType(position: Int) = rows[position].ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val inflater = LayoutInflater.from(parent.context)
            return RowHolder(
                when (Row.entries[viewType]) {
                    Row.HEADER -> ItemChannelDetailsHeaderBinding.inflate(inflater, parent, false)
                    Row.BLOCKED -> ItemChannelBlockedUserBinding.inflate(inflater, parent, false)
                    Row.REPORT -> ItemChannelDetailsReportBinding.inflate(inflater, parent, false)
                }
            )
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            when (val binding = holder.binding) {
                is ItemChannelDetailsHeaderBinding -> binding.firstText.text = user?.login
                is ItemChannelBlockedUserBinding -> {
                    // The label is read from viewModel.isBlocked at bind time. The blockState
                    // success handler redraws this row so the label changes.
                    binding.root.setText(if (viewModel.isBlocked) R.string.channel_details_unblock_text else R.string.channel_details_block_text)
                    // Each tap adds its own subscription to the fragment's disposables, and all of
                    // them are disposed in onDestroy.
                    binding.root.setOnClickListener { disposables.add(viewModel.toggleBlock()) }
                }
                is ItemChannelDetailsReportBinding -> {
                    binding.reportText.setText(R.string.channel_details_report_text)
                    binding.root.setOnClickListener {
                        // The fragment is passed as the result target, so the chosen reason
                        // returns to onActivityResult.
                        navigationManager.getMessaging()
                            .openReportUserReasons(arguments?.getString("channelId"), user?.id?.toString(), this@ChannelDetailsFragment)
                    }
                }
            }
        }
    }
}
