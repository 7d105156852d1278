package com.belnolin.buyerapp.feature.login.view.interfaces

import com.belnolin.buyerapp.repository.webservice.model.account.PMUser

interface OnLoginFragmentInteractionListener {
    fun onRegisterRequested()

    fun onForgotPasswordRequested()

    fun onEmailEntered (email: String)

    fun onCredentialsSubmitted (email: String, password: String)

    fun onLoginCancelled()

    fun onLoadingChanged (isLoading: Boolean)

    /**
     * A single login can return several users; deviceToken is nullable.
     */
    fun onLoginSucceeded (users: List<PMUser>, deviceToken: String?, email: String)
}
