/*
 * Lists the accounts passed in the arguments and, on a tap, logs in that account with the password
 * given at login. The list comes through the fragment arguments, and onAccountPicked reads the
 * e-mail and password from there as well. After a success the profile and sales count are fetched,
 * messaging may connect, and the host activity's listener is told. Any other state only shows a
 * snackbar; there is no two-factor branch and no password saving here.
 */
package com.belnolin.buyerapp.feature.login.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.credentials.CredentialManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentMultipleAccountBinding
import com.belnolin.buyerapp.feature.login.view.interfaces.OnLoginFragmentInteractionListener
import com.belnolin.buyerapp.feature.login.viewmodel.LoginViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The accounts that share the e-mail given at login: the one picked is logged in with the same
 * password.
 */
class MultipleAccountFragment : PMFragment<FragmentMultipleAccountBinding>() {

    companion object {
        /**
         * Only PMUser elements are kept, so anything else in the list is dropped; the e-mail and
         * password may be null.
         */
        fun newInstance(list: List<*>, email: String?, password: String?) = MultipleAccountFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("USERS", ArrayList(list.filterIsInstance<PMUser>()))
                putString("EMAIL", email)
                putString("PASSWORD", password)
            }
        }
    }

    private lateinit var viewModel: LoginViewModel

    /**
     * Read from the arguments on each access; it is empty when the key is missing.
     */
    @Suppress("DEPRECATION")
    private val users: List<PMUser>
        get() = arguments?.getParcelableArrayList<PMUser>("USERS").orEmpty()

    private val listener: OnLoginFragmentInteractionListener?
        get() = activity as? OnLoginFragmentInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Password saving is off, since the password was already handled on the login screen.
        viewModel = LoginViewModel(
            deviceId = PMConstants.deviceFingerprint,
            autoLogin = false,
            passwordSaveEnabled = false,
            credentialManager = context?.let { CredentialManager.create(it) }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentMultipleAccountBinding.inflate(inflater, container, false), MultipleAccountFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.login_multiple_account_title)
        requireBinding {
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter keeps the list read at this moment and calls onAccountPicked with the
            // tapped user.
            recyclerView.adapter = AccountAdapter(users, ::onAccountPicked)
        }
    }

    fun onAccountPicked(user: PMUser) {
        // The user's own login is preferred over the e-mail typed at login; if neither exists, or
        // the password is missing, the tap does nothing and shows nothing.
        val login = user.login ?: arguments?.getString("EMAIL") ?: return
        val password = arguments?.getString("PASSWORD") ?: return
        listener?.onRegisterRequested()
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the first emitted state is used.
            val state = viewModel.doLogin(login, password, viewModel.deviceId.orEmpty()).first()
            if (state == PMWsCallStateEnum.SUCCESS) {
                // Both fetches are awaited in order and their states are ignored, as on the login
                // screen.
                viewModel.fetchUserInfo().first()
                viewModel.fetchSalesCount().first()
                if (!viewModel.isSendBirdConnectionDisabled()) viewModel.connectMessaging()
                postLoginCountsUpdate()
                listener?.onLoginFinished()
                listener?.onLoginComplete(null)
            } else {
                // The listener is told the login ended before the error appears; bad credentials
                // are the fallback text when the service gives none.
                listener?.onLoginFinished()
                showSnackbar(viewModel.errorMessage ?: getString(R.string.login_error_bad_credentials))
            }
        }
    }

    /**
     * Each row uses the platform's two-line list item, which is why the holder looks up text1 and
     * text2.
     */
    private class AccountAdapter(
        private val users: List<PMUser>,
        private val onPick: (PMUser) -> Unit
    ) : RecyclerView.Adapter<AccountAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val login: TextView = view.findViewById(android.R.id.text1)
            val type: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun getItemCount() = users.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = users[position]
            holder.login.text = user.loginOrFullName
            // The second line falls back to the e-mail when there is no localized type.
            holder.type.text = user.localizedType ?: user.email
            // The listener is set again on each bind, so a recycled row picks the user it now
            // shows.
            holder.itemView.setOnClickListener { onPick(user) }
        }
    }
}
