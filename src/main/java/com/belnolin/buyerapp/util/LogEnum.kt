package com.belnolin.buyerapp.util

enum class LogEnum { DEBUG, INFO, ERROR }
