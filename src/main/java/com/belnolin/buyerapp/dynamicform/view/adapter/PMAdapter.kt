package com.belnolin.buyerapp.dynamicform.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter of the dynamic forms' lists: a click on a row is handed to the listener set with
 * setOnItemClickListener, with the row's holder.
 */
abstract class PMAdapter : RecyclerView.Adapter<PMAdapter.PMViewHolder>() {

    interface PMOnItemClickListener {
        fun onItemClick(holder: PMViewHolder)
    }

    private var onItemClickListener: PMOnItemClickListener? = null

    fun setOnItemClickListener(listener: PMOnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * A row whose clicks go to its adapter's listener.
     */
    open class PMViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            (bindingAdapter as? PMAdapter)?.onItemClickListener?.onItemClick(this)
        }
    }
}
