/*
 * Holds the working state of one item on the item screen and moves it between local repositories,
 * the catalog and price services, and the screen's LiveData. selectItem starts loading, and
 * results come back through the listener methods this class implements; each stores the new model
 * and publishes it. Saving goes the other way: bindItemModel copies item, itemAttributeModel and
 * itemSolution into itemModel, then saveItemInternal inserts or updates. buildLites asks for one
 * price per lite, and onPriceReceived adds up the replies until none are outstanding. The catalog
 * that loadFrameCatalog requests gates pricing through hasMatchingProduct.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.ItemAttribute
import api.model.ItemSpecification
import api.model.LiteSettings
import api.model.Product
import api.model.ProductDimensions
import api.model.ProjectItem
import app.measure.ItemAttributeModel
import com.google.gson.Gson
import com.valvira.measure.data.repositories.ItemAttrRepositoryImpl
import com.valvira.measure.data.repositories.ItemChangeListener
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.data.repositories.ItemSolutionRepository
import com.valvira.measure.data.repositories.PriceRepository
import com.valvira.measure.data.repositories.PriceRepository2
import com.valvira.measure.data.repositories.SystemRepository
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.interfaces.ItemAttributeDao as ItemAttrRepository
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import app.measure.model.ItemAttribute as ItemAttributeEntity
import app.measure.model.MeasureSettings
import app.measure.model.MeasurementItem
import app.model.LiteType
import app.model.ProductType
import app.model.ViewSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements six listener interfaces and passes itself as the listener, so results from the
 * repositories arrive on its override methods. Callers register an ApiCallback to hear about
 * start, success and failure.
 */
class ItemActivityViewModel(app: Application) : AndroidViewModel(app), ItemChangeListener, ItemAttrRepositoryImpl.ItemAttrRepoCallback,
    ItemSolutionRepository.ItemSolutionCallback, PriceRepository.ItemListener, PriceRepository2.PriceListener, SystemRepository.SystemListener {

    private val itemRepository: ItemRepository = ItemRepository(application = app)
    private val attributeRepository: ItemAttrRepository = ItemAttrRepositoryImpl(application = app)
    /**
     * Passes this as the listener, so catalog results reach onSystemsLoaded. It must stay declared
     * above the init block, because Kotlin runs property initializers and init blocks in source
     * order and loadFrameCatalog uses this repository.
     */
    private val catalogRepository: SystemRepository = SystemRepository(application = app, listener = this)
    private val solutionRepository: ItemSolutionRepository = ItemSolutionRepository(application = app)
    private val liteRepository: PriceRepository2 = PriceRepository2(application = app, listener = this)
    private val designStyleRepository: DesignStyleCache = DesignStyleCache(app)
    /**
     * Takes designStyleRepository, so it must be declared after that property.
     */
    private var priceRepository: PriceRepository = PriceRepository(application = app, designStyleData = designStyleRepository, listener = this)

    /**
     * Null until the screen sets it. Every report below uses a safe call, so any result that
     * arrives earlier is not passed on.
     */
    var callback: ApiCallback? = null

    /**
     * [itemAttributeModel] & [itemSolution] are models
     * which have details required to update the [item]
     * in [itemRepository]
     * */
    var itemMode: String? = "newItem"
    /**
     * When true, saveItemIfNeeded, saveItemInternal and saveItemSolution return without writing
     * anything.
     */
    var locked = false
    var projectName: String = "";
    /**
     * Every assignment, including the one in loadPreviousItemId, immediately requests the solution
     * for the new id through removePreviousItem.
     */
    var previousItemId = -1L
        set(value) {
            field = value
            removePreviousItem(value)
        }
    /**
     * Working copies that the repository callbacks replace and that bindItemModel reads when
     * saving.
     */
    var item = MeasureSettings()
    var itemAttributeModel = ItemAttributeModel()
    var itemSolution = MeasurementItem()

    var bitmaps = ArrayList<Bitmap?>()
    var imageViews = ArrayList<ImageView>()
    /**
     * Only selectItem changes it; -1 means nothing has been selected yet.
     */
    var selectedId = -1L
        private set
    /**
     * Filled by onSystemsLoaded. hasMatchingProduct reads its current value, so buildLites prices
     * nothing until the catalog has arrived.
     */
    var systemsLiveData = MutableLiveData<ArrayList<Product>>()
    var projectId: Long = 0
    var itemModel: ProjectItem = ProjectItem()
    var catalogHeaderIds = ArrayList<String>()

    /**
     * Set by buildLites or setFromPricingScreen. When true, onPriceReceived records lastPrice but
     * leaves item.minValue unchanged and does not save.
     */
    private var fromPricingScreen = false

    val itemLiveData = MutableLiveData<MeasureSettings>()
    val attributeLiveData = MutableLiveData<ItemAttributeModel>()
    val solutionLiveData = MutableLiveData<MeasurementItem>()
    val submittedLiveData = MutableLiveData<Boolean>()
    val placementLiveData = MutableLiveData<Int>()

    var placement: Int = ViewSide.INSIDE.id

    var edited = false
    var selectedIndex = 0
    var itemCount = 0

    companion object {
        const val TAG = "ItemActivityViewModel"
    }

    /**
     * Sets the LiveData value directly, so it must be called on the main thread.
     */
    fun updatePlacement(placementId: Int) {
        placement = placementId
        placementLiveData.value = placement
    }

    /**
     * Total of the most recent complete set of lite prices, stored as a Float.
     */
    var lastPrice = 0.0f

    /**
     * While true, saveItemIfNeeded skips the attribute writes.
     */
    private var ready = false

    fun setReady(value: Boolean) {
        ready = value
    }

    fun getReady(): Boolean {
        return ready
    }

    var submitted = false

    /** The item screen's working width/height reading and its anchors. */
    var measuredValues: measure.MeasuredDimensions = measure.MeasuredDimensions()

    /** Whether the camera permission was refused once on this screen, so it is not asked again. */
    var cameraPermissionDenied = false

    /** Set while the user has asked to delete the item, so nothing saves it meanwhile. */
    @set:JvmName("assignDeleteRequested")
    var deleteRequested = false

    /**
     * Kotlin would otherwise generate a setter with this same JVM signature for deleteRequested.
     * The JvmName annotation renames that setter to assignDeleteRequested so both can exist.
     */
    fun setDeleteRequested(requested: Boolean) {
        deleteRequested = requested
    }

    /** Deletes the item from the database. */
    suspend fun deleteItem() {
        itemRepository.deleteItem(item.id)
    }

    /** A picture of the item, posted when one is loaded. */
    val bitmapsLiveData = MutableLiveData<Bitmap>()

    /** The measured values of the side in view, posted when they change. */
    val measuredValuesLiveData = MutableLiveData<app.measure.MeasuredValues?>()

    /**
     * Copied from itemSolution.weight each time refreshSolution runs.
     */
    var mainLiteHeight: Float = 0.0f

    /**
     * Replaced by onLoaded with each non-null result; a null result keeps the previous value.
     */
    var pendingSolution: MeasurementItem = MeasurementItem()

    init {
        // Starts the catalog request as soon as the ViewModel is constructed.
        loadFrameCatalog()
    }

    fun loadFrameCatalog() {
        // Requests nothing unless the verified flag is stored and AppUtilities.isEnabled(false)
        // holds. An empty stored catalog id also stops the request. Otherwise it asks for the
        // first 100 products matching the filter; for example, a stored id of 42 gives
        // catalogHeaderID,=,42.
        if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
            if (AppUtilities.isEnabled(false)) {
                val catalogHeaderID = PreferenceHelper.getString("pref_key_frame_catalog_id", "")
                if (catalogHeaderID.isNotEmpty()) catalogRepository.fetchSystems(offset = 0, limit = 100, sort = "", columnFilter = "catalogHeaderID,=,${catalogHeaderID}")
            }
        }
    }

    var itemId: Long = 0
    var saving: Boolean = false

    suspend fun loadPreviousItemId(projectId: Long, itemId: Long, itemType: Int) {
        // A null result from insertItemReference becomes 0. The assignment goes through the
        // previousItemId setter, so a solution request for that id follows.
        previousItemId = itemRepository.insertItemReference(projectId, itemId, itemType) ?: 0L
    }

    /**
     * Writes attributes only when the item is neither locked nor ready; otherwise it does nothing.
     */
    suspend fun saveItemIfNeeded() {
        if (!locked) {
            if (!ready) {
                saveItemAttributesIfNeeded()
            }
        }
    }

    /**
     * Serializes each present measured-values model with Gson. Each is passed, together with
     * item.measurementId and a numeric type code, to attributeRepository.deleteItemAttribute. The
     * codes match those bindItemModel uses for the same models, for example 2 for
     * measuredValuesInside.
     */
    private suspend fun saveItemAttributesIfNeeded() {
        itemAttributeModel.measuredValuesInside?.let {
            val instance = Gson()
            val json = instance.toJson(it)
            val attribute = ItemAttributeEntity(item.measurementId, 2, json)
            attributeRepository.deleteItemAttribute(attribute)
        }
        itemAttributeModel.measuredHAFFLValues?.let {
            val instance = Gson()
            val json = instance.toJson(it)
            val attribute = ItemAttributeEntity(item.measurementId, 11, json)
            attributeRepository.deleteItemAttribute(attribute)
        }
        itemAttributeModel.measuredValuesOutside?.let {
            val instance = Gson()
            val json = instance.toJson(it)
            val attribute = ItemAttributeEntity(item.measurementId, 3, json)
            attributeRepository.deleteItemAttribute(attribute)
        }
        // Graphics are saved when both corners are set or when there are none
        if ((itemAttributeModel.graphicsInside?.leftTopAlt?.xCoordinate ?: 0.0f > 0.0f
                    && itemAttributeModel.graphicsInside?.rightBottomAlt?.yCoordinate ?: 0.0f > 0.0f)
            || itemAttributeModel.graphicsInside == null
        ) {
            val instance = Gson()
            val json = instance.toJson(itemAttributeModel.graphicsInside)
            val attribute = ItemAttributeEntity(item.measurementId, 30, json)
            attributeRepository.deleteItemAttribute(attribute)
        }
        // Applies the same corner rule to the outside graphics, under code 31.
        if ((itemAttributeModel.graphicsOutside?.leftTopAlt?.xCoordinate ?: 0.0f > 0.0f
                    && itemAttributeModel.graphicsOutside?.rightBottomAlt?.yCoordinate ?: 0.0f > 0.0f)
            || itemAttributeModel.graphicsOutside == null
        ) {
            val instance = Gson()
            val json = instance.toJson(itemAttributeModel.graphicsOutside)
            val attribute = ItemAttributeEntity(item.measurementId, 31, json)
            attributeRepository.deleteItemAttribute(attribute)
        }
        // hafl has no null check here, so a null model is sent as the JSON text null.
        val instance = Gson()
        val json = instance.toJson(itemAttributeModel.hafl)
        val attribute = ItemAttributeEntity(item.measurementId, 8, json)
        attributeRepository.deleteItemAttribute(attribute)
        // Finishes with the two MMA models, which are also sent whether or not they are null.
        sendMmaModels()
    }

    /**
     * A new item is bound and inserted, and the returned id is kept in item.measurementId.
     * itemMode then becomes existingItem, so the next call updates instead of inserting again. For
     * an existing item, itemModel is rebuilt only when itemId is positive, but update runs in
     * either case.
     */
    suspend fun saveItemInternal() {
        if (!locked) {
            if (itemMode != "newItem") {
                if (itemId > 0L) {
                    bindItemModel(item, itemAttributeModel, itemSolution)
                }
                itemRepository.update(item)
            } else {
                bindItemModel(item, itemAttributeModel, itemSolution)
                item.measurementId = itemRepository.insert(item)
                itemMode = "existingItem"
            }
        }
    }

    /**
     * Uses postValue, so it may be called from a background thread. postItem, postAttributes and
     * refreshSolution set value directly and need the main thread.
     */
    fun setSubmittedAndPost(value: Boolean) {
        submitted = value
        submittedLiveData.postValue(value)
    }

    /**
     * Copies item fields into itemModel one by one and gives it a new specification on each call,
     * so nothing from an earlier bind stays in the specification. Money and size fields fall back
     * to 0 when null.
     */
    private fun bindItemModel(item: MeasureSettings, itemAttributeModel: ItemAttributeModel?, itemSolution: MeasurementItem?) {
        itemModel.id = itemId
        itemModel.projectId = projectId
        itemModel.itemNo = item.sheetCount ?: 0
        // The window unit gives itemType 30, and any of the three door units gives 31. For any
        // other unit, itemType keeps the value itemModel already had.
        if (item.measureUnit == ProductType.WINDOW.id) {
            itemModel.itemType = 30
        } else if ((item.measureUnit == ProductType.DOOR.id) || (item.measureUnit == ProductType.GARDEN_DOORS.id) || (item.measureUnit == ProductType.ENTRANCE_DOORS.id)) {
            itemModel.itemType = 31
        }
        itemModel.reference = item.title
        itemModel.location = item.notes
        itemModel.productCode = item.label
        itemModel.description = item.roomName
        itemModel.extrasDescription = item.unitName
        itemModel.installationNote = item.comment
        itemModel.price = item.minValue ?: 0.0f
        itemModel.quantity = 1
        itemModel.frameWidth = item.depthValue ?: 0.0f
        itemModel.frameHeight = item.areaValue ?: 0.0f
        itemModel.specification = ItemSpecification()
        if (itemAttributeModel != null || itemSolution != null) {
            // Item attributeModel is here
            if (itemAttributeModel != null) {
                // Each present attribute model becomes one Gson-serialized entry with its own type
                // code. Absent models are left out, so the list may be empty but is never null.
                val attributeList = ArrayList<ItemAttribute>()
                itemAttributeModel.measuredValuesInside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(2, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.measuredValuesOutside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(3, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.measuredHAFFLValues?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(11, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.popularSize?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(4, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.quotedSize?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(6, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.brickCount?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(7, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.hafl?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(8, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.mmaModelInside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(9, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.mmaModelOutside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(10, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.graphicsInside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(30, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.graphicsOutside?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(31, json)
                    attributeList.add(attribute)
                }
                itemAttributeModel.distanceMeasurementApproach?.let {
                    val instance = Gson()
                    val json = instance.toJson(it)
                    val attribute = ItemAttribute(50, json)
                    attributeList.add(attribute)
                }
                itemModel.specification?.itemAttribute = attributeList
            }
            // item solution is here
            if (itemSolution != null) {
                // Lite settings are filled only when itemSolution.weight is above 0. The top and
                // bottom lites additionally need scale or cost above 0. Each style id comes from
                // looking up the product code in designStyleRepository, or 0 when nothing matches.
                // For example, weight 1200, scale 0 and cost 300 set the main and bottom lites and
                // leave the top lite unset.
                val liteSettings = LiteSettings()
                liteSettings.id = itemSolution.itemId
                if (itemSolution.weight > 0.0f) {
                    liteSettings.mainLiteDesignStyleId = designStyleRepository.findByProductCode(itemSolution.category)?.styleNo ?: 0
                    liteSettings.mainLiteHeight = itemSolution.weight
                    if (itemSolution.scale > 0.0f) {
                        liteSettings.topLiteDesignStyleId = designStyleRepository.findByProductCode(itemSolution.itemName)?.styleNo ?: 0
                        liteSettings.topLiteHeight = itemSolution.scale
                    }
                    if (itemSolution.cost > 0.0f) {
                        liteSettings.bottomLiteDesignStyleId = designStyleRepository.findByProductCode(itemSolution.description)?.styleNo ?: 0
                        liteSettings.bottomLiteHeight = itemSolution.cost
                    }
                }
                itemModel.specification?.itemSolution = liteSettings
            }
        }
        // These run whether or not the attribute and solution blocks above did.
        itemModel.specification?.itemType = itemModel.itemType
        itemModel.specification?.materialId = item.quantity ?: 0
        itemModel.specification?.installationType = item.dimensionType
        itemModel.system = item.label
        itemModel.cost = item.widthValue ?: 0.0f
        itemModel.installationPrice = item.maxValue ?: 0.0f
        itemModel.installationDiscount = 0.0f
    }

    fun onInit() {
    }

    /**
     * Launches the repository call on an IO coroutine and returns at once, so onInit runs before
     * any result arrives.
     */
    private fun loadItemSolution(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            itemRepository.getItemCallback(id, this@ItemActivityViewModel)
        }
        onInit()
    }

    override fun onLoaded(itemSolutionModel: MeasurementItem?) {
        // The elvis return leaves pendingSolution untouched when the result is null.
        pendingSolution = itemSolutionModel ?: return
    }

    /**
     * Replaces item and posts it. Because postItem sets value directly, this callback must arrive
     * on the main thread.
     */
    override fun onItemChanged(item: MeasureSettings) {
        this.item = item
        postItem()
    }

    override fun onItemAttributeModelLoaded(itemAttributeModel: ItemAttributeModel) {
        this.itemAttributeModel = itemAttributeModel
        postAttributes()
    }

    /**
     * Asks for nine attribute type codes, a subset of those bindItemModel writes. The result comes
     * back in onItemAttributeModelLoaded.
     */
    private fun requestItemAttributes(id: Long) {
        attributeRepository.getItemAttributeListCallback(
            id,
            listOf(30, 31, 4, 9, 10, 2, 3, 11, 8), this
        )
    }

    /**
     * A null result keeps the current solution and posts nothing.
     */
    override fun onUpdated(itemSolutionModel: MeasurementItem?) {
        this.itemSolution = itemSolutionModel ?: return
        refreshSolution()
    }

    /**
     * Stores the returned project item and takes its id as itemId, which lets a later
     * saveItemInternal rebind an existing item.
     */
    override fun onSuccess(itemModel: ProjectItem) {
        itemModel?.let {
            this.itemModel = it
            itemId = it.id
            callback?.onAPISuccess(0, it)
        } ?: callback?.onAPISuccess(0)
    }

    /**
     * onLoading, showLoading and onRetry all report start. onError, onStatusChanged and
     * onSaveError pass their code to onAPIFailure.
     */
    override fun onLoading() {
        callback?.onAPIStart()
    }

    fun postItem() {
        itemLiveData.value = item
    }

    fun postAttributes() {
        attributeLiveData.value = itemAttributeModel
    }

    /**
     * Keeps mainLiteHeight in step with the solution before publishing it.
     */
    fun refreshSolution() {
        mainLiteHeight = itemSolution.weight
        solutionLiveData.value = itemSolution
    }

    override fun onError(errorCode: Int) {
        callback?.onAPIFailure(errorCode)
    }

    // Gets item by itemID
    fun selectItem(id: Long) {
        // Issues three independent requests for the id: the item lookup on an IO coroutine, the
        // attribute list, and the solution list. Their results come back through separate
        // callbacks in no fixed order.
        selectedId = id
        loadItemSolution(selectedId)
        requestItemAttributes(selectedId)
        loadItemSolutionById(selectedId)
    }

    override fun showLoading() {
        callback?.onAPIStart()
    }

    /**
     * Each lite stays non-null from the moment its price is requested until onPriceReceived gets
     * that price, so all three being null means no request is outstanding.
     */
    var mainLite: ProductDimensions? = null
    var topLite: ProductDimensions? = null
    var bottomLite: ProductDimensions? = null
    /**
     * Sum of the lite prices received since buildLites last reset it.
     */
    var totalPrice = 0.0

    /**
     * Runs only for a verified user whose item label is non-empty and appears in the loaded
     * catalog; otherwise no price is requested and onPriceReceived never fires. It clears the
     * total and all three lites first, then builds dimensions and requests a price for each lite
     * whose style is found.
     */
    fun buildLites(isCallingFromPricingScreen: Boolean) {
        fromPricingScreen = isCallingFromPricingScreen
        if (AppUtilities.isUserVerified) {
            if (!item.label.isNullOrEmpty() && hasMatchingProduct()) {
                totalPrice = 0.0

                mainLite = null
                topLite = null
                bottomLite = null

                val mainLiteDataModel = designStyleRepository.findByProductCode(itemSolution.category)
                if (mainLiteDataModel != null) {
                    mainLite = ProductDimensions().apply {
                        productNo = item.label
                        designStyleNo = mainLiteDataModel.styleNo ?: 0
                        // Heights and width are truncated to Int. For example, a depthValue of
                        // 914.7 gives a width of 914, while fetchProductPrice still receives the
                        // untruncated 914.7.
                        height = itemSolution.weight.toInt()
                        width = item.depthValue?.toInt() ?: 0
                    }
                    // Window units are priced as MAINLITE; every other unit, doors included, as
                    // MAINLITEDOOR.
                    val liteType =
                        if (item.measureUnit == ProductType.WINDOW.id) LiteType.MAINLITE.id else LiteType.MAINLITEDOOR.id
                    liteRepository.fetchProductPrice(mainLite, liteType, item.depthValue ?: 0.0f)
                }
                // The top lite needs a non-null itemName and a scale above 0. A failed style
                // lookup leaves topLite null, so no price is awaited for it.
                if (itemSolution.itemName != null && itemSolution.scale > 0) {
                    val topLiteDataModel = designStyleRepository.findByProductCode(itemSolution.itemName)
                    if (topLiteDataModel != null) {
                        topLite = ProductDimensions().apply {
                            productNo = item.label
                            designStyleNo = topLiteDataModel.styleNo ?: 0
                            height = itemSolution.scale.toInt()
                            width = item.depthValue?.toInt() ?: 0
                        }
                        liteRepository.fetchProductPrice(topLite, LiteType.TOPLITE.id, item.depthValue ?: 0.0f)
                    }
                }
                // Same rule for the bottom lite, using description and cost.
                if (itemSolution.description != null && itemSolution.cost > 0) {
                    val bottomLiteDataModel = designStyleRepository.findByProductCode(itemSolution.description)
                    if (bottomLiteDataModel != null) {
                        bottomLite = ProductDimensions().apply {
                            productNo = item.label
                            designStyleNo = bottomLiteDataModel.styleNo ?: 0
                            height = itemSolution.cost.toInt()
                            width = item.depthValue?.toInt() ?: 0
                        }
                        liteRepository.fetchProductPrice(bottomLite, LiteType.BOTTOMLITE.id, item.depthValue ?: 0.0f)
                    }
                }
            }
        }
    }

    /**
     * Scans the list in order, comparing productNo with item.label. Returns false when the list
     * has not been loaded or is empty.
     */
    fun hasMatchingProduct(): Boolean {
        systemsLiveData.value?.let {
            for (i in 0 until it.size) {
                if (it[i].productNo.equals(item.label)) {
                    return true
                }
            }
        }
        return false
    }

    fun isUnsupported(): Boolean {
        return false
    }

    /**
     * Adds each price to totalPrice and clears the lite its id names; the main lite counts under
     * either the window or the door id. For example, with main and top requested, replies of 150.0
     * and then 40.5 behave as follows. After the first reply topLite is still set and nothing else
     * happens. After the second, all lites are null and lastPrice becomes 190.5.
     */
    override fun onPriceReceived(price: Double, liteId: Int) {
        totalPrice += price
        if ((liteId == LiteType.MAINLITE.id) || (liteId == LiteType.MAINLITEDOOR.id)) {
            mainLite = null
        } else if (liteId == LiteType.TOPLITE.id) {
            topLite = null
        } else if (liteId == LiteType.BOTTOMLITE.id) {
            bottomLite = null
        }
        // Once every requested lite has reported its price
        if ((mainLite == null) and (topLite == null) and (bottomLite == null)) {
            // On the main thread, unless pricing came from the pricing screen, the total is
            // written to item.minValue, then saved and posted. The callback hears success in both
            // cases.
            CoroutineScope(Dispatchers.Main).launch {
                lastPrice = totalPrice.toFloat()
                if (!fromPricingScreen) {
                    item.minValue = totalPrice.toFloat()
                    saveItemInternal()
                    itemLiveData.value = item
                }
                callback?.onAPISuccess(0)
            }
        }

    }

    /**
     * Requests the solution for the given id, with this as the callback. Every previousItemId
     * assignment also runs it.
     */
    fun removePreviousItem(previousItemId: Long) {
        solutionRepository.getItemSolutionCallback(previousItemId, this)
    }

    /**
     * The result arrives through the ItemSolutionCallback methods; saveItemSolution calls this to
     * reload after inserting.
     */
    fun loadItemSolutionById(id: Long) {
        solutionRepository.getItemSolutionsCallback(id, this)
    }

    /**
     * Sends both MMA models under codes 9 and 10, each serialized by Gson with null included,
     * keyed by item.measurementId.
     */
    suspend fun sendMmaModels() {
        val mmaJson1 = Gson().toJson(itemAttributeModel.mmaModelInside)
        val attribute1 = ItemAttributeEntity(item.measurementId, 9, mmaJson1)
        attributeRepository.deleteItemAttribute(attribute1)

        val mmaJson = Gson().toJson(itemAttributeModel.mmaModelOutside)
        val attribute = ItemAttributeEntity(item.measurementId, 10, mmaJson)
        attributeRepository.deleteItemAttribute(attribute)
    }

    suspend fun saveProject() {
        // Marks a save as started before handing the item and project name to the repository.
        saving = true

        itemRepository.saveItem(projectName, item)
    }

    fun isFromPricingScreen(): Boolean {
        return fromPricingScreen
    }

    fun setFromPricingScreen(isCallingFromPricingScreen: Boolean) {
        this.fromPricingScreen = isCallingFromPricingScreen
    }

    /**
     * Links the solution to the item through sheetId and inserts it only when a category is set.
     * It then reloads the solution list, so the callback delivers the stored state. For a new
     * item, measurementId is assigned by saveItemInternal, so that call comes first.
     */
    suspend fun saveItemSolution() {
        if (!locked) {
            itemSolution.sheetId = item.measurementId
            if (itemSolution.category != null) {
                solutionRepository.insertItemSolution(itemSolution)
                loadItemSolutionById(item.measurementId)
            }
        }
    }

    /**
     * After updating, resets itemSolution to an empty MeasurementItem and publishes it, which also
     * sets mainLiteHeight to that empty model's weight.
     */
    suspend fun saveSolution(itemSolutionModel: MeasurementItem) {
        solutionRepository.updateItemSolution(itemSolutionModel)
        itemSolution = MeasurementItem()
        refreshSolution()
    }

    fun onRetry() {
        callback?.onAPIStart()
    }

    override fun onStatusChanged(status: Int) {
        callback?.onAPIFailure(status)
    }

    fun onSaveError(errorCode: Int) {
        callback?.onAPIFailure(errorCode)
    }

    /**
     * Stores the catalog where hasMatchingProduct reads it and reports success with the list.
     */
    override fun onSystemsLoaded(systemModel: ArrayList<Product>) {
        systemModel?.let {
            systemsLiveData.value = it
            callback?.onAPISuccess(0, it)
        } ?: callback?.onAPISuccess(0)
    }
}
