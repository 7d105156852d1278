/*
 * Shows a full-height bottom sheet listing crew membership conditions as a list of question
 * sections in a RecyclerView. The sections are built from string resources plus the crew details
 * passed in the arguments. onCreate reads those arguments and creates the view model.
 * onViewCreated builds the sections through that view model, wraps them in the adapter and wires
 * the dialog, list, button and bus events. The confirm button reports RESULT_OK to the target
 * fragment before dismissing, and both the screen display and the button tap are sent to GTM.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import io.reactivex.disposables.CompositeDisposable
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ImprovedBulletSpan
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentConditionsBottomSheetBinding
import com.belnolin.buyerapp.feature.product.view.adapter.CrewConditionsAdapter
import com.belnolin.buyerapp.feature.product.view.event.CrewConditionsHeaderCloseEvent
import com.belnolin.buyerapp.feature.product.viewmodel.CrewConditionsViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.AnswerInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.ImageSizeEnum
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo
import com.belnolin.buyerapp.util.PMRxBusHelper

class CrewConditionsBottomSheetFragment : PMBottomSheetDialogFragment<FragmentConditionsBottomSheetBinding>() {

    companion object {
        val TAG: String = CrewConditionsBottomSheetFragment::class.java.name

        /**
         * The product id is only stored when non-null, so onCreate can tell an absent id apart
         * from a real value by checking the key.
         */
        fun newInstance(crewDetails: CrewDetails?, productId: Long?): CrewConditionsBottomSheetFragment {
            return CrewConditionsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CREW_DETAILS", crewDetails)
                    if (productId != null) {
                        putLong("PRODUCT_ID", productId)
                    }
                }
            }
        }
    }

    /**
     * Created in onViewCreated, which runs before onActivityCreated, so the screen width can be
     * pushed into it there.
     */
    private lateinit var adapter: CrewConditionsAdapter
    /**
     * Created in onCreate, before buildQuestions needs it to decide on the member and crew-code
     * sections.
     */
    private lateinit var viewModel: CrewConditionsViewModel
    // cleared when the view is destroyed
    private val disposables = CompositeDisposable()

    /**
     * Read from the arguments in onCreate; null when no arguments or no CREW_DETAILS entry are
     * present.
     */
    private var crewDetails: CrewDetails? = null
    /**
     * Stays null unless PRODUCT_ID was put in the arguments; when null it is left out of tracking
     * bundles.
     */
    private var productId: Long? = null


    // region ========================= lifecycle =========================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated against the container without attaching, because the dialog's
        // content view adds it.
        val binding: FragmentConditionsBottomSheetBinding =
            FragmentConditionsBottomSheetBinding.inflate(inflater, container, false)

        return initBinding(binding, CrewConditionsBottomSheetFragment::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        this.crewDetails = if (args != null) {
            // the typed getParcelable is only available from API 33
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("CREW_DETAILS", CrewDetails::class.java)
            } else {
                // The untyped overload returns any Parcelable, so a value of another type becomes
                // null here instead of throwing.
                args.getParcelable<Parcelable>("CREW_DETAILS") as? CrewDetails
            }
        } else {
            null
        }
        // getLong would return 0 for a missing key, so the key check keeps productId null in that
        // case.
        if (args != null && args.containsKey("PRODUCT_ID")) {
            this.productId = args.getLong("PRODUCT_ID")
        }
        viewModel = CrewConditionsViewModel(crewDetails)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // configureDialog casts the dialog to this type, so this override must keep returning a
        // CustomBottomSheetDialog.
        return CustomBottomSheetDialog(requireContext(), R.style.AppTheme_Dialog_Bg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val size = Point()
        // If the activity is gone, the point stays at 0,0 and the adapter receives a width of 0.
        activity?.windowManager?.defaultDisplay?.getSize(size)
        adapter.setScreenWidth(size.x)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sections are rebuilt each time the view is created, and the adapter gets its own
        // mutable copy of them.
        viewModel.setQuestions(buildQuestions())
        adapter = CrewConditionsAdapter(viewModel.getQuestions().toMutableList())

        configureDialog()
        bindRecyclerView()
        bindSections()
        bindCloseButton()
        subscribeToEvents()

        // The shared screen bundle is extended with crew-specific keys by logScreenEvent before
        // sending.
        logScreenEvent("affichage", GTMHelper.getScreenBundle())
    }

    override fun onDestroyView() {
        // Drops the bus subscription so a late close event cannot dismiss a fragment whose view is
        // gone.
        disposables.clear()
        // The RecyclerView is detached from the adapter so the view tree is released even though
        // the adapter field outlives it.
        requireBinding { recyclerView.adapter = null }
        super.onDestroyView()
    }

    // endregion ======================================================


    // region ========================= helpers =========================

    private fun buildQuestions(): ArrayList<QuestionInfo> {
        // Sections are added in a fixed order: questions, access, member conditions (optional),
        // additional conditions (optional), fast-access picture. With no context, the list is
        // returned empty.
        val questionsList = ArrayList<QuestionInfo>()

        context?.let {
            // Questions
            questionsList.add(
                QuestionInfo(it.getString(R.string.conditions_question_header),
                    listOf(
                        AnswerInfo(R.drawable.bubble_type_one, false, ImageSizeEnum.LARGE,
                            it.getString(R.string.conditions_question_title_1),
                            R.color.blue_dark_grey,
                            it.getString(R.string.conditions_question_label_1)),
                        AnswerInfo(R.drawable.bubble_type_two, false, ImageSizeEnum.LARGE,
                            it.getString(R.string.conditions_question_title_2),
                            R.color.blue_dark_grey,
                            it.getString(R.string.conditions_question_label_2)),
                        AnswerInfo(R.drawable.bubble_type_three, false, ImageSizeEnum.LARGE,
                            it.getString(R.string.conditions_question_title_3),
                            R.color.blue_dark_grey,
                            it.getString(R.string.conditions_question_label_3))
                    ))
            )

            // Access tales
            questionsList.add(
                QuestionInfo(it.getString(R.string.conditions_access_title),
                    listOf(
                        AnswerInfo(R.drawable.ic_star_full, false, ImageSizeEnum.SMALL,
                            caption = it.getString(R.string.conditions_access_1)),
                        AnswerInfo(R.drawable.ic_star_full, false, ImageSizeEnum.SMALL,
                            caption = it.getString(R.string.conditions_access_2)),
                        AnswerInfo(R.drawable.ic_star_full, false, ImageSizeEnum.SMALL,
                            caption = it.getString(R.string.conditions_access_3)),
                        AnswerInfo(R.drawable.ic_star_full, false, ImageSizeEnum.SMALL,
                            caption = it.getString(R.string.conditions_access_4)),
                        AnswerInfo(R.drawable.ic_star_full, false, ImageSizeEnum.SMALL,
                            caption = it.getString(R.string.conditions_access_5))
                    ))
            )

            // members condition
            if (viewModel.hasMemberConditions()) {
                // This section is flagged with an extra true argument and MEDIUM icons, unlike the
                // sections above.
                questionsList.add(
                    QuestionInfo(it.getString(R.string.conditions_member_title),
                        listOf(
                            AnswerInfo(R.drawable.ic_checked_rounded, true, ImageSizeEnum.MEDIUM,
                                caption = it.getString(R.string.conditions_member_1)),
                            AnswerInfo(R.drawable.ic_close_rounded_red, true, ImageSizeEnum.MEDIUM,
                                caption = it.getString(R.string.conditions_member_2))
                        ),
                        true)
                )
            }

            // Additional conditions
            var additionalSpannableConditions = SpannableStringBuilder("")
            // The bullet span covers only the first character of each condition, so one bullet is
            // drawn per condition.
            this.crewDetails?.access?.conditions?.let { additionalConditions ->

                additionalConditions.forEachIndexed { index, condition ->
                    if (condition.isNotBlank()) {
                        val bullet = SpannableStringBuilder(condition).apply {
                            setSpan(
                                ImprovedBulletSpan(
                                    it.resources.getDimensionPixelSize(R.dimen.conditions_bullet_padding),
                                    it.resources.getDimensionPixelSize(R.dimen.conditions_bullet_gap_width)
                                ), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }

                        // The last-index check uses the full list, blank entries included. For
                        // example, ["A", "", "B"] gives "A\n" for index 0, skips index 1, and
                        // gives "B" for index 2 with no newline, so the result is "A\nB".
                        val arraySize = this.crewDetails?.access?.conditions?.size ?: 0
                        if (index != arraySize - 1) {
                            bullet.append("\n")
                        }
                        additionalSpannableConditions = additionalSpannableConditions.append(bullet)
                    }
                }
            }

            // When conditions are null, empty or all blank, the builder stays blank and this
            // section is omitted.
            if (!additionalSpannableConditions.isBlank()) {
                questionsList.add(
                    QuestionInfo(
                        it.getString(R.string.conditions_additional_title),
                        arrayOf(AnswerInfo(styledText = additionalSpannableConditions)).toList()
                    )
                )
            }

            // Bottom picture
            ArrayList<AnswerInfo>().apply {
                // The fast-access entry is always present; the crew-code entry below is added only
                // when the view model returns a code.
                add(
                    AnswerInfo(
                        R.drawable.ic_fast_access,
                        false,
                        ImageSizeEnum.MEDIUM,
                        it.getString(R.string.conditions_fast_access_title),
                        styledText = SpannableStringBuilder(it.getString(R.string.conditions_fast_access_label1)))
                )
                // crew code
                val promoCode = viewModel.getCrewCode()
                // The code is inserted into the label through a format argument of the string
                // resource.
                if (promoCode != null) {
                    add(
                        AnswerInfo(
                            R.drawable.ic_fast_access,
                            false,
                            ImageSizeEnum.MEDIUM,
                            it.getString(R.string.conditions_fast_access_label_code),
                            styledText = SpannableStringBuilder(it.getString(R.string.conditions_fast_access_label2, promoCode))
                        )
                    )
                }

                // The list built by apply is itself the answer list of the section.
                questionsList.add(
                    QuestionInfo(it.getString(R.string.conditions_bottom_picture_title), this)
                )
            }
        }

        return questionsList
    }

    private fun configureDialog() {
        getDialog().let {
            // The unchecked cast relies on onCreateDialog returning a CustomBottomSheetDialog.
            val customBottomSheetDialog = it as CustomBottomSheetDialog
            customBottomSheetDialog.setDraggable(false)
            // A ratio of 1 together with disabled dragging makes the sheet take the full height
            // and stay fixed.
            customBottomSheetDialog.setHeightRatio(1f)
        }
    }

    private fun bindRecyclerView() {
        requireBinding {
            recyclerView.run {
                // Qualified with the fragment because inside run, "adapter" would refer to the
                // RecyclerView's own property.
                adapter = this@CrewConditionsBottomSheetFragment.adapter
                setHasFixedSize(true)
            }
        }
    }

    private fun bindSections() {
        requireBinding {
            // This layout is shared, and its image and text are hidden here so that only the list
            // and the button show.
            imageView.visibility = View.GONE
            button.setText(R.string.crew_code_button)
            textView.visibility = View.GONE
        }
    }

    private fun bindCloseButton() {
        requireBinding {
            button.setOnClickListener {
                logScreenEvent("profiterOffre", GTMHelper.getTouchBundle())

                // RESULT_OK is sent before dismissing so the target fragment can act on the tap;
                // with no target fragment, nothing is reported.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                dismiss()
            }
        }
    }

    // endregion

    // region ========================= rx =========================

    private fun subscribeToEvents() {
        // Only CrewConditionsHeaderCloseEvent triggers an action; every other event on the bus is
        // ignored.
        disposables.add(PMRxBusHelper.eventRelay.subscribe {
            when (it) {
                is CrewConditionsHeaderCloseEvent -> dismiss()
            }
        })
    }

    // endregion

    // region ========================= gtm tracking =========================

    private fun logScreenEvent(eventName: String, bundle: Bundle) {
        // Nothing is logged without a context. The bundle passed in is mutated, so callers hand
        // over a fresh bundle from GTMHelper.
        context?.let { c ->
            bundle.putString("screen", "informations-partenaire-crew")
            bundle.putString("partnerName", viewModel.getPartnerName())
            // Member status is added only when the view model returns one, so the key may be
            // absent.
            viewModel.getMemberStatus()?.let { status ->
                bundle.putString("memberStatus", status)
            }
            if (productId != null) {
                bundle.putString("productId", productId.toString())
            }
            GTMHelper.logEvent(c, eventName, bundle)
        }
    }

    // endregion
}
