package com.valvira.measure.ui.activitiesAndFragments

import android.os.Bundle

open class ItemBaseFragment : BaseFragment() {

    interface IItemController : BaseFragmentListener {
        fun onItemSaved()
    }

    /** The item controller under the name the item screen (ItemActivity2) implements. */
    interface ItemController : IItemController

    protected lateinit var iItemController: IItemController

    /** Called when the screen is set up again; subclasses add their own work. */
    open fun onInit() {
    }

    private fun setupFragment() {
        // Throws if the host activity is missing or does not implement IItemController.
        iItemController = activity as IItemController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment()

    }

}
