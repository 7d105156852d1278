/*
 * Shows a header with the expiring amount, then one text row per entry, all taken from its
 * arguments. getInstance turns the entries into strings so they fit in a bundle, and onViewCreated
 * reads them back, using 0 and an empty list when arguments are absent.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSuperPointsDetailsBinding
import com.belnolin.buyerapp.databinding.ItemSuperPointsDetailsHeaderBinding
import com.belnolin.buyerapp.feature.club.view.holder.DetailsHeaderViewHolder

/**
 * The member's super points soon to expire: the amount in a header, then each expiring entry.
 */
class SuperPointsDetailsFragment : PMFragment<FragmentSuperPointsDetailsBinding>() {

    companion object {
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        private const val EXTRA_LIST = "EXTRA_LIST"

        fun getInstance(superPointsExpiringAmount: Int, expiringSuperPointsList: ArrayList<*>): SuperPointsDetailsFragment =
            SuperPointsDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_AMOUNT, superPointsExpiringAmount)
                    // Each element becomes its toString, so the rows show that text and the
                    // element types are otherwise lost.
                    putStringArrayList(EXTRA_LIST, ArrayList(expiringSuperPointsList.map { it.toString() }))
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSuperPointsDetailsBinding.inflate(inflater, container, false), SuperPointsDetailsFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the header shows 0 and it is the only row.
        val amount = arguments?.getInt(EXTRA_AMOUNT) ?: 0
        val entries = arguments?.getStringArrayList(EXTRA_LIST).orEmpty()
        requireBinding {
            pointsList.layoutManager = LinearLayoutManager(context)
            pointsList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Row 0 is the header and row n shows entries[n - 1]: two entries give three rows,
                // with the last showing entries[1].
                override fun getItemCount(): Int = 1 + entries.size

                override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val inflater = LayoutInflater.from(parent.context)
                    return if (viewType == 0) DetailsHeaderViewHolder(ItemSuperPointsDetailsHeaderBinding.inflate(inflater, parent, false))
                    else object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // The header is the only DetailsHeaderViewHolder, so every other holder is a
                    // text row.
                    if (holder is DetailsHeaderViewHolder) holder.bindPoints(amount)
                    else (holder.itemView as TextView).text = entries[position - 1]
                }
            }
        }
    }
}
