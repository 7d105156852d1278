/*
 * Holds the form state for creating a wallet and sends the creation request. Construction turns
 * the wallet's residence and birth country lists into CountryData, then preselects France as the
 * birth country and the user's stored residence country. createWallet posts IN_PROGRESS on
 * stateSubject. The success or error handler first stores errorFields, walletStatus or
 * errorMessage, then posts a result state followed by IDLE, so observers can read those fields
 * when the result arrives. Names, address, city and zip code come from the repository, and only
 * the first and last name are written back to it.
 */
package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.feature.wallet.model.CountryData
import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpModel
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.model.WalletCreationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.CreateWalletResponse
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletErrorField
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletCreationInput
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import retrofit2.HttpException

/**
 *
 * ViewModel used for the wallet creation view.
 */
class WalletCreationViewModel(
        wallet: Wallet?,
        isEditable: Boolean,
        needHelpData: List<WalletNeedHelpModel>,
        private val repository: WalletCreationRepository = WalletCreationRepository()
) {

    companion object

    /**
     * Read from the repository on each access, not cached.
     */
    val isProUser: Boolean get() = repository.isUserPro

    /**
     * Residence entries carry the numeric countryId as their code string, so 250 becomes "250",
     * which createWallet parses back with toInt; birth entries carry the countryCode as given.
     */
    private var residenceCountries: List<CountryData>? = null
    private var countries: List<CountryData>? = null
    var countryQuery: String? = null

    var residenceCountry: CountryData? = null
    var birthCountry: CountryData? = null
    var cityOfBirth: String? = null
    var birthDate: Long? = null

    /**
     * The birth country row is hidden when the wallet offers no country to choose from.
     */
    val isBirthCountryHidden: Boolean get() = countries.isNullOrEmpty()
    var residenceCountryId: Long? = null

    var errorFields: List<WalletErrorField>? = null
        private set
    var walletStatus: String? = null
        private set
    var errorMessage: String? = null
        private set
    val needHelpViewModel: WalletNeedHelpViewModel = WalletNeedHelpViewModel(needHelpData)

    /**
     * The getter always reads the repository, so the backing field is written but never read back;
     * setting the name updates the stored user name.
     */
    var firstName: String = ""
        get() = repository.userFirstName
        set(value) {
            field = value
            repository.userFirstName = value
        }
    var lastName: String = ""
        get() = repository.userLastName
        set(value) {
            field = value
            repository.userLastName = value
        }
    /**
     * Copied once at construction; later repository changes are not seen here, and assignments
     * here are not written back.
     */
    var address = repository.userAddress
    var city = repository.userCity
    var zipCode = repository.userZipCode
    val isEditable: Boolean = isEditable
    /**
     * Starts at IDLE and replays the latest state to each new subscriber.
     */
    val stateSubject: BehaviorSubject<PMWsCallStateEnum> =
            BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)


    /**
     * The lists must be built before the two select calls, which search them.
     */
    init {
        residenceCountries = wallet?.residenceList
                ?.map { country -> CountryData(country.countryName, country.countryId.toString(), false) }
        countries = wallet?.countryList
                ?.map { country -> CountryData(country.countryName, country.countryCode, false) }

        selectBirthCountry()
        selectResidenceCountry()
    }

    /**
     * Compares the stored residence id, as a string, with the entries' codes; no match or no list
     * leaves residenceCountry null.
     */
    private fun selectResidenceCountry() {
        residenceCountry = residenceCountries?.firstOrNull {
            it.countryCode == userResidenceCountryId?.toString()
        }
    }

    /**
     * Birth country defaults to the entry with code FR, or null if the list lacks it.
     */
    private fun selectBirthCountry() {
        birthCountry = countries?.firstOrNull {
            it.countryCode == "FR"
        }
    }

    private val userResidenceCountryId get() = repository.userCountryIdOfResidence

    private val userEmail get() = repository.userMail

    fun createWallet(
            lastName: String,
            firstName: String,
            cityOfBirth: String,
            address: String,
            zipCode: String,
            city: String,
            region: String?
    ): Disposable {
        // Clears the previous result so a caller does not read stale errors or status while the
        // new request runs.
        errorFields = null
        walletStatus = null
        // region fills userName, and proId takes residenceCountryId, which is separate from the
        // selected residenceCountry.
        val bodyData = WalletCreationInput(
                firstName = firstName,
                lastName = lastName,
                email = userEmail,
                residenceCoutryId = residenceCountry?.countryCode?.toInt(),
                birthCountryCode = birthCountry?.countryCode,
                birthCity = cityOfBirth,
                address = address,
                city = city,
                zipCode = zipCode,
                userName = region,
                proId = residenceCountryId
        )
        // IN_PROGRESS is posted before subscribing, so it comes before any result state; the
        // caller owns the returned Disposable and disposes it to drop the result.
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.createWallet(bodyData)
                .subscribe({
                    handleSuccess(it)
                }, { t ->
                    handleError(t)
                })
    }

    /**
     * SUCCESS is followed at once by IDLE, so a subscriber joining later sees only IDLE;
     * validation errors in a successful response arrive here as fields, not through handleError.
     */
    private fun handleSuccess(response: CreateWalletResponse) {
        errorFields = response.errors?.fields
        walletStatus = response.walletStatus

        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * Only an HTTP 410 fills errorMessage and maps to DEPRECATED; any other failure posts ERROR
     * and leaves errorMessage as it was.
     */
    private fun handleError(t: Throwable) {
        if (t is HttpException && t.code() == 410) {
            errorMessage = WebServiceResponseMapper.parseErrorMessage(t.response()?.errorBody())
            stateSubject.onNext(PMWsCallStateEnum.DEPRECATED)
        } else {
            stateSubject.onNext(PMWsCallStateEnum.ERROR)
        }
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * A null code gives false, and a non-numeric code makes toInt throw NumberFormatException;
     * "840" is supported and "250" is not.
     */
    fun isCountryCodeSupported(code: String?): Boolean {
        // ISO 3166-1 numeric codes of Spain, the United States and Canada
        val codeNumber = code?.toInt()
        return codeNumber == 724 ||
                codeNumber == 840 ||
                codeNumber == 124
    }

    /**
     * Mutates the shared CountryData items so only the current birth country is flagged, then
     * returns the same list, or null when the wallet had no country list.
     */
    fun resetBirthCountrySelection(): List<CountryData>? {
        countries?.forEach { it.isSelected = false }
        birthCountry?.isSelected = true
        return countries
    }

    /**
     * Does the same for the residence list, flagging only residenceCountry.
     */
    fun resetResidenceCountrySelection(): List<CountryData>? {
        residenceCountries?.forEach { it.isSelected = false }
        residenceCountry?.isSelected = true
        return residenceCountries
    }
}
