/*
 * Shows six fixed design samples in a two-column grid. onCreateView inflates the binding, and
 * onViewCreated then sets a two-span GridLayoutManager before populateDesigns attaches a
 * KeyDesignAdapter built from the sample list. onDestroyView clears the binding. Every use of the
 * binding goes through safe calls, so they do nothing while no view exists.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.adapter.KeyDesignAdapter
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import app.binding.GuidelineListBinding
import app.window.model.ItemGeometry
import app.model2.ViewInfo
import app.model.ViewSide

class DesignGridFragment : Fragment() {
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: GuidelineListBinding? = null

    private fun populateDesigns() {
        // Min and max size are both 1300f, so the adapter gets one geometry with equal bounds for
        // every item.
        val grid = ItemGeometry().apply {
            minSize = 1300f
            maxSize = 1300f
        }

        // Null when the fragment has no context. In that case every findByStyleNo call below
        // yields null, and that null goes straight into ViewInfo.
        val database = context?.let {
            DesignStyleCache(
                    it
            )
        }

        // Each entry pairs a style found by number with a ViewSide id and a label. Style 11 is
        // used twice, once INSIDE and once OUTSIDE.
        val itemsInfo =
                arrayListOf(
                        ViewInfo(
                                database?.findByStyleNo(11),
                                ViewSide.INSIDE.id,
                                resources.getString(R.string.key_design_1)
                        ),
                        ViewInfo(
                                database?.findByStyleNo(11),
                                ViewSide.OUTSIDE.id,
                                resources.getString(R.string.key_design_2)
                        ),
                        ViewInfo(
                                database?.findByStyleNo(37),
                                ViewSide.INSIDE.id,
                                resources.getString(R.string.key_design_3)
                        ),
                        ViewInfo(
                                database?.findByStyleNo(38),
                                ViewSide.OUTSIDE.id,
                                resources.getString(R.string.key_design_4)
                        ),
                        ViewInfo(
                                database?.findByStyleNo(26),
                                ViewSide.INSIDE.id,
                                resources.getString(R.string.key_design_5)
                        ),
                        ViewInfo(
                                database?.findByStyleNo(213),
                                ViewSide.INSIDE.id,
                                resources.getString(R.string.key_design_6)
                        )
                )


        val adapter =
                KeyDesignAdapter(
                        itemsInfo,
                        grid
                )

        // Setting the adapter after the layout manager means the six items are laid out at once in
        // three rows of two.
        binding?.recyclerView?.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.apply {
            // Span count 2 puts items side by side in pairs.
            layoutManager = GridLayoutManager(requireContext(), 2)
        }

        populateDesigns()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = GuidelineListBinding.inflate(
                layoutInflater, container, false
        )

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not hold it after its view is
        // destroyed.
        binding = null
    }
}
