package com.belnolin.buyerapp.repository

import co.datadome.sdk.DataDomeInterceptor

import com.google.gson.GsonBuilder
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.common.event.UserDeniedFromWSEvent
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.AlertService
import com.belnolin.buyerapp.repository.webservice.BuyerPreferenceService
import com.belnolin.buyerapp.repository.webservice.CampaignTrackingService
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.CategoryHomeService
import com.belnolin.buyerapp.repository.webservice.ClickAndCollectService
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.ConnectionService
import com.belnolin.buyerapp.repository.webservice.EmailModificationService
import com.belnolin.buyerapp.repository.webservice.HomeService
import com.belnolin.buyerapp.repository.webservice.InventoryService
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.PurchaseSalesManagementService
import com.belnolin.buyerapp.repository.webservice.PurchaseService
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.RAdsService
import com.belnolin.buyerapp.repository.webservice.RecommendationService
import com.belnolin.buyerapp.repository.webservice.ReviewService
import com.belnolin.buyerapp.repository.webservice.SAVService
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.SellerInfoService
import com.belnolin.buyerapp.repository.webservice.SellerService
import com.belnolin.buyerapp.repository.webservice.SellingHomeService
import com.belnolin.buyerapp.repository.webservice.SellingService
import com.belnolin.buyerapp.repository.webservice.SettingsService
import com.belnolin.buyerapp.repository.webservice.ShopOpeningConfirmationService
import com.belnolin.buyerapp.repository.webservice.ShopOpeningService
import com.belnolin.buyerapp.repository.webservice.SingleEmailService
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.WarrantyService
import com.belnolin.buyerapp.repository.webservice.model.WSErrorSimpleBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.search.SellerHighlight
import com.belnolin.buyerapp.util.ApplicationUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Class representing the REST client of the app
 */
class PMRestClient private constructor() {

    /**
     * Object instance
     */
    companion object {

        /**
         * Instance
         */
        private var instance : PMRestClient? = null

        /**
         * Instance
         */
        @JvmStatic
        val shared: PMRestClient
            get() {
                // Created lazily on first access. Building it also builds the DataDome
                // interceptor, so PMApplication.instance and its dataDomeSDK must already be
                // usable the first time shared is read. It is built again when the backend setting
                // (PMConstants.restBaseUrl, read by each new application) no longer is its base URL.
                var client = instance
                if (client == null || client.retrofit.baseUrl().toString() != PMConstants.restBaseUrl) {
                    client = PMRestClient()
                    instance = client
                }
                return client
            }
    }

    /**
     * Retrofit client. Interfaces created from it share the same HTTP client, interceptors and
     * converters, but they skip the service cache.
     */
    val retrofit : Retrofit

    /**
     * DataDome interceptor, set when the HTTP client is created
     */
    private var dataDomeInterceptor : Interceptor? = null

    /**
     * Service cache
     */
    private val serviceCache : MutableMap<String,Any?> = HashMap()

    /**
     * Method called when initializing this client
     */
    init
    {

        // Retrofit client
        retrofit = this@PMRestClient.createRetrofitBuilder(this@PMRestClient.createHttpClient()).build()
    }

    /**
     * Method that returns the service asked, created and cached on first use
     * @class_name The service asked
     * @return Service instance
     */
    @Synchronized
    private fun <T> getService(class_name : Class<T>) : T {

        // The current class name
        val class_name_string : String = class_name.name

        // The service is not cached yet
        if (!this@PMRestClient.serviceCache.containsKey(class_name_string))
        {

            // Store the service
            this@PMRestClient.serviceCache[class_name_string] = this@PMRestClient.retrofit.create(class_name)
        }

        // This cast is unchecked. The cached value was stored by retrofit.create for this same
        // class name, so its type matches T. Keys are class names, so each interface gets exactly
        // one proxy per client.
        return this@PMRestClient.serviceCache[class_name_string] as T
    }

    /**
     * Method that adds the tracking interceptor to the httpClient
     * @httpClient The httpClient to be completed
     */
    private fun addTrackingInterceptor(httpClient : OkHttpClient.Builder)
    {
        // This is the first interceptor added, so every later interceptor, including DataDome,
        // sees the request with these query parameters and headers already applied.
        val trackingInterceptor = Interceptor() { chain ->
            val original = chain.request()

            val originalHttpUrl = original.url

            // channelType and channel are added to every request, whatever the campaign state.
            val url = originalHttpUrl.newBuilder()
                .addQueryParameter("channelType", "BUYER_SMARTPHONE_APP")
                .addQueryParameter("channel", "buyerapp")
            // The campaign parameters are added only when a non-empty campaign id is stored. A
            // null or empty id means no trackingId, trackingDate or trackingPartner is sent.
            if (!CampaignPreferences.getCampaignId().isNullOrEmpty()) {
                url.addQueryParameter("trackingId", CampaignPreferences.getCampaignId())
                url.addQueryParameter("trackingDate", CampaignPreferences.getDate())
                // The partner is sent only inside an active campaign, and only when its own id is
                // non-empty too.
                if (!CampaignPreferences.getPartnerId().isNullOrEmpty()) {
                    url.addEncodedQueryParameter("trackingPartner", CampaignPreferences.getPartnerId())
                }
            }
            // The user agent is read on every request, so a changed value applies without
            // rebuilding the client.
            val userAgent = ApplicationUtils.getUserAgent()
            // The request is rebuilt from the original so its other headers stay. The original's
            // method and body are passed back, so only the URL and these two headers change.
            val request = original.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("User-Agent", userAgent)
                .url(url.build())
                .method(original.method, original.body)
                .build()
            // Hands the rebuilt request to the next interceptor in the order they were added:
            // logging, then unauthorized, then DataDome.
            chain.proceed(request)
        }

        // Add the tracking
        httpClient.addInterceptor(trackingInterceptor)
    }

    /**
     * Method that adds the logging interceptor to the httpClient
     * @httpClient The httpClient to be completed
     */
    private fun addLoggingInterceptor(httpClient : OkHttpClient.Builder)
    {

        // Logging level
        val logging_level : HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE

        // Logging
        val logging = HttpLoggingInterceptor()
        // Level NONE means this interceptor writes nothing. Raising it would log requests that
        // already carry the tracking parameters and the user agent.
        logging.level = logging_level
        httpClient.addInterceptor(logging)
    }

    /**
     * Method that adds the DataDome interceptor to the httpClient
     * @httpClient The httpClient to be completed
     */
    private fun addDataDomeInterceptor(httpClient : OkHttpClient.Builder)
    {

        // Create DataDome interceptor
        val dataDomeInterceptor = DataDomeInterceptor(
            PMApplication.instance,
            PMApplication.instance.dataDomeSDK

        )

        // Add interceptor to HTTP client
        httpClient.addInterceptor(dataDomeInterceptor)

        // Save interceptor
        this@PMRestClient.dataDomeInterceptor = dataDomeInterceptor
    }

    /**
     * Method that adds the unauthorized interceptor to the httpClient
     * @httpClient The httpClient to be completed
     */
    private fun addUnauthorizedInterceptor(httpClient : OkHttpClient.Builder)
    {
        // Added after logging and before DataDome, so the response it inspects has already passed
        // back through the DataDome interceptor.
        val unauthorizedInterceptor = Interceptor() { chain ->

            // Request
            val request = chain.request()

            // Response
            val response : Response = chain.proceed(request)

            // HTTP code
            when (response.code)
            {
                // On a 401 the user is unregistered from messaging without reconnecting. The 401
                // response itself still goes back to the caller.
                401 ->
                {
                    // Unregister the user from the messaging on an unauthorized response
                    val pushTokenCode = WebserviceUtils.getPushTokenCode(UserDataPreferences.getTokenLight())
                    // The messaging service comes from this same client's cache, so it is created
                    // on first use here if nothing asked for it earlier.
                    SendBirdManager.unregister(SendBirdInput(userId = UserDataPreferences.getUserIdString(), service = this@PMRestClient.messagingService, rakutenToken = pushTokenCode, refreshTokenAllowed = false))
                }
                // A 403 alone is not enough. The event is posted only when the body parses and
                // names the reconnect case.
                403 ->
                {
                    // Get the response body
                    val body_output : WSErrorSimpleBody? = WebserviceUtils.parseErrorSimpleBody(response.body)

                    // An unparsable or empty body yields null, and then nothing is posted.
                    body_output?.let {
                        // Both the description and the code inside the body must match. A 403 with
                        // another description passes through silently.
                        if (it.codeDescription == "DENIED_AND_MUST_RECONNECT" && it.code == 403) {
                            PMRxBusHelper.postEvent(UserDeniedFromWSEvent())
                        }
                    }


                }
            }

            // The response is returned unchanged in every branch. These checks only trigger side
            // effects and never replace or swallow the error.
            response
        }

        // Add the interceptor
        httpClient.addInterceptor(unauthorizedInterceptor);
    }

    /**
     * Method that creates the retrofit builder with the given OkHttp client
     * @httpClient The http client to be handled
     * @return Retrofit Builder
     */
    private fun createRetrofitBuilder(httpClient : OkHttpClient.Builder) : Retrofit.Builder
    {
        // The base URL is read once, when the single Retrofit instance is built in init. A later
        // change to PMConstants.restBaseUrl does not reach existing services. The Gson instance
        // registers the SellerHighlight deserializer so that type bypasses default reflection
        // parsing.
        return Retrofit.Builder().baseUrl(PMConstants.restBaseUrl).addConverterFactory(
            GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(SellerHighlight::class.java, SellerHighlight.SellerHighlightDeserializer).create())
        )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(httpClient.build())
    }

    /**
     * Method that creates the HTTP client that will handle all the requests
     * @return OkHttp client builder
     */
    private fun createHttpClient() : OkHttpClient.Builder
    {

        // The OkHttp client builder to create
        val httpClient : OkHttpClient.Builder = OkHttpClient.Builder()

        // Add all the interceptors
        this@PMRestClient.addTrackingInterceptor(httpClient)

        // Timeout
        httpClient.connectTimeout(30000L, TimeUnit.MILLISECONDS)
        // All three limits use the same 30000 ms, that is 30 s. Their position between the
        // interceptor calls does not change the interceptor order.
        httpClient.readTimeout(30000L, TimeUnit.MILLISECONDS)
        httpClient.writeTimeout(30000L, TimeUnit.MILLISECONDS)

        // Interceptors run in the order they are added. Moving these calls reorders what each one
        // sees on the request and on the response.
        this@PMRestClient.addLoggingInterceptor(httpClient)

        this@PMRestClient.addUnauthorizedInterceptor(httpClient)

        // Added last, so this interceptor is innermost among those added here. It receives the
        // fully rebuilt request, and its response is seen first by the unauthorized check.
        this@PMRestClient.addDataDomeInterceptor(httpClient)

        return httpClient
    }

    /**
     * AlertService
     * @return Instance
     */
    val alertService: AlertService
        get() {
            return this@PMRestClient.getService(AlertService::class.java)
        }

    /**
     * BuyerPreferenceService
     * @return Instance
     */
    val buyerPreferenceService: BuyerPreferenceService
        get() {
            return this@PMRestClient.getService(BuyerPreferenceService::class.java)
        }

    /**
     * CampaignTrackingService
     * @return Instance
     */
    val campaignTrackingService: CampaignTrackingService
        get() {
            return this@PMRestClient.getService(CampaignTrackingService::class.java)
        }

    /**
     * CartService
     * @return Instance
     */
    val cartService: CartService
        get() {
            return this@PMRestClient.getService(CartService::class.java)
        }

    /**
     * CategoryHomeService
     * @return Instance
     */
    val categoryHomeService: CategoryHomeService
        get() {
            return this@PMRestClient.getService(CategoryHomeService::class.java)
        }

    /**
     * ClickAndCollectService
     * @return Instance
     */
    val clickAndCollectService: ClickAndCollectService
        get() {
            return this@PMRestClient.getService(ClickAndCollectService::class.java)
        }

    /**
     * ClubService
     * @return Instance
     */
    val clubService: ClubService
        get() {
            return this@PMRestClient.getService(ClubService::class.java)
        }

    /**
     * CompleteSellingService
     * @return Instance
     */
    val completeSellingService: CompleteSellingService
        get() {
            return this@PMRestClient.getService(CompleteSellingService::class.java)
        }

    /**
     * ConnectionService
     * @return Instance
     */
    val connectionService: ConnectionService
        get() {
            return this@PMRestClient.getService(ConnectionService::class.java)
        }

    /**
     * EmailModificationService
     * @return Instance
     */
    val emailModificationService: EmailModificationService
        get() {
            return this@PMRestClient.getService(EmailModificationService::class.java)
        }

    /**
     * HomeService
     * @return Instance
     */
    val homeService: HomeService
        get() {
            return this@PMRestClient.getService(HomeService::class.java)
        }

    /**
     * InventoryService
     * @return Instance
     */
    val inventoryService: InventoryService
        get() {
            return this@PMRestClient.getService(InventoryService::class.java)
        }

    /**
     * MemoService
     * @return Instance
     */
    val memoService: MemoService
        get() {
            return this@PMRestClient.getService(MemoService::class.java)
        }

    /**
     * MessagingService
     * @return Instance
     */
    val messagingService: MessagingService
        get() {
            // The unauthorized interceptor also uses this getter, so its requests go through the
            // same client and interceptors.
            return this@PMRestClient.getService(MessagingService::class.java)
        }

    /**
     * PartnerService
     * @return Instance
     */
    val partnerService: PartnerService
        get() {
            return this@PMRestClient.getService(PartnerService::class.java)
        }

    /**
     * ProductDetailsService
     * @return Instance
     */
    val productDetailsService: ProductDetailsService
        get() {
            return this@PMRestClient.getService(ProductDetailsService::class.java)
        }

    /**
     * PurchaseSalesManagementService
     * @return Instance
     */
    val purchaseSalesManagementService: PurchaseSalesManagementService
        get() {
            return this@PMRestClient.getService(PurchaseSalesManagementService::class.java)
        }

    /**
     * PurchaseService
     * @return Instance
     */
    val purchaseService: PurchaseService
        get() {
            return this@PMRestClient.getService(PurchaseService::class.java)
        }

    /**
     * PushRegisterService
     * @return Instance
     */
    val pushRegisterService: PushRegisterService
        get() {
            return this@PMRestClient.getService(PushRegisterService::class.java)
        }

    /**
     * RAdsService
     * @return Instance
     */
    val rAdsService: RAdsService
        get() {
            return this@PMRestClient.getService(RAdsService::class.java)
        }

    /**
     * RecommendationService
     * @return Instance
     */
    val recommendationService: RecommendationService
        get() {
            return this@PMRestClient.getService(RecommendationService::class.java)
        }

    /**
     * ReviewService
     * @return Instance
     */
    val reviewService: ReviewService
        get() {
            return this@PMRestClient.getService(ReviewService::class.java)
        }

    /**
     * SalesManagementService
     * @return Instance
     */
    val salesManagementService: SalesManagementService
        get() {
            return this@PMRestClient.getService(SalesManagementService::class.java)
        }

    /**
     * SAVService
     * @return Instance
     */
    val savService: SAVService
        get() {
            return this@PMRestClient.getService(SAVService::class.java)
        }

    /**
     * SearchService
     * @return Instance
     */
    val searchService: SearchService
        get() {
            return this@PMRestClient.getService(SearchService::class.java)
        }

    /**
     * SellerInfoService
     * @return Instance
     */
    val sellerInfoService: SellerInfoService
        get() {
            return this@PMRestClient.getService(SellerInfoService::class.java)
        }

    /**
     * SellerService
     * @return Instance
     */
    val sellerService: SellerService
        get() {
            return this@PMRestClient.getService(SellerService::class.java)
        }

    /**
     * SellingHomeService
     * @return Instance
     */
    val sellingHomeService: SellingHomeService
        get() {
            return this@PMRestClient.getService(SellingHomeService::class.java)
        }

    /**
     * SellingService
     * @return Instance
     */
    val sellingService: SellingService
        get() {
            return this@PMRestClient.getService(SellingService::class.java)
        }

    /**
     * SettingsService
     * @return Instance
     */
    val settingsService: SettingsService
        get() {
            return this@PMRestClient.getService(SettingsService::class.java)
        }

    /**
     * ShopOpeningConfirmationService
     * @return Instance
     */
    val shopOpeningConfirmationService: ShopOpeningConfirmationService
        get() {
            return this@PMRestClient.getService(ShopOpeningConfirmationService::class.java)
        }

    /**
     * ShopOpeningService
     * @return Instance
     */
    val shopOpeningService: ShopOpeningService
        get() {
            return this@PMRestClient.getService(ShopOpeningService::class.java)
        }

    /**
     * SingleEmailService
     * @return Instance
     */
    val singleEmailService: SingleEmailService
        get() {
            return this@PMRestClient.getService(SingleEmailService::class.java)
        }

    /**
     * TfaService
     * @return Instance
     */
    val tfaService: TfaService
        get() {
            return this@PMRestClient.getService(TfaService::class.java)
        }

    /**
     * UserInfoService
     * @return Instance
     */
    val userInfoService: UserInfoService
        get() {
            return this@PMRestClient.getService(UserInfoService::class.java)
        }

    /**
     * WalletService
     * @return Instance
     */
    val walletService: WalletService
        get() {
            return this@PMRestClient.getService(WalletService::class.java)
        }

    /**
     * WarrantyService
     * @return Instance
     */
    val warrantyService: WarrantyService
        get() {
            return this@PMRestClient.getService(WarrantyService::class.java)
        }

}
