package com.belnolin.buyerapp.common.holder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A row that shows its layout as it is and is never bound. */
class StaticViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
