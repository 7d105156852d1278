/*
 * Wraps the web services and the stored user preferences for an email-modification and
 * shop-opening flow: it fetches two-factor user info, loads the email form, sends user updates and
 * the shop-opening validation, and edits the cached current user. Each remote call formats the
 * stored light token and passes the result through WebServiceResponseMapper, so failures come back
 * as a ResponseWrapper instead of as exceptions. Local user edits change the in-memory current
 * user, and only updateShopActivation and updateUser persist it afterwards, through saveUser on
 * the injected dispatcher.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.JsonObject
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.EmailModificationService
import com.belnolin.buyerapp.repository.webservice.ShopOpeningConfirmationService
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.UserInfoResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormEmailModificationRepository(
    private var emailModificationService: EmailModificationService = PMRestClient.shared.emailModificationService,
    private var confirmationService: ShopOpeningConfirmationService = PMRestClient.shared.shopOpeningConfirmationService,
    private val tfaService: TfaService = PMRestClient.shared.tfaService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
) {

    /**
     * Read once at construction, so a later remote-config change does not affect an instance that
     * already exists.
     */
    private val isTfaDisabled = remoteConfigHelper.getBoolean("android_2fa_shop_opening_disabled")


    private fun getUserToken(): String? {
        return userDataPreferences.getTokenLight()
    }


    fun fetchTfaUserInfo(): Single<ResponseWrapper<TfaUser>> {
        // When the flag is set, no request is made and callers get a CANCEL state with no user.
        if (isTfaDisabled) return Single.just(ResponseWrapper<TfaUser>(PMWsCallStateEnum.CANCEL))

        // Network errors are turned into a wrapped error value by onErrorReturn, so the Single
        // emits a result instead of terminating with an error.
        return tfaService.getTfaUserInfo(WebserviceUtils.formatToken(getUserToken()))
            .map {
                WebServiceResponseMapper.mapResponse(it) { userInfo ->
                    UserInfoResponseUtils.mapResponse(userInfo)
                }
            }
            .onErrorReturn { throwable: Throwable ->
                WebServiceResponseMapper.mapError(throwable) { error ->
                    UserInfoResponseUtils.mapError(error)
                }
            }
    }

    suspend fun getEmailModificationForm(): ResponseWrapper<Form?> {
        // Any exception thrown by the call, such as a network failure, is mapped into an error
        // ResponseWrapper instead of reaching the caller.
        return runCatching {
            emailModificationService.getEmailModificationForm(
                WebserviceUtils.formatToken(
                    getUserToken()
                )
            )
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }


    fun isShopOpeningValidated(): Boolean {
        // Only an explicit true counts as pending, so with no current user or a false flag this
        // returns true.
        return userDataPreferences.getCurrentUser()?.isShopActivationPending != true
    }

    suspend fun saveUser() {
        // Runs the preference write on the dispatcher, which is IO by default, instead of on the
        // caller's thread.
        withContext(dispatcher) {
            userDataPreferences.saveUser()
        }
    }

    /**
     * Edits only the in-memory user and is not persisted until saveUser runs; with no current user
     * both assignments do nothing.
     */
    fun setUserLogin(login: String?) {
        userDataPreferences.getCurrentUser()?.login = login
        userDataPreferences.getCurrentUser()?.isShopActivationPending = false
    }

    suspend fun updateShopActivation() {
        userDataPreferences.getCurrentUser()?.isShopActivationPending = false
        saveUser()
    }


    /**
     * A null email is stored as null, and the user is then written through saveUser.
     */
    suspend fun updateUser(email: String?) {
        userDataPreferences.getCurrentUser()?.email = email
        saveUser()
    }

    /**
     * Both the success body and the error are converted through FormResponseUtils, unlike the form
     * fetch, which uses the default mapping.
     */
    suspend fun updateUserInformation(parameters: Map<String, String>): ResponseWrapper<Void?> {
        return runCatching {
            emailModificationService.updateUserInformation(
                WebserviceUtils.formatToken(getUserToken()), parameters
            )
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(response) { formResponse ->
                    FormResponseUtils.mapResponse(formResponse)
                }
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { error ->
                    FormResponseUtils.mapError(error)
                }
            }
        )
    }

    /**
     * The success body is kept as a raw JsonObject, and only errors go through FormResponseUtils.
     */
    suspend fun validateShopOpening(parameters: Map<String, String>): ResponseWrapper<JsonObject?> {
        return runCatching {
            confirmationService.validateShopOpening(
                WebserviceUtils.formatToken(getUserToken()), parameters
            )
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { error ->
                    FormResponseUtils.mapError(error)
                }
            }
        )
    }
}
