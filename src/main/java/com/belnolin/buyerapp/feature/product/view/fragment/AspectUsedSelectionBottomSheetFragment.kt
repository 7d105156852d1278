/*
 * Shows a non-draggable bottom sheet that asks one question about how used an item is, with five
 * answers built from string resources and listed in a RecyclerView. The used-state info and
 * optional quality given to newInstance travel through the arguments bundle into a view model
 * created in onCreate. In onViewCreated the question list is set on that view model, and the
 * adapter is seeded from it. Selections come in from a shared Rx event bus: on a
 * ProductAspectClickEvent the fragment posts the chosen quality as a fragment result and dismisses
 * itself. The bus subscription is cleared when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSelectionUsedBottomSheetBinding
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.product.view.adapter.AspectUsedSelectionAdapter
import com.belnolin.buyerapp.feature.product.view.event.ProductAspectClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.AspectUsedSelectionViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.UsedStateInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.AnswerInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class AspectUsedSelectionBottomSheetFragment : PMBottomSheetDialogFragment<FragmentSelectionUsedBottomSheetBinding>() {

    companion object {
        private val TAG = AspectUsedSelectionBottomSheetFragment::class.java.name

        private const val USED_STATE_INFO_PARAMETER = "USED_STATE_INFO_PARAMETER"
        private const val QUALITY_PARAMETER = "QUALITY_PARAMETER"

        fun getTag() = TAG

        /**
         * Quality is stored only when it is non-null, so a missing key in the bundle marks a
         * missing quality. A null usedStateInfo is stored as a null parcelable.
         */
        fun newInstance(usedStateInfo: UsedStateInfo?, quality: Int?): AspectUsedSelectionBottomSheetFragment {
            val fragment = AspectUsedSelectionBottomSheetFragment()
            val bundle = Bundle()
            bundle.putParcelable(USED_STATE_INFO_PARAMETER, usedStateInfo)
            quality?.let { bundle.putInt(QUALITY_PARAMETER, it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    // Variables
    // _____________________________________________________________________________________________

    private lateinit var viewModel: AspectUsedSelectionViewModel
    private lateinit var adapter: AspectUsedSelectionAdapter

    private val disposables = CompositeDisposable()

    // Fragment Lifecycle Methods
    // _____________________________________________________________________________________________

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val usedStateInfo = arguments?.let {
            // On API 33 (TIRAMISU) and above, the typed getParcelable is used. Older versions use
            // the untyped call with a safe cast, so a value of another type gives null instead of
            // throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(USED_STATE_INFO_PARAMETER, UsedStateInfo::class.java)
            } else {
                it.getParcelable<Parcelable>(USED_STATE_INFO_PARAMETER) as? UsedStateInfo
            }
        }
        // Bundle.getInt returns 0 for a missing key, so the key is checked first and a null
        // quality passed to newInstance stays null here.
        val quality = arguments?.takeIf { it.containsKey(QUALITY_PARAMETER) }?.getInt(QUALITY_PARAMETER)
        // viewModel is lateinit and must be assigned here, because onViewCreated reads it and
        // would throw if it were unset.
        viewModel = AspectUsedSelectionViewModel(usedStateInfo, quality)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.AspectUsedSelectionBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSelectionUsedBottomSheetBinding.inflate(inflater)
        return initBinding(binding, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The questions are rebuilt and set on the view model each time a view is created. The
        // adapter receives a mutable copy of the view model's list, not the list itself.
        viewModel.setQuestions(buildQuestions())
        adapter = AspectUsedSelectionAdapter(viewModel.getQuestions().toMutableList())

        requireBinding {
            titleTv.text = getString(R.string.aspect_used_selection_title)
        }

        setupRecyclerView()
        setupCloseButton()
        configureDialog()
        subscribeToBus()
    }

    /**
     * Clearing the disposables first stops later bus events from calling setFragmentResult or
     * dismiss once the view is gone. clear, unlike dispose, keeps the container usable, so
     * subscribeToBus can add to it again when a new view is created.
     */
    override fun onDestroyView() {
        disposables.clear()
        requireBinding { itemsRv.adapter = null }
        super.onDestroyView()
    }

    // Logic Methods
    // _____________________________________________________________________________________________

    private fun buildQuestions(): ArrayList<QuestionInfo> {
        // When the fragment has no context, the let block is skipped and an empty list is
        // returned, so the sheet shows no questions.
        val questions = ArrayList<QuestionInfo>()
        getContext()?.let {
            questions.addAll(
                listOf(
                    QuestionInfo(
                        it.getString(R.string.aspect_used_question),
                        listOf(
                            AnswerInfo(
                                label = it.getString(R.string.aspect_used_answer_1_label),
                                caption = it.getString(R.string.aspect_used_answer_1_description)
                            ),
                            AnswerInfo(
                                label = it.getString(R.string.aspect_used_answer_2_label),
                                caption = it.getString(R.string.aspect_used_answer_2_description)
                            ),
                            AnswerInfo(
                                label = it.getString(R.string.aspect_used_answer_3_label),
                                caption = it.getString(R.string.aspect_used_answer_3_description)
                            ),
                            AnswerInfo(
                                label = it.getString(R.string.aspect_used_answer_4_label),
                                caption = it.getString(R.string.aspect_used_answer_4_description)
                            ),
                            AnswerInfo(
                                label = it.getString(R.string.aspect_used_answer_5_label),
                                caption = it.getString(R.string.aspect_used_answer_5_description)
                            ),
                        ),
                        true,
                        R.dimen.aspect_used_question_dimen
                    )
                )
            )
        }
        return questions
    }

    private fun configureDialog() {
        // The cast holds because onCreateDialog always returns a CustomBottomSheetDialog, and the
        // dialog already exists by the time onViewCreated calls this.
        val dialog = dialog as CustomBottomSheetDialog
        dialog.setDraggable(false)
        dialog.setHeightRatio(1f)
    }

    private fun setupCloseButton() {
        requireBinding { crossImg.setOnClickListener { dismiss() } }
    }

    private fun setupRecyclerView() {
        requireBinding {
            itemsRv.adapter = adapter
            // The list of questions is fixed once the adapter is built, so the RecyclerView can
            // skip resizing itself when the adapter content changes.
            itemsRv.setHasFixedSize(true)
        }
    }

    /**
     * The relay is shared, so events of every type reach this subscriber. Only
     * ProductAspectClickEvent is acted on; all other events are ignored.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe { event ->
                if (event is ProductAspectClickEvent) {
                    publishAspectResult(event)
                }
            }
        )
    }

    // Publish Result Method
    // _____________________________________________________________________________________________

    private fun publishAspectResult(event: ProductAspectClickEvent) {
        // The request key and the bundle key are plain literals, so whichever fragment listens for
        // this result must use exactly the same strings. The result always carries the "USED" type
        // together with the event's quality, and it is posted before dismiss so it is not lost
        // when the sheet closes.
        setFragmentResult(
            "PRODUCT_ASPECT_USED_CLICK_LISTENER",
            bundleOf("ADVERT_USED_QUALITY_CLICKED" to AdvertQualityInfo("USED", event.quality))
        )
        dismiss()
    }
}
