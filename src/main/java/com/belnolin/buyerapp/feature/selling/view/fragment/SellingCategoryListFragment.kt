/*
 * Shows one level of a category tree taken from its arguments. Categories without children are
 * final rows, marked selected when their id matches SELECTED_CATEGORY_ID. Categories with children
 * are family rows that post SellingFamilyCategoryClickEvent. The header shows SELECTED_LABEL with
 * the given visibility, and the back button is hidden whenever that label is visible. While
 * resumed, it turns each SellingCategoryFinalClickEvent from the bus into
 * SellingFinalCategoryClickEvent, and the subscription is cleared with the view.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSellingCategoryListBinding
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicFamilyBinding
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryBackClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryFinalClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFamilyCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCategoryFinalViewHolder
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * One level of the category tree in the change-category sheet: a family opens its children, a
 * final category is chosen for the advert (SellingFinalCategoryClickEvent). The category chosen
 * now is shown on top at the root level.
 */
class SellingCategoryListFragment : PMFragment<FragmentSellingCategoryListBinding>() {

    /**
     * Holds the bus subscription made in onViewCreated. It is cleared rather than disposed, so it
     * can take a new subscription when the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var listBinding: FragmentSellingCategoryListBinding? = null

    /**
     * Read from the arguments on each access; with no arguments or no list stored, it is an empty
     * list.
     */
    private val categories: List<SellingCategory>
        get() = arguments?.let {
            // API 33 and later use the typed getter, and older versions fall back to the
            // deprecated untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("CATEGORIES", SellingCategory::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList("CATEGORIES")
            }
        }.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellingCategoryListBinding.inflate(inflater)
        listBinding = binding
        return findViewInBinding(binding, SellingCategoryListFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listBinding?.apply {
            titleText.text = arguments?.getString("SELECTED_LABEL")
            // When the key or the arguments are missing, the label stays GONE.
            titleText.visibility = arguments?.getInt("SELECTION_VISIBILITY", View.GONE) ?: View.GONE
            // the root level, the one that shows the category chosen now, has no level above to go back to
            firstImage.visibility = if (titleText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            firstImage.setOnClickListener { PMRxBusHelper.postEvent(SellingCategoryBackClickEvent()) }
            secondImage.setOnClickListener { PMRxBusHelper.postEvent(SellingCategoryCloseClickEvent()) }
            recyclerView.layoutManager = LinearLayoutManager(context)
            // With no selection, newInstance stores -1, so no row is marked unless a category has
            // id -1.
            recyclerView.adapter = CategoryAdapter(categories, arguments?.getLong("SELECTED_CATEGORY_ID", -1L))
        }
        // A final category picked in this list is the category chosen for the advert.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event is SellingCategoryFinalClickEvent && isResumed) {
                        // An event arriving while this fragment is not resumed is dropped, not
                        // queued. The category's prdTypeCode is passed as the categoryId, always
                        // with isFinal true.
                        PMRxBusHelper.postEvent(SellingFinalCategoryClickEvent(event.category.prdTypeCode, true))
                    }
                }
        )
    }

    override fun onDestroyView() {
        // The subscription is cleared before the binding goes, so no bus event reaches a destroyed
        // view.
        disposables.clear()
        // Detaching the adapter lets the RecyclerView release its holders before the binding is
        // dropped.
        listBinding?.recyclerView?.adapter = null
        listBinding = null
        super.onDestroyView()
    }

    private class CategoryAdapter(private val items: List<SellingCategory>, private val selectedId: Long?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        /**
         * A null or empty children list makes the row FINAL; any child makes it a FAMILY row.
         */
        override fun getItemViewType(position: Int) = if (items[position].children.isNullOrEmpty()) FINAL else FAMILY

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == FINAL) {
                SellingCategoryFinalViewHolder(ItemSellingListItemFinalBinding.inflate(inflater, parent, false))
            } else {
                FamilyViewHolder(ItemSellingCharacteristicFamilyBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = items[position]
            // The final holder gets the category paired with whether it is the selected one.
            when (holder) {
                is SellingCategoryFinalViewHolder -> holder.bind(Pair(category, category.id == selectedId))
                is FamilyViewHolder -> holder.bind(category)
            }
        }
    }

    private class FamilyViewHolder(private val binding: ItemSellingCharacteristicFamilyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: SellingCategory) {
            binding.label.text = category.label
            // Opening the children is left to whoever handles the event.
            itemView.setOnClickListener { PMRxBusHelper.postEvent(SellingFamilyCategoryClickEvent(category)) }
        }
    }

    companion object {
        private const val FAMILY = 0
        private const val FINAL = 1

        fun newInstance(
            categories: List<SellingCategory>?,
            selectedLabel: String?,
            selectionVisibility: Int,
            selectedCategoryId: Long?
        ) = SellingCategoryListFragment().apply {
            // Null categories become an empty list, and a null selectedCategoryId is stored as -1
            // so getLong always finds a long.
            arguments = bundleOf(
                "CATEGORIES" to ArrayList(categories.orEmpty()),
                "SELECTED_LABEL" to selectedLabel,
                "SELECTION_VISIBILITY" to selectionVisibility,
                "SELECTED_CATEGORY_ID" to (selectedCategoryId ?: -1L)
            )
        }
    }
}
