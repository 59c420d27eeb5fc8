package com.valvira.measure.ui.activitiesAndFragments.project

import android.content.Intent
import android.os.Bundle
import com.valvira.measure.ui.activitiesAndFragments.BaseFragment

/**
 * The base fragment for a fragment that is attached to an activity
 */
open class ProjectBaseFragment : BaseFragment() {


    protected lateinit var iProjectDetailController: IProjectDetailController
    /**
     * The host activity must implement IProjectDetailController; a null or non-implementing
     * activity makes the cast throw.
     */
    private fun setupFragment() {
        // The hosting activity acts as the controller
        iProjectDetailController = activity as IProjectDetailController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so subclasses can use the controller as soon as their onCreate
        // runs.
        setupFragment()
        super.onCreate(savedInstanceState)

    }

    companion object {
        const val TAG = "ProjectBaseFragment"
    }
    interface IProjectDetailController : BaseFragmentListener {

        fun startItemActivity(intent: Intent)
        fun startItemActivityForResult(intent: Intent)

    }


}
