package com.belnolin.buyerapp.repository.preferences

/** Nothing is stored under the key that was read. */
class NoResultException : Exception()
