/*
 * Holds the state of the advert selling form and drives its web calls: loading the form
 * description, fetching a product, uploading photos, loading field values and submitting the
 * advert. fetchSellingForm loads the form and, through onSellingFormLoaded, fills the key maps
 * that getMasterValues and loadFieldValues later read. prepareRequestParameters and attachPhotos
 * build requestParameters. submitForm then sends those parameters to one of three endpoints,
 * picked from advertId and productId. Form, product and submit results come back as
 * PMWsCallStateEnum values on cold flows, photo uploads on a shared flow, and field values through
 * RxJava callbacks on the main thread.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.selling.view.adapter.AbstractSellingAdapter
import com.belnolin.buyerapp.feature.selling.model.PhotoUploading
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.repository.model.SellingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertSubmitResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingForm
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhoto
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormRequestParameters

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import java.io.File

/**
 * The constructor arguments decide which form is loaded and submitted: an advertId edits an
 * existing advert, else a productId uses the fast form for that product, else completeFormId
 * selects the complete form.
 */
@StabilityInferred(parameters = 0)
class SellingViewModel(
    val productId: Long? = null,
    var advertId: Long? = null,
    galleryImages: List<String>? = null,
    val completeFormId: Long? = null,
    val title: String? = null,
    sellingForm: SellingForm? = null,
    val formType: String? = null,
    private val repository: SellingRepository = SellingRepository()
) : BaseViewModel() {

    /**
     * Starts as the form passed in and is replaced by each successful fetchSellingForm.
     */
    var sellingForm: SellingForm? = sellingForm
        private set

    /**
     * Has no replay and no extra buffer, so upload states emitted while nothing collects are
     * dropped.
     */
    private val uploadStates = MutableSharedFlow<UploadState>()
    /**
     * Each read calls shareIn again, starting a new sharing coroutine in viewModelScope that runs
     * while it has subscribers.
     */
    val uploadStateFlow: SharedFlow<UploadState>
        get() = uploadStates.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 0)

    /** The photo uploads that ended (success or error), as the advert form handles them. */
    val photoUploadEvents: Flow<UploadState.Finished>
        get() = uploadStates.filterIsInstance()

    var product: PMProduct? = null
    /**
     * Passed with photoIds to galleryViewModel when it is built.
     */
    val photoUris = ArrayList<String>()
    val photoIds = ArrayList<String>()

    /** The rows of the advert form and, at the same index, their type; the form's adapter builds them. */
    val formItems = ArrayList<Any?>()
    /**
     * Must stay the same length as formItems, since a row's type is found by its index.
     */
    val formItemTypes = ArrayList<AbstractSellingAdapter.SellingFormTypeEnum>()
    var stateLabel: String? = null
    var minimumPickupPrice: String? = null
    var formField: SellingFormField? = null
    var fieldInput: SellingFormFieldInput? = null
    var requestParameters = SellingFormRequestParameters()
        private set
    lateinit var submitResult: SellingAdvertSubmitResult
    /**
     * Filled by onSellingFormLoaded: fieldsByKey maps a field's key to the field, and
     * keysByNameKey maps its nameKey to its key. Fields missing either value are left out of both
     * maps.
     */
    val fieldsByKey = HashMap<String, SellingFormField>()
    val keysByNameKey = HashMap<String, String>()

    /**
     * Built with the maximum image count and title of the form known at construction;
     * onSellingFormLoaded updates both once the form is fetched.
     */
    val galleryViewModel = GalleryItemViewModel(
        galleryImages,
        this.sellingForm?.imagesMaxCount,
        this.sellingForm?.formTitle,
        photoIds,
        photoUris
    )

    var note: String? = null
        private set
    val formAlias: String?
        get() = sellingForm?.formAlias
    /**
     * Computed from the constructor's advertId and recomputed at the start of each submitForm, so
     * after a submit it tells whether that call updated or created the advert.
     */
    var advertExists = advertId != null
    var extras: Bundle? = null
    var pendingField: String? = null

    /** The local path of the advert's first photo once submitted, handed back with the result. */
    var mainPhoto: String? = null
    /** The result handed back to the screen that opened the form once the advert is saved. */
    var modifyAdvertBundle: Bundle? = null
    /** When set, only the submit errors of ERROR criticity keep the advert from being saved. */
    var keepOnlyBlockingErrors = false

    /**
     * Loads the values of a field that depends on no other field; results arrive on the main
     * thread, and a failure is swallowed so next is never called.
     */
    private fun subscribeToFieldValues(params: kotlin.collections.Map<String, String>, next: Consumer<Any>): Disposable {
        return repository.getValuesForField(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, Consumer<Throwable> { ignoreError(it) })
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreError(error: Throwable) {
    }

    /**
     * Loads the values of a field whose choices depend on master field values, which reach the
     * repository as a mutable copy; failures are swallowed here as well.
     */
    private fun subscribeToDependencyValues(params: kotlin.collections.Map<String, String>, dependencyParams: kotlin.collections.Map<String, String>, next: Consumer<Any>): Disposable {
        return repository.getDependencyValuesForField(params, dependencyParams.toMutableMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, Consumer<Throwable> { ignoreDependencyError(it) })
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreDependencyError(error: Throwable) {
    }

    /**
     * Runs only on a successful form call. It casts the response result to SellingForm, syncs the
     * gallery limits, resets requestParameters and indexes the fields. The maps are not cleared,
     * so entries from an earlier form remain unless a new field overwrites them. It then emits
     * BAD_PARAMETERS when the form is Pro-only and the user has no seller id or is not Pro,
     * otherwise SUCCESS.
     */
    private fun onSellingFormLoaded(emitter: SendChannel<PMWsCallStateEnum>, wsResponse: PMWebServiceResponse<*>) {
        sellingForm = wsResponse.result as SellingForm
        galleryViewModel.imagesMaxCount = sellingForm?.imagesMaxCount
        galleryViewModel.formTitle = sellingForm?.formTitle
        // Prepare selling form request parameters
        requestParameters = SellingFormRequestParameters()
        sellingForm?.sellingFormfields?.forEach {
            val nameKey = it.nameKey
            val key = it.key
            if (key != null && nameKey != null) {
                keysByNameKey[nameKey] = key
                fieldsByKey[key] = it
            }
        }
        // Check for unsatisfied requirements
        if (sellingForm?.isProOnly == true && (repository.getSellerId() == null || repository.isNotPro())) {
            // A Pro is needed to put items for sale
            emitter.trySend(PMWsCallStateEnum.BAD_PARAMETERS)
        } else {
            // Success
            emitter.trySend(PMWsCallStateEnum.SUCCESS)
        }
    }

    /**
     * For each master field named in masterValueKeyByNameKeys, turns its nameKey into a key
     * through keysByNameKey and reads the value already entered; the result is keyed by nameKey.
     * Example: master "color" with key "k12" holding "red" gives {color=red}. A master with no
     * value yet is omitted, and a null field gives an empty map.
     */
    fun getMasterValues(field: SellingFormField?): kotlin.collections.Map<String, String> {
        val masterValues = HashMap<String, String>()
        field?.masterValueKeyByNameKeys?.entries?.forEach {
            val key = keysByNameKey[it.key]
            val value = requestParameters.getValuesByKey(key)?.value
            if (value != null) {
                masterValues[it.key] = value
            }
        }
        return masterValues
    }

    /*
     * Returns images mapped by imageId
     */
    fun getImagesById(): LinkedHashMap<String, Any> {
        // Pairs the form's image DTOs with gallery images by position: the DTO at index 0 takes
        // images[0], and so on, and the map keeps the DTO order.
        val images = galleryViewModel.images ?: return LinkedHashMap()
        if (images.isEmpty()) return LinkedHashMap()
        return LinkedHashMap<String, Any>().also {
            sellingForm?.galImagesCreationDto?.forEachIndexed { index, dto ->
                it[dto.imageId.toString()] = images[index]
            }
        }
    }

    /**
     * Returns "" rather than failing when there is no product or the index is past the end; with
     * two categories, getCategory(1) gives the second and getCategory(2) gives "".
     */
    fun getCategory(i: Int): String {
        val categories = product?.categories
        val categorySize = categories?.size ?: 0
        return if (categorySize > i) {
            product?.categories?.get(i) ?: ""
        } else ""
    }

    /*
     * Pre-filling request parameters or resetting it between steps
     */
    fun prepareRequestParameters() {
        // Builds a fresh parameter set, so every value from a previous step is discarded before
        // the title, advert id and quantity defaults are applied.
        with(SellingFormRequestParameters()) {
            requestParameters = this
            advertId = this@SellingViewModel.advertId
            this@SellingViewModel.title?.let {
                // Title is filled by default if exists
                putValue(SellingFormStaticFieldsEnum.TITLE.key, it)
                // The title goes under both static keys, so it is present whichever of the two the
                // form reads.
                putValue(SellingFormStaticFieldsEnum.TITRE.key, it)
            }
            // Default quantity is 1
            val presetQuantity = getValuesByKey(SellingFormStaticFieldsEnum.QUANTITY.key)?.values
            // Quantity is set to "1" only when no quantity values are present, so a value already
            // there is kept.
            if (presetQuantity.isNullOrEmpty())
                putValue(SellingFormStaticFieldsEnum.QUANTITY.key, "1")
        }
    }

    /*
     * Add photos in request parameters
     */
    fun attachPhotos() {
        val photosToAttach = ArrayList<SellingFormPhoto>()
        // rank is the photo's position in the gallery, not in the attached list, so photos without
        // an id leave gaps: ids [5, null, 7] give ranks 0 and 2.
        for (i in 0 until galleryViewModel.photos.size) {
            val id = galleryViewModel.photos[i].id
            if (id != null) {
                // The id is parsed as a number; a non-numeric id throws NumberFormatException.
                val imageId = id.toLong()
                // Convert input to photo
                photosToAttach.add(SellingFormPhoto().apply {
                    this.imageId = imageId
                    rank = i
                    fileName = "photo.jpg"
                })
            }
        }
        // Replaces any earlier photo list rather than adding to it.
        requestParameters.photos = photosToAttach
    }

    /*
     * True if there's connectivity
     */
    fun isConnected() = repository.isConnected()

    fun hasProductId(): Boolean {
        return productId != null
    }

    /*
     * Returns true if field is mandatory
     */
    fun isFieldMandatory(sellingFormField: SellingFormField): Boolean {
        val mandatory = sellingFormField.checkRules?.mandatory == true
        // The shipping field counts as mandatory even when its check rules don't mark it so.
        val shipping = SellingFormStaticFieldsEnum.SHIPPING.key == sellingFormField.key
        return mandatory || shipping
    }

    /*
     * Returns true if Shipping field has the pickup value
     */
    fun isShippingPickup(): Boolean {
        return requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.SHIPPING.key)?.values?.contains("PMK0000303") ?: false
    }

    /*
     * Returns true if Shipping field has the home delivery value
     */
    fun isShippingHome(): Boolean {
        return requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.SHIPPING.key)?.values?.contains("PMK0000302") ?: false
    }

    /*
     * Returns true if Shipping Zipcode and Phone Number fields are needed
     */
    fun needsZipAndPhone(sellingFormField: SellingFormField): Boolean {
        // Same check as isShippingPickup, so zip code and phone number are required only with the
        // pickup value.
        val isShippingPickup = requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.SHIPPING.key)?.values?.contains("PMK0000303") ?: false
        val isZipOrPhone = SellingFormStaticFieldsEnum.ZIPCODE.key == sellingFormField.key || SellingFormStaticFieldsEnum.PHONE_NUMBER.key == sellingFormField.key
        return isShippingPickup && isZipOrPhone
    }

    /**
     * Stores the product and emits SUCCESS only when the call succeeded with a body; any other
     * outcome goes to sendError.
     */
    fun fetchProduct(): Flow<PMWsCallStateEnum> = channelFlow {
        val wrapper = repository.getProduct(productId)
        if (wrapper.state == PMWsCallStateEnum.SUCCESS && wrapper.body != null) {
           product = wrapper.body
           trySend(PMWsCallStateEnum.SUCCESS)
        } else sendError(this, wrapper)
    }

    fun submitForm(): Flow<PMWsCallStateEnum> = channelFlow {
        // Set before the call, so the screen can tell an update from a creation once the result
        // arrives.
        advertExists = advertId != null
        // Order matters here. An existing advert is updated even when productId is also set. With
        // only productId, a product and an advert are created from the complete form. With
        // neither, the fast form creates the advert alone.
        val wrapper = if (advertId != null) {
            repository.updateAdvert(requestParameters)
        } else if (hasProductId()) {
            repository.createProductAndAdvertWithCompleteSellingForm(requestParameters)
        } else {
            repository.createAdvertWithFastSellingForm(requestParameters)
        }
        if (wrapper.state == PMWsCallStateEnum.SUCCESS && wrapper.body != null) {
            val wsResponse = (wrapper.body!!) as PMWebServiceResponse<*>
            // submitResult is lateinit and set only here, so reading it before a successful submit
            // throws.
            submitResult = wsResponse.result as SellingAdvertSubmitResult
            trySend(PMWsCallStateEnum.SUCCESS)
        } else sendError(this, wrapper)
    }

    fun fetchSellingForm(): Flow<PMWsCallStateEnum> = channelFlow {
        // Same precedence as submitForm: advertId first, then productId, then completeFormId.
        val wrapper = when {
            advertId != null -> {
                repository.getFastSellingFormDescriptionWithAdvert(advertId)
            }
            hasProductId() -> {
                repository.getFastSellingFormDescription(productId)
            }
            else -> {
                repository.getCompleteSellingFormDescription(completeFormId)
            }
        }
        if (wrapper.state == PMWsCallStateEnum.SUCCESS && wrapper.body != null) {
            onSellingFormLoaded(this, wrapper.body)
        } else sendError(this, wrapper)
    }

    fun uploadPhoto(file: Pair<MultipartBody.Part, File>, photo: PhotoUploading) {
        // Emits InProgress, then exactly one Success or Error for this upload, each carrying photo
        // and file so the collector can match the result to its photo.
        viewModelScope.launch {
            uploadStates.emit(UploadState.InProgress)
            // Any exception from the upload, including a failed cast of its result, becomes an
            // Error state.
            try {
                val uploadResult = repository.uploadFastSellingPhoto(file.first)
                uploadStates.emit(UploadState.Success(uploadResult.result as SellingFormPhotoUploadResult, photo, file))
            } catch (ex: Exception) {
                uploadStates.emit(UploadState.Error(ex, photo, file))
            }
        }
    }

    /**
     * Builds the query from the attribute name key and the form alias, each only when present. A
     * non-empty master map such as {color=red} routes to the dependency endpoint, and an empty map
     * uses the plain field endpoint. The caller keeps the returned Disposable to cancel the
     * request.
     */
    fun loadFieldValues(attributeNameKey: String?, masterNameKeysWithValues: kotlin.collections.Map<String, String>, success: Consumer<Any>): Disposable {
        val params = HashMap<String, String>()
        if (attributeNameKey != null) {
            params["attributeNameKey"] = attributeNameKey
        }
        formAlias?.let {
            params["formAlias"] = it
        }
        return if (masterNameKeysWithValues.isNotEmpty()) {
            subscribeToDependencyValues(params, masterNameKeysWithValues, success)
        } else {
            subscribeToFieldValues(params, success)
        }
    }

    companion object
}
