/*
 * Fills a bottom sheet list with the questions that ClubRPayHelpViewModel loads, with
 * includeCrpOnly set. The load starts each time the view is created. Its SUCCESS state copies the
 * view model's questions into the adapter, and other states leave the list as it is.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayHelpBinding
import com.belnolin.buyerapp.feature.partner.view.adapter.ClubRPayHelpAdapter
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayHelpViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The Club R Pay questions and answers, read from the questions the app stored at start.
 */
class ClubRPayHelpFragment : PMBottomSheetFragment<FragmentClubRPayHelpBinding>() {

    companion object {
        const val TAG = "ClubRPayHelpFragment"

        fun getInstance(): ClubRPayHelpFragment = ClubRPayHelpFragment()
    }

    /**
     * The view model and adapter are plain fields, so they last as long as the fragment instance,
     * across re-creations of its view.
     */
    private val viewModel = ClubRPayHelpViewModel(includeCrpOnly = true)
    private val adapter = ClubRPayHelpAdapter()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayHelpBinding.inflate(inflater, container, false), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            helpList.layoutManager = LinearLayoutManager(context)
            helpList.adapter = adapter
        }
        disposables.add(viewModel.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state == PMWsCallStateEnum.SUCCESS) {
                // toList hands the adapter a new list, so later changes to questionInfos do not
                // reach the rows until the next SUCCESS. notifyDataSetChanged then redraws every
                // row.
                adapter.setQuestions(viewModel.questionInfos.toList())
                adapter.notifyDataSetChanged()
            }
        })
        // The state observer is attached first, then the load starts.
        disposables.add(viewModel.loadQuestions())
    }

    override fun onDestroyView() {
        // Calls clear rather than dispose, so the next view can subscribe again.
        disposables.clear()
        super.onDestroyView()
    }
}
