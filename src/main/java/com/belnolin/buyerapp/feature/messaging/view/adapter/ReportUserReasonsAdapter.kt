/*
 * Each bind wraps the category of a ReportCategoryInfo in a ReportReason, which gives the row its
 * label and goes with the tap event. updateReasons swaps the list without notifying, so the caller
 * must refresh the adapter itself.
 */
package com.belnolin.buyerapp.feature.messaging.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.messaging.event.ReportReasonClickEvent
import com.belnolin.buyerapp.feature.messaging.model.ReportReason
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.sendbird.android.channel.ReportCategoryInfo

/**
 * The reasons a user can be reported for, one row each. A tap posts ReportReasonClickEvent with the
 * reason's category, which ReportUserReasonsFragment turns into the report screen.
 */
class ReportUserReasonsAdapter(private var reasons: List<ReportCategoryInfo>) :
    RecyclerView.Adapter<ReportUserReasonsAdapter.ReasonViewHolder>() {

    class ReasonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun updateReasons(reasons: List<ReportCategoryInfo>) {
        this.reasons = reasons
    }

    override fun getItemCount() = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        // The root of simple_list_item_1 is a TextView, which is why the cast below holds.
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return ReasonViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        // A null or unknown category has no words, so label shows the raw code, or nothing when
        // the code is null.
        val reason = ReportReason(reasons[position].reportCategory)
        holder.textView.text = reason.label(holder.textView.context)
        holder.textView.setOnClickListener {
            PMRxBusHelper.postEvent(ReportReasonClickEvent(reason))
        }
    }
}
