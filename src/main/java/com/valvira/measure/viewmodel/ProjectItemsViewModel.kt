package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.model.ViewSide
import app.model2.EditorState
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache

/**
 * State of a project's item grid: the items shown, which side they are drawn from, the tapped
 * position and the multi-selection used to delete several items at once.
 */
class ProjectItemsViewModel(application: Application) : AndroidViewModel(application) {
    private val itemRepository = ItemRepository(application)
    @get:JvmName("styleCacheValue")
    private val styleCache: DesignStyleCache by lazy { DesignStyleCache(getApplication()) }

    private var items: MutableList<EditorState> = ArrayList()
    private var itemsProjectId: Long? = null
    private var itemsLiveData: LiveData<MutableList<EditorState>>? = null
    private var insideMode = true
    private var selectedPosition = 0
    private var multiSelectionActive = false
    private var allSelected = false
    private var itemWidth = 0
    private var itemHeight = 0

    /**
     * The project's items, refreshed by the database. The same instance is returned for the same
     * project, so an observer can be removed again.
     */
    fun getItemsLiveData(projectId: Long): LiveData<MutableList<EditorState>> {
        val cached = itemsLiveData
        if (cached != null && itemsProjectId == projectId) return cached
        itemsProjectId = projectId
        @Suppress("UNCHECKED_CAST")
        return (itemRepository.getItemsLiveData(projectId) as LiveData<MutableList<EditorState>>)
            .also { itemsLiveData = it }
    }

    fun getItems(): MutableList<EditorState> = items

    fun setItems(items: MutableList<EditorState>) {
        this.items = items
    }

    /** Number of items stored for the project. */
    suspend fun getItemCount(projectId: Long): Int = itemRepository.getItemCount(projectId)

    fun isInsideMode(): Boolean = insideMode

    fun setInsideMode(insideMode: Boolean) {
        this.insideMode = insideMode
    }

    /** The side the item drawings are shown from, as a ViewSide id. */
    fun getViewedFrom(): Int = if (insideMode) ViewSide.INSIDE.id else ViewSide.OUTSIDE.id

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun isMultiSelectionActive(): Boolean = multiSelectionActive

    fun setMultiSelectionActive(active: Boolean) {
        multiSelectionActive = active
        // Leaving multi-selection also clears the select-all state.
        if (!active) allSelected = false
    }

    /** True while items are being picked for deletion. */
    fun isSelectionEnabled(): Boolean = multiSelectionActive

    fun isAllSelected(): Boolean = allSelected

    fun setAllSelected(allSelected: Boolean) {
        this.allSelected = allSelected
    }

    /** Columns of the grid: two on a phone held upright, more on wider screens. */
    fun getSpanCount(): Int {
        val widthDp = getApplication<Application>().resources.configuration.screenWidthDp
        return maxOf(2, widthDp / SPAN_WIDTH_DP)
    }

    fun setItemSize(width: Int, height: Int) {
        itemWidth = width
        itemHeight = height
    }

    fun getItemWidth(): Int = itemWidth

    fun getItemHeight(): Int = itemHeight

    /** Design-style data the grid draws the items with. */
    fun getStyleCache(): DesignStyleCache = styleCache

    /**
     * Deletes the selected items: their database rows, then their folders in the project
     * directory, which is found by projectNumber. Multi-selection ends afterwards.
     */
    suspend fun deleteItems(projectNumber: String) {
        val selected = items.filter { it.isLocked }
        for (item in selected) {
            itemRepository.deleteItem(item.getTimestamp())
            FileHelper.deleteItemFiles(
                getApplication(), projectNumber, item.getItemNumber().toString()
            )
        }
        items.removeAll(selected)
        setMultiSelectionActive(false)
    }

    companion object {
        /** Width of one grid column, in dp. */
        private const val SPAN_WIDTH_DP = 180
    }
}
