package com.belnolin.buyerapp.feature.login.view.interfaces

interface OnLoginFragmentInteractionListener {
    fun onRegisterRequested()

    fun onForgotPasswordRequested()

    fun onEmailEntered (url: String?)

    fun onCredentialsSubmitted (url: String?, tag: String)

    fun onLoginFinished()

    fun onLoadingChanged (isLoading: Boolean)

    /**
     * A single login can return several accounts; the chooser logs in the one picked with the same
     * email and password.
     */
    fun onLoginSucceeded (list: List<*>, email: String?, password: String?)

    /**
     * The login is done; a presenter URL is opened, none returns RESULT_OK.
     */
    fun onLoginComplete(presenter: String?) = onEmailEntered(presenter)
}
