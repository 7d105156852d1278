package com.belnolin.buyerapp.tracking

import com.atinternet.tracker.CustomVar

/** An AT Internet custom variable of a page tag: its index, value and scope. */
class XitiCustomVar(val key: Int, val value: String, val type: CustomVar.CustomVarType)
