package com.belnolin.buyerapp.extension

import com.google.gson.Gson

/** Ids joined by commas, as tracking parameters take them: [1, 2] gives "1,2". */
fun List<Long>.joinIds(): String = joinToString(",")

/** The values as a JSON array: [1, null] gives "[1,null]". */
fun List<Any?>.toJsonArray(): String = Gson().toJson(this)
