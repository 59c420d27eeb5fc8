package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.d0_2
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.MeasureViewBinding
import app.model.FrameMaterial
import app.model.SettingKey
import app.model.ViewSide
import config.FeatureFlags
import java.util.Locale

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    private var pendingUpdate = false
    private lateinit var mContext: Context

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncher2: ActivityResultLauncher<Intent>? = null
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null
    private var binding: MeasureViewBinding? = null

    private var imageAdapter: BitmapListAdapter? = null
    private lateinit var flagObserver: d0_2<Any>

    companion object

    private fun handleSpokenText(spokenText: String?) {
        spokenText?.let { text ->
            when {
                // Branches are tried in this order and only the first keyword found in the phrase
                // is acted on, so a phrase holding two keywords is handled by the earlier branch.
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_reference).lowercase(Locale.getDefault())) -> {
                    // The value is the original text after as many characters as the keyword has,
                    // so the keyword is expected at the start of the phrase; the casing of the
                    // value is kept as spoken.
                    binding?.referenceInput?.setText(text.substring(resources.getString(R.string.text_reference).length, text.length))
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_location).lowercase(Locale.getDefault())) -> {
                    binding?.locationInput?.setText(text.substring(resources.getString(R.string.text_location).length, text.length))
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_material).lowercase(Locale.getDefault())) -> {
                    val materialsListString = text.substring(resources.getString(R.string.text_material).length, text.length)
                    // Only a label that equals the spoken remainder, ignoring case and surrounding
                    // spaces, is applied; with no match nothing changes.
                    FrameMaterial.getLabels(mContext).forEach { material ->
                        if (material.equals(materialsListString.trim(), ignoreCase = true)) {
                            onItemClick(material, FrameMaterial.findTypeIdByLabel(mContext, materialsListString), SettingKey.MATERIAL.ordinal)
                            // Returns from handleSpokenText itself, not just the lambda, so no
                            // further label is compared.
                            return
                        }
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_viewed_from).lowercase(Locale.getDefault())) -> {
                    val viewedFromListString = text.substring(resources.getString(R.string.text_viewed_from).length, text.length)
                    ViewSide.listTitles(mContext).forEach { viewedFrom ->
                        if (viewedFrom.equals(viewedFromListString.trim(), ignoreCase = true)) {
                            onItemClick(viewedFrom, ViewSide.findIdByTitle(mContext, viewedFromListString), SettingKey.VIEWED_FROM.ordinal)
                            return
                        }
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.frame_width).lowercase(Locale.getDefault())) -> {
                    // The extra 1 skips one separator after the keyword: with a 5-character
                    // keyword, "xxxxx 1200" gives start 6 and value "1200".
                    val frameWidthStart = resources.getString(R.string.frame_width).length + 1
                    // The spoken number follows the command word; ignore the command when it has none
                    val frameWidth = if (frameWidthStart < text.length) text.substring(frameWidthStart, text.length) else ""
                    // The digits-only check keeps toFloat from throwing on words or on decimal and
                    // signed values.
                    if (frameWidth.isNotEmpty() && TextUtils.isDigitsOnly(frameWidth)) {
                        binding?.frameWidthInput?.requestFocus()
                        binding?.frameWidthInput?.setValue(text.substring(resources.getString(R.string.frame_width).length + 1, text.length).toFloat())
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.frame_height).lowercase(Locale.getDefault())) -> {
                    val frameHeightStart = resources.getString(R.string.frame_height).length + 1
                    val frameHeight = if (frameHeightStart < text.length) text.substring(frameHeightStart, text.length) else ""
                    if (frameHeight.isNotEmpty() && TextUtils.isDigitsOnly(frameHeight)) {
                        binding?.frameHeightInput?.requestFocus()
                        binding?.frameHeightInput?.setValue(text.substring(resources.getString(R.string.frame_height).length + 1, text.length).toFloat())
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_next).lowercase(Locale.getDefault())) -> {
                    // Move focus to the next input, wrapping back to the reference field
                    binding?.let {
                        when {
                            it.referenceInput.hasFocus() -> it.locationInput
                            it.locationInput.hasFocus() -> it.materialInput
                            it.materialInput.hasFocus() -> it.viewedFromInput
                            it.viewedFromInput.hasFocus() -> it.frameWidthInput
                            it.frameWidthInput.hasFocus() -> it.frameHeightInput
                            else -> it.referenceInput
                        }.requestFocus()
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_save).lowercase(Locale.getDefault())) -> {
                    getItemHost().save()
                }
            }
        }
    }

    private fun refreshImageTabs(position: Int) {
        val binding = binding ?: return

        binding.tlSliderTabs.removeAllTabs()
        // delete all views
        if (itemActivityViewModel.imageViews.size > 0) {
            // Removes only the views added by earlier calls; child 0 of the container is never
            // removed and shows the first bitmap.
            for (i in 0..itemActivityViewModel.imageViews.size - 1) {
                binding.imageSliderContainer.removeView(itemActivityViewModel.imageViews[i])
            }
        }
        itemActivityViewModel.imageViews = arrayListOf()
        val tabView = binding.tlSliderTabs.newTab()
        tabView.id = View.generateViewId()
        // The first tab belongs to the first bitmap and is selected because it is added to an
        // empty tab layout.
        binding.tlSliderTabs.addTab(tabView, binding.tlSliderTabs.tabCount == 0)
        for (i in itemActivityViewModel.bitmaps.indices) {
            // Index 0 uses the existing child 0, so new ImageViews are made only from the second
            // bitmap on, and the container must already have that child for its layout params.
            if (i > 0) {
                val imageView = ImageView(requireContext())
                val params: ViewGroup.LayoutParams = binding.imageSliderContainer.getChildAt(0).layoutParams
                imageView.layoutParams = params
                imageView.id = View.generateViewId()
                imageView.setImageBitmap(itemActivityViewModel.bitmaps[i])

                // The tabs and slider controls are only made visible once there is more than one
                // bitmap.
                binding.tlSliderTabs.visibility = View.VISIBLE
                binding.sliderControlStart.visibility = View.VISIBLE
                binding.sliderControlEnd.visibility = View.VISIBLE

                val imageTab = binding.tlSliderTabs.newTab()
                imageTab.id = View.generateViewId()
                binding.tlSliderTabs.addTab(imageTab, binding.tlSliderTabs.tabCount == 0)

                binding.imageSliderContainer.addView(imageView)
                itemActivityViewModel.imageViews.add(imageView)
            }
        }
        val adapter = imageAdapter
        // The adapter is created once and later calls only resubmit the bitmap list, keeping the
        // RecyclerView's adapter instance.
        if (adapter == null) {
            imageAdapter = BitmapListAdapter(requireContext(), itemActivityViewModel.bitmaps, this)
            binding.rvImageList.adapter = imageAdapter
        } else {
            adapter.submitBitmaps(itemActivityViewModel.bitmaps)
        }
    }

    private fun launchCamera() {
        val cameraIntent = Intent(mContext, CameraActivity::class.java).apply {
            val bundle = Bundle()
            // The camera screen receives the placement under the same "VIEWED_FROM" key used for
            // the dimensions screen.
            bundle.putInt("VIEWED_FROM", dimensionTabViewModel.placement)
            putExtras(bundle)
        }
        if (FeatureFlags.IS_RECOGNIZE_SPEECH_ENABLED) {
            speechRecognitionViewModel.stopRecognizing()
        }
        cameraLauncher2?.launch(cameraIntent)
        binding?.cameraPrompt?.visibility = View.GONE
    }

    private fun openModifyDimensions(modifyTabOpenedFor: Int) {
        // A bound service with no discovery running is disconnected before the dimensions screen
        // opens.
        if (!getHostViewModel().isDiscoveryStarted &&
            getHostViewModel().isServiceBound
        ) {
            getHostViewModel().disconnect(requireActivity())
        }

        // Block touches on this window while the next screen opens
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        activity?.currentFocus?.clearFocus()

        val intent = Intent(activity, ModifyDimensionsActivity2::class.java).apply {

            putExtra("VIEWED_FROM", dimensionTabViewModel.productSettings.viewedFrom)
            putExtra("IS_DEMO_PROJECT", itemActivityViewModel.isLocked)
            putExtra("PROJECT_NUMBER", dimensionTabViewModel.label)
            putExtra("DEVICE_CONNECTED", getHostViewModel().isDiscoveryStarted)
            putExtra("ITEM", dimensionTabViewModel.productSettings)
            // Measured values are added only when present, so the receiving screen sees the key
            // missing rather than null.
            dimensionTabViewModel.measurementResults.measuredValues?.let {
                putExtra("MEASURED_VALUES", it)
            }
            dimensionTabViewModel.measurementResults.measuredValuesOutside?.let {
                putExtra("MEASURED_VALUES_OUTSIDE", it)
            }
            putExtra("MMA_OPENED_FOR", modifyTabOpenedFor)
        }
        // Speech recognition is stopped and the screen launched only when every input in the
        // layout is valid.
        binding?.let {
            if (areInputsValid(it.root)) {
                if (FeatureFlags.IS_RECOGNIZE_SPEECH_ENABLED) {
                    speechRecognitionViewModel.stopRecognizing()
                }
                galleryLauncher?.launch(intent)
            }
        }
    }

    private fun pickImageFromGallery() {

        // ACTION_PICK on external images; the result goes to imagePickerLauncher, and nothing
        // opens while that launcher is null.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        if (FeatureFlags.IS_RECOGNIZE_SPEECH_ENABLED) {
            speechRecognitionViewModel.stopRecognizing()
        }
        imagePickerLauncher?.launch(intent)

    }


}
