package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.SummaryBinding

class SettingsContainerFragment : Fragment() {
    private var binding: SummaryBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding =
                SummaryBinding.inflate(
                        layoutInflater, container, false
                )

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After onDestroyView the binding is null, so any later access through it does nothing instead of
        // using a stale view.
        binding = null
    }
}
