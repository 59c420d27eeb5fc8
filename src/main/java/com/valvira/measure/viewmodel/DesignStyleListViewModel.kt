/*
 * Supplies the list of design styles shown for a window, filtered through a Measurements object
 * whose fields double as filter keys: depth holds the lite type, height the opening category and
 * sashCount the subcategory. designStyleFilter is lateinit and must be assigned before any load or
 * filter call. Each filter method changes that shared filter or the mirror value and then calls
 * loadStyles, which normalises directions for toplites and bottomlites, queries the cache and sets
 * the result on stylesLiveData. styles is filled once at construction with an unfiltered query,
 * and no method here updates it afterwards.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model.LiteType
import app.model.OpeningDirection
import app.model.OpeningStyle
import app.window.model.DesignStyle
import app.window.model.Measurements
import com.valvira.measure.utilities.designstyle.DesignStyleCache

class DesignStyleListViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG: String = "DesignStyleListVM"
    }

    private val styleRepository = DesignStyleCache(this.getApplication())
    var stylesLiveData: MutableLiveData<List<DesignStyle>> = MutableLiveData()

    var styles: List<DesignStyle> = ArrayList()
    lateinit var designStyleFilter: Measurements
    /**
     * Passed unchanged to filterStyles on every load; only applyMirror replaces it.
     */
    var mirror: Int = 3
    var selectedItem: Int = -1

    init {
        // A null filter with the current mirror value gives the initial unfiltered list.
        this.styles = styleRepository.filterStyles(null, this.mirror, false)
    }

    /**
     * Load styles by Window type and Measurements
     */
    fun loadStyles() {
        // For toplites and bottomlites, map entrance and garden
        // directions to plain inward or outward
        designStyleFilter.let { measurements ->
            if (measurements.depth == LiteType.TOPLITE.id ||
                measurements.depth == LiteType.BOTTOMLITE.id) {
                // The when has no else branch, so other heights pass through unchanged. Example: a
                // toplite with GARDEN_OUTWARD becomes OUTWARD. The change is written into the
                // shared filter, so it persists into later loads.
                when {
                    measurements.height == OpeningDirection.ENTRANCE_INWARD.typeId ||
                            measurements.height == OpeningDirection.GARDEN_INWARD.typeId -> {
                        designStyleFilter.height = OpeningDirection.INWARD.typeId
                    }
                    measurements.height == OpeningDirection.ENTRANCE_OUTWARD.typeId ||
                            measurements.height == OpeningDirection.GARDEN_OUTWARD.typeId -> {
                        designStyleFilter.height = OpeningDirection.OUTWARD.typeId
                    }
                }
            }
        }

        val styles = styleRepository.filterStyles(designStyleFilter, mirror, false)
        // setValue, so this and every filter method must run on the main thread.
        stylesLiveData.setValue(styles)
    }

    /**
     * Filter displayed styles by category
     */
    fun filterByCategory(category: Int) {
        designStyleFilter.let { measure ->
            measure.height = category
            // Resets the subcategory to All so a subcategory chosen under the previous category
            // does not carry over.
            measure.sashCount = OpeningStyle.All.typeId
            this.loadStyles()
        }
    }

    /**
     * Filter displayed styles by sub category
     */
    fun filterBySubcategory(subcategory: Int) {
        // Only sashCount changes; the current category in height is kept.
        designStyleFilter.let { measure ->
            measure.sashCount = subcategory
            this.loadStyles()
        }
    }

    /**
     * Filter displayed styles by mirroring option
     */
    fun applyMirror(mirror: Int) {
        this.mirror = mirror
        this.loadStyles()
    }
}
