/*
 * Runs a sketch editor screen for one measured item. The user draws on a board, sets brush and
 * eraser sizes and colours, undoes and redoes strokes, puts a camera or gallery image behind the
 * drawing, and edits the item's title, notes, material and viewed side. SketchBoardViewModel holds
 * the board data, tool state and bitmaps. ItemActivityViewModel is shared with the host activity;
 * it supplies the loaded item and saves it. Taps, list picks, seek bars and spoken phrases go into
 * these models, and their LiveData comes back through observers into the views. Launchers are
 * registered in onCreate, models and observers are set up in onViewCreated before the listeners,
 * and the board is sized only after a 50 ms delay.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import com.valvira.measure.ui.adapter.ColorPickerAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.views.SketchBoardView
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.SketchBoardViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.SketchEditorBinding
import app.drawing.DrawingBoard
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.measure.model.MeasureSettings
import app.model.FrameMaterial
import app.model.SettingKey
import app.model.ViewSide
import app.screen.ImageSourceAction

/**
 * Acts as its own listener for colour taps, view clicks, pick-list choices and board touch events,
 * so every callback below runs against the same binding and view models.
 */
class SketchBoardFragment : ItemBaseFragment(), ColorPickerAdapter.ColorClickListener, View.OnClickListener,
    TextListAdapter.TextItemListener, SketchBoardView.OnSketchTouchListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Every view access goes through
     * binding?., so callbacks that arrive outside that window do nothing.
     */
    private var binding: SketchEditorBinding? = null

    /**
     * View models obtained through ViewModelProvider(fragment) get empty creation extras, so their
     * factories receive nothing from this fragment through extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private lateinit var dialogHelper: DialogHelper

    /**
     * Scoped to this fragment rather than the activity, so the board state is not shared with
     * other fragments of the host. It is assigned last in setupFragment, after the two
     * activity-scoped models.
     */
    private lateinit var sketchBoardViewModel: SketchBoardViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var sketchBoardColorsAdapter: ColorPickerAdapter


    /**
     * Inside the many binding?.run blocks, `this` is the binding. This field gives those blocks a
     * way to pass the fragment itself as the click, list and touch listener.
     */
    private lateinit var fragment: SketchBoardFragment
    /**
     * Both launchers are null until registerActivityLaunchers runs and again after onDestroy.
     * Launching through ?. does nothing in those windows.
     */
    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null

    init {
        fragment = this
    }

    /**
     * Observers are held in fields so that onDestroy can remove exactly the instances that
     * setupFragment registered.
     */
    private val itemObserver = Observer<MeasureSettings> { onItemLoaded(it) }

    private val sketchBoardDataObserver = Observer<DrawingBoard> { onSketchBoardUpdated(it) }

    private val sketchBoardUpdateObserver = Observer<Bitmap?> { onBackgroundBitmapChanged(it) }

    private val speechObserver = Observer<String?> { applyLabelText(it) }

    private fun openGallery() {
        // ACTION_PICK over the external images URI lets the user choose a stored image. The chosen
        // content URI returns through galleryLauncher to handleGalleryResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryLauncher?.launch(intent)
    }

    private fun handleCameraResult(result: ActivityResult) {
        // CameraActivity returns the image location as a parcelable extra keyed "Uri". A missing
        // result intent or missing extra ends as a null URI, which handleImageUri ignores.
        result.data?.let { data ->
            handleImageUri(data.getParcelableExtra("Uri"))
        }
    }

    private fun handleGalleryResult(result: ActivityResult) {
        // For a gallery pick, the image URI is the result intent's data field.
        result.data?.let { data ->
            handleImageUri(data.data)
        }
    }

    // Applies a recognized voice command to the matching field or action.
    private fun applyLabelText(s: String?) {
        // LiveData may deliver null, for example before any phrase is recognised. A null phrase
        // changes nothing.
        if (s == null) {
            return
        }
        // The branches are tested in order and the first match wins. Each test lowercases both the
        // phrase and the label with the default locale, so matching ignores case. A phrase that
        // holds both the reference and location labels therefore fills the reference field.
        binding?.run {
            val target: TextView
            val labelRes: Int
            if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.text_reference).lowercase(Locale.getDefault()))) {
                target = fieldTwo
                labelRes = R.string.text_reference
            } else if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.text_location).lowercase(Locale.getDefault()))) {
                target = autoCompleteField
                labelRes = R.string.text_location
            } else {
                // Phrases that are commands rather than field values end at the return below, so
                // the substring step only runs for the reference and location branches.
                if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.text_material).lowercase(Locale.getDefault()))) {
                    fieldOne.requestFocus()
                } else if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.text_viewed_from).lowercase(Locale.getDefault()))) {
                    fieldThree.requestFocus()
                } else if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.frame_width).lowercase(Locale.getDefault()))) {
                    // Skips the label plus one separator character. minOf keeps the start index
                    // within the phrase. For example, a 5-character label and an 8-character
                    // phrase give a start of 6 and a 2-character slice. A phrase of only the label
                    // gives an empty slice.
                    val width = s.substring(minOf(resources.getString(R.string.frame_width).length + 1, s.length), s.length)
                    TextUtils.isDigitsOnly(width)
                } else if (s.lowercase(Locale.getDefault()).contains(resources.getString(R.string.frame_height).lowercase(Locale.getDefault()))) {
                    val height = s.substring(minOf(resources.getString(R.string.frame_height).length + 1, s.length), s.length)
                    TextUtils.isDigitsOnly(height)
                } else if (s.lowercase(Locale.getDefault())
                        .contains(resources.getString(R.string.text_next).lowercase(Locale.getDefault()))
                ) {
                    // The "next" command moves focus round a fixed cycle: fieldTwo, then
                    // autoCompleteField, then fieldOne, then fieldThree, then back to fieldTwo.
                    // When none of them has focus, it starts at fieldTwo.
                    if (fieldTwo.hasFocus()) {
                        autoCompleteField.requestFocus()
                    } else if (autoCompleteField.hasFocus()) {
                        fieldOne.requestFocus()
                    } else if (fieldOne.hasFocus()) {
                        fieldThree.requestFocus()
                    } else {
                        fieldTwo.requestFocus()
                    }
                } else if (s.lowercase(Locale.getDefault())
                        .contains(resources.getString(R.string.text_save).lowercase(Locale.getDefault()))
                ) {
                    // Saving is handed to the item controller from the base fragment; this
                    // fragment does not write anything itself here.
                    iItemController.onItemSaved()
                }
                return
            }
            // The spoken text after the label becomes the field value.
            val text = s.substring(resources.getString(labelRes).length, s.length)
            target.setText(text)
        }
    }

    private fun launchCamera() {
        // Passes the board's current view mode under "VIEWED_FROM", so the camera screen knows
        // which side is being captured.
        val cameraIntent = Intent(requireContext(), CameraActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("VIEWED_FROM", sketchBoardViewModel.viewMode)
        cameraIntent.putExtras(bundle)
        cameraLauncher?.launch(cameraIntent)
    }

    /**
     * Needs binding and sketchBoardViewModel to be set already; onViewCreated calls setupFragment
     * first for this reason. The listeners look up the view model when they fire, not when they
     * are attached.
     */
    private fun setupListeners() {
        binding?.run {
            val arrayLoc: Array<String> = resources.getStringArray(R.array.Location)
            // The location field suggests entries from the Location string array as the user
            // types.
            autoCompleteField.setAdapter(
                ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, arrayLoc)
            )
            autoCompleteField.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view1, i, l ->
                onLocationItemSelected(this, adapterView, view1, i, l)
            }
            // Focusing the material or viewed-from field opens its pick list at once, so the field
            // is filled by choosing rather than typing.
            fieldOne.onFocusChangeListener = View.OnFocusChangeListener { view, z -> onMaterialFocus(this, view, z) }
            fieldThree.onFocusChangeListener = View.OnFocusChangeListener { view, z -> onViewedFromFocus(this, view, z) }
            fieldTwo.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Empty text is ignored. Clearing fieldTwo keeps the last non-empty title in
                    // sketchInfo rather than blanking it.
                    if (editable != null && editable.toString().isNotEmpty()) {
                        sketchBoardViewModel.sketchInfo.title = editable.toString()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                }
            })
            fieldThree.setOnClickListener(fragment)
            // A null key listener stops keyboard input on fieldThree and fieldOne. Their values
            // change only through the pick lists opened on click or focus.
            fieldThree.setKeyListener(null)
            fieldOne.setOnClickListener(fragment)
            fieldOne.setKeyListener(null)
            rowTwo.setOnClickListener(fragment)
            rowThree.setOnClickListener(fragment)
            rowTwelve.setOnClickListener(fragment)
            rowThirteen.setOnClickListener(fragment)
            rowEight.setOnClickListener(fragment)
            rowSix.setOnClickListener(fragment)
            rowOne.setOnClickListener(fragment)
            rowFour.setOnClickListener(fragment)
            rowFive.setOnClickListener(fragment)
            rowNine.setOnClickListener(fragment)
            contentLayout.setOnClickListener(fragment)
            sketchBoard.setOnClickListener(fragment)
            seekBarOne.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
                    // The brush size is twice the seek bar progress: progress 10 gives a size of
                    // 20f. The eraser below uses the progress value unchanged.
                    sketchBoardViewModel.setBrushSize(i * 2.0f)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            seekBarTwo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
                    sketchBoardViewModel.setEraserSize(i.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    /**
     * Only gaining focus (z true) acts. The chosen title comes back through onItemClick with the
     * VIEWED_FROM list type, and the tool panel is hidden first so it does not sit over the
     * dialog.
     */
    private fun onViewedFromFocus(binding: SketchEditorBinding, view: View, z: Boolean) {
        if (z) {
            binding.cardPanel.visibility = View.GONE
            val requireActivity = requireActivity()
            val str = resources.getString(R.string.text_viewed_from)
            val items = ViewSide.listTitles(requireContext())
            dialogHelper.showCustomListDialog(requireActivity, str, items, SettingKey.VIEWED_FROM.ordinal, fragment)
        }
    }

    private fun onLocationItemSelected(binding: SketchEditorBinding, adapterView: AdapterView<*>, view: View, i: Int, j: Long) {
        // Copies the field's whole current text into notes; the adapter position and id are not
        // used.
        sketchBoardViewModel.sketchInfo.notes = binding.autoCompleteField.text.toString()
    }

    /**
     * The list shows the view model's materialPaths, filled by loadMaterialPaths in setupFragment.
     * The pick returns through onItemClick with the MATERIAL list type.
     */
    private fun onMaterialFocus(binding: SketchEditorBinding, view: View, z: Boolean) {
        if (z) {
            binding.cardPanel.visibility = View.GONE
            val requireActivity = requireActivity()
            val str = resources.getString(R.string.text_material)
            val paths = sketchBoardViewModel.materialPaths
            dialogHelper.showCustomListDialog(requireActivity, str, paths, SettingKey.MATERIAL.ordinal, fragment)
        }
    }

    /**
     * Runs from a 50 ms post, so the board's width and height reflect layout before they size the
     * model. Rendering then uses the project name from the shared item model.
     */
    private fun onBoardLaidOut(binding: SketchEditorBinding) {
        sketchBoardViewModel.setSize(binding.sketchBoard.width, binding.sketchBoard.height)
        CoroutineScope(Dispatchers.Main).launch {
            sketchBoardViewModel.renderBitmaps(itemActivityViewModel.projectName)
        }
    }

    /**
     * Re-renders the board bitmaps for the project without resizing. Used after the viewed side
     * changes.
     */
    private fun reloadBoardBitmaps() {
        CoroutineScope(Dispatchers.Main).launch {
            sketchBoardViewModel.renderBitmaps(itemActivityViewModel.projectName)
        }
    }

    /**
     * The loaded item becomes the board's sketchInfo, which the field listeners later write into.
     * A null quantity falls back to the PVCWHITE material id for the label. The item's status
     * picks the viewed side to open. The second title shows the sheet count after
     * AppUtilities.validateItemNumber.
     */
    private fun onItemLoaded(measure: MeasureSettings) {
        binding?.run {
            sketchBoardViewModel.sketchInfo = measure
            autoCompleteField.setText(measure.notes)
            fieldTwo.setText(measure.title)
            fieldOne.setText(FrameMaterial.getLabelForTypeId(
                requireContext(),
                measure.quantity ?: FrameMaterial.PVCWHITE.getTypeId()
            ))
            fieldThree.setText(ViewSide.getTitleById(requireContext(), measure.status))
            sketchBoardViewModel.openItemView(measure.status, itemActivityViewModel.projectName)
            iItemController.setTitle2(AppUtilities.validateItemNumber(measure.sheetCount.toString()))
        }
    }


    /**
     * Called by ColorPickerAdapter when a swatch is tapped; only the brush colour changes.
     */
    override fun onColorSelected(colorCode: Int) {
        sketchBoardViewModel.setBrushColor(colorCode)
    }

    override fun onPause() {
        super.onPause()
        // When the shared model is already saving, this skips the capture and save. Otherwise the
        // board image is captured and its save is launched before the item's notes are copied and
        // the item save is launched.
        if (!itemActivityViewModel.saving) {
            captureBoardBitmap()
            val sketchNumber = itemActivityViewModel.item
            sketchNumber.notes = binding?.autoCompleteField?.text.toString()
            CoroutineScope(Dispatchers.Main).launch {
                itemActivityViewModel.saveItemInternal()
            }
        }
    }

    /**
     * createBitmap rejects a zero width or height, so this needs a laid-out board. layout() with
     * the view's own bounds followed by draw() renders the background image and the strokes at
     * their current size into the ARGB_8888 bitmap. The bitmap is then saved in a main-thread
     * coroutine.
     */
    private fun captureBoardBitmap() {
        binding?.run {
            val createBitmap = Bitmap.createBitmap(
                sketchBoard.width,
                sketchBoard.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(createBitmap)
            sketchBoard.layout(
                sketchBoard.left,
                sketchBoard.top,
                sketchBoard.right,
                sketchBoard.bottom
            )
            sketchBoard.draw(canvas)
            CoroutineScope(Dispatchers.Main).launch {
                sketchBoardViewModel.saveBitmap(createBitmap)
            }
        }
    }

    /**
     * A null URI is ignored. An IOException from importing is printed and otherwise dropped, so
     * the board keeps its previous background.
     */
    private fun handleImageUri(imageUri: Uri?) {
        imageUri?.let {
            try {
                sketchBoardViewModel.importImage(it, itemActivityViewModel.projectName)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Activity-result launchers have to be registered before the fragment is started, which is why
     * onCreate calls this rather than a click handler.
     */
    private fun registerActivityLaunchers() {
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleCameraResult(result)
        }
        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleGalleryResult(result)
        }
    }

    /**
     * The alert has an empty title and cannot be cancelled (false). Only the positive button acts.
     * It clears through clearLastAction, re-applies the adapter's selected colour to the brush,
     * and hides the colour list and both size rows.
     */
    private fun showClearConfirmation() {
        binding?.run {
            val requireActivity = requireActivity()
            val str = ""
            val message = resources.getString(R.string.are_you_sure_you_want_to_clear_all)
            val positiveLabel = resources.getString(R.string.text_yes)
            val negativeLabel = resources.getString(R.string.text_no)
            dialogHelper.showAlertDialog(requireActivity, str, message, positiveLabel,
                negativeLabel, null, false, object : DialogHelper.AlertCallback {

                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                            sketchBoardViewModel.clearLastAction()
                            sketchBoardViewModel.setBrushColor(sketchBoardColorsAdapter.getSelectedColor())
                            list.visibility = View.GONE
                            rowEleven.visibility = View.GONE
                            rowTen.visibility = View.GONE
                        }
                    }
                })
        }
    }

    /**
     * Used when the board already shows an image, so the user confirms before it is replaced or
     * removed. Only the positive button acts.
     */
    private fun showReplaceImageConfirmation(from: ImageSourceAction, message: String) {
        val requireActivity = requireActivity()
        dialogHelper.showAlertDialog(requireActivity, "", message, resources.getString(R.string.text_yes), resources.getString(R.string.text_no), null, false, object : DialogHelper.AlertCallback {
            override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                    when (from) {
                        ImageSourceAction.CAMERA_CLICK -> {
                            // 0 is PackageManager.PERMISSION_GRANTED. Without the camera
                            // permission, request code 1 is used and onRequestPermissionsResult
                            // starts the camera once it is granted.
                            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != 0) {
                                requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
                            } else {
                                launchCamera()
                            }
                        }
                        ImageSourceAction.GALLERY_CLICK -> openGallery()
                        ImageSourceAction.REMOVE_IMAGE_CLICK -> sketchBoardViewModel.deleteImage()
                        else -> {}
                    }
                }
            }
        })
    }



    /**
     * Pushes the model's board data into the view whenever boardLiveData changes.
     */
    private fun onSketchBoardUpdated(sketchBoard: DrawingBoard) {
        binding?.let {
            it.sketchBoard.setSketchBoardData(sketchBoard)
        }
    }

    /**
     * A null bitmap means no background image: the drawable is removed and the board returns to
     * plain white.
     */
    private fun onBackgroundBitmapChanged(bitmap: Bitmap?) {
        binding?.run {
            if (bitmap != null) {
                sketchBoard.background = BitmapDrawable(resources, bitmap)
            } else {
                sketchBoard.background = null
                sketchBoard.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * The order matters here. dialogHelper and the colour adapter must exist before any listener
     * fires. The activity-scoped models share the item and speech results with the host. The
     * fragment-scoped board model is set up last, and every observer follows viewLifecycleOwner.
     */
    private fun setupFragment() {
        dialogHelper = DialogHelper(requireContext())
        binding?.run {
            // The colour swatches scroll horizontally. The adapter gets the colour array and this
            // fragment as its click listener.
            this.list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            sketchBoardColorsAdapter = ColorPickerAdapter(
                resources.getIntArray(R.array.array_sketchBoard_color), fragment
            )
            list.adapter = sketchBoardColorsAdapter
            sketchBoard.setBackgroundColor(Color.WHITE)
            sketchBoard.setSketchBoardTouchListener(fragment)
        }
        itemActivityViewModel = ViewModelProvider(requireActivity()).get(ItemActivityViewModel::class.java)
        speechRecognitionViewModel = ViewModelProvider(requireActivity()).get(SpeechRecognizerViewModel::class.java)
        itemActivityViewModel.itemLiveData.observe(viewLifecycleOwner, itemObserver)
        speechRecognitionViewModel.resultLiveData.observe(viewLifecycleOwner, speechObserver)
        // Created through ViewModelProvider(fragment), so it survives configuration changes of
        // this fragment and uses the empty creation extras declared above.
        sketchBoardViewModel = ViewModelProvider(fragment)[SketchBoardViewModel::class.java]
        sketchBoardViewModel.boardLiveData.observe(viewLifecycleOwner, sketchBoardDataObserver)
        sketchBoardViewModel.bitmapLiveData.observe(viewLifecycleOwner, sketchBoardUpdateObserver)
        // markModified runs only on the first setup for this model, because isModified stays set
        // on later view creations. The 50 ms post lets the board finish layout before
        // onBoardLaidOut reads its size.
        binding?.let { b ->
            if (!sketchBoardViewModel.isModified) {
                val i = resources.configuration.orientation
                sketchBoardViewModel.markModified()
            }
            b.sketchBoard.postDelayed({ onBoardLaidOut(b) }, 50)
            sketchBoardViewModel.loadMaterialPaths(requireContext())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val allGranted = PermissionHelper.allPermissionsGranted(grantResults)
        val shouldShowRationale = PermissionHelper.shouldShowPermissionRationale(requireActivity(), permissions)
        // Request code 1 is the camera request. Granted starts the camera. Denied without a
        // rationale shows an alert whose positive button opens app settings if still not granted. Denied
        // with a rationale opens the permission dialog when the item is dirty, and otherwise only
        // marks it dirty.
        if (requestCode == 1) {
            if (allGranted) {
                launchCamera()
            } else if (!shouldShowRationale) {
                val requireActivity = requireActivity()
                val str = resources.getString(R.string.camera)
                val message = resources.getString(R.string.alert_msg_camera)
                dialogHelper.showAlertDialog(requireActivity, str, message, resources.getString(R.string.text_setting), resources.getString(R.string.text_ok), null, false, object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        // The permission is checked again on the click, so app settings open only
                        // while the camera is still denied.
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != 0) {
                            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            settingsIntent.data = Uri.fromParts("package", requireActivity().packageName, null as String?)
                            startActivity(settingsIntent)
                        }
                    }
                })
            } else if (itemActivityViewModel.isDirty()) {
                val message = resources.getString(R.string.camera)
                // The camera string is the dialog message. The granted callback opens this app's
                // details page in system settings; the denied callback does nothing.
                dialogHelper.requestStoragePermission(message, requireActivity(), object : DialogHelper.PermissionCallback {

                    override fun onPermissionGranted() {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", requireActivity().packageName, null as String?)
                        intent.data = uri
                        startActivity(intent)
                    }

                    override fun onPermissionDenied() {
                    }
                })
            } else {
                // Records the denial so the next denial with a rationale takes the dialog branch
                // above.
                itemActivityViewModel.setDirty(true)
            }
        }
    }

    /**
     * setupFragment must come before setupListeners, because the listeners need the binding-backed
     * adapter, dialogHelper and view models it sets up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
        setupListeners()
    }

    /**
     * listType is the SettingKey ordinal passed when the list was opened and decides which field
     * the chosen title fills. The dialog is dismissed in every case, even when the binding is
     * already gone.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        binding?.run {
            if (listType == SettingKey.MATERIAL.ordinal) {
                fieldOne.setText(title)
                // The stored material is the type id found for the chosen label, not the label
                // text.
                sketchBoardViewModel.sketchInfo.quantity = FrameMaterial.findTypeIdByLabel(requireContext(), title)
            } else if (listType == SettingKey.LOCATION.ordinal) {
                autoCompleteField.setText(title)
                sketchBoardViewModel.sketchInfo.notes = title
            } else if (listType == SettingKey.VIEWED_FROM.ordinal) {
                // The current side's drawing is captured and saved before the board is reset. The
                // reset and the seek bar, colour and panel defaults then make the new side start
                // from the same state.
                captureBoardBitmap()
                sketchBoardViewModel.resetBoard()
                seekBarOne.progress = 0
                seekBarTwo.progress = 0
                sketchBoardColorsAdapter.selectPosition(0)
                list.visibility = View.GONE
                cardPanel.visibility = View.GONE
                rowEleven.visibility = View.GONE
                rowTen.visibility = View.GONE
                fieldThree.setText(title)
                // The side id is resolved from the chosen title. It is stored in sketchInfo and
                // used to open that side's view; the bitmaps are reloaded after a 50 ms delay.
                sketchBoardViewModel.sketchInfo.status = ViewSide.findIdByTitle(requireContext(), title)
                sketchBoardViewModel.openItemView(ViewSide.findIdByTitle(requireContext(), title), itemActivityViewModel.projectName)
                sketchBoard.postDelayed({
                    reloadBoardBitmaps()
                }, 50)
                // Logs which side is now shown, using viewMode after openItemView has run.
                AnalyticsTracker.logEvent(if (sketchBoardViewModel.viewMode == ViewSide.INSIDE.id) "ITEM_INSIDE_VIEW" else "ITEM_OUTSIDE_VIEW")
            }
        }
        dialogHelper.dismissIfShowing()
    }

    /**
     * Any stroke on the board hides the option panel so it does not cover the drawing.
     */
    override fun onStrokeStarted() {
        binding?.run {
            if (cardPanel.visibility == View.VISIBLE) {
                cardPanel.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerActivityLaunchers()
    }

    /**
     * Each tool row opens its own panel and hides the others. The colour list, rowEleven, rowTen
     * and cardPanel are kept from showing together, and pressing the same row again hides its
     * panel.
     */
    override fun onClick(view: View?) {
        binding?.run {
            if (view == null) return
            when {
                view === autoCompleteField -> {
                    cardPanel.visibility = View.GONE
                    val requireActivity = requireActivity()
                    val str = resources.getString(R.string.text_location)
                    val stringArray = resources.getStringArray(R.array.Location)
                    dialogHelper.showCustomListDialog(requireActivity, str, stringArray.toMutableList(), SettingKey.LOCATION.ordinal, fragment)
                    return
                }
                view === fieldOne -> {
                    cardPanel.visibility = View.GONE
                    val requireActivity2 = requireActivity()
                    val str = resources.getString(R.string.text_material)
                    val paths = sketchBoardViewModel.materialPaths
                    dialogHelper.showCustomListDialog(requireActivity2, str, paths, SettingKey.MATERIAL.ordinal, fragment)
                    return
                }
                view === fieldThree -> {
                    cardPanel.visibility = View.GONE
                    val requireActivity = requireActivity()
                    val str = resources.getString(R.string.text_viewed_from)
                    val stringArray2 = resources.getStringArray(R.array.ViewedFrom)
                    dialogHelper.showCustomListDialog(requireActivity, str, stringArray2.toMutableList(), SettingKey.VIEWED_FROM.ordinal, fragment)
                    return
                }
                view === rowTwo -> {
                    // Opening the colour list also returns the tool to drawing, with the adapter's
                    // currently selected colour.
                    sketchBoardViewModel.setBrushColor(sketchBoardColorsAdapter.getSelectedColor())
                    if (list.visibility == View.VISIBLE) {
                        list.visibility = View.GONE
                    } else {
                        list.visibility = View.VISIBLE
                    }
                    cardPanel.visibility = View.GONE
                    rowEleven.visibility = View.GONE
                    rowTen.visibility = View.GONE
                }
                view === rowThree -> {
                    // The rowThree button resets the brush through the model and toggles
                    // rowEleven, which the other branches hide.
                    sketchBoardViewModel.resetBrush()
                    list.visibility = View.GONE
                    cardPanel.visibility = View.GONE
                    if (rowEleven.visibility == View.VISIBLE) {
                        rowEleven.visibility = View.GONE
                    } else {
                        rowEleven.visibility = View.VISIBLE
                    }
                    rowTen.visibility = View.GONE
                }
                view === rowTwelve -> {
                    sketchBoardViewModel.setBrushColor(sketchBoardColorsAdapter.getSelectedColor())
                    list.visibility = View.GONE
                    rowEleven.visibility = View.GONE
                    cardPanel.visibility = View.GONE
                    if (rowTen.visibility == View.VISIBLE) {
                        rowTen.visibility = View.GONE
                    } else {
                        rowTen.visibility = View.VISIBLE
                    }
                }
                view === rowThirteen -> {
                    // redo() reports whether another redo remains, which sets iconEnd to "#FFFFFF"
                    // or "#B4B4B4". After a redo an undo is always possible, so iconStart is set
                    // to "#FFFFFF".
                    iconEnd.setColorFilter(if (sketchBoardViewModel.redo()) Color.parseColor("#FFFFFF") else Color.parseColor("#B4B4B4"))
                    iconStart.setColorFilter(Color.parseColor("#FFFFFF"))
                    list.visibility = View.GONE
                    rowEleven.visibility = View.GONE
                    rowTen.visibility = View.GONE
                    cardPanel.visibility = View.GONE
                }
                view === rowEight -> {
                    // The mirror of redo: undo() decides iconStart's tint, and iconEnd is set to
                    // "#FFFFFF" because something can now be redone.
                    iconStart.setColorFilter(if (sketchBoardViewModel.undo()) Color.parseColor("#FFFFFF") else Color.parseColor("#B4B4B4"))
                    iconEnd.setColorFilter(Color.parseColor("#FFFFFF"))
                    list.visibility = View.GONE
                    rowEleven.visibility = View.GONE
                    rowTen.visibility = View.GONE
                    cardPanel.visibility = View.GONE
                }
                view === rowFour -> {
                    // With no image yet, the camera starts at once, or after the permission
                    // request when not granted. With an image, the user must confirm the
                    // replacement first.
                    if (sketchBoardViewModel.getDisplayedBitmap() == null) {
                        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != 0) {
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
                        } else {
                            launchCamera()
                        }
                    } else {
                        showReplaceImageConfirmation(ImageSourceAction.CAMERA_CLICK, resources.getString(R.string.are_you_sure_you_want_to_replace_image))
                    }
                    cardPanel.visibility = View.GONE
                }
                view === rowFive -> {
                    if (sketchBoardViewModel.getDisplayedBitmap() == null) {
                        openGallery()
                    } else {
                        showReplaceImageConfirmation(ImageSourceAction.GALLERY_CLICK, resources.getString(R.string.are_you_sure_you_want_to_replace_image))
                    }
                    cardPanel.visibility = View.GONE
                }
                view === rowNine -> {
                    // Removing is offered only when an image is shown; otherwise the tap only
                    // hides the panel.
                    if (sketchBoardViewModel.getDisplayedBitmap() != null) {
                        showReplaceImageConfirmation(ImageSourceAction.REMOVE_IMAGE_CLICK, resources.getString(R.string.are_you_sure_you_want_to_remove_image))
                    }
                    cardPanel.visibility = View.GONE
                }
                view === rowSix -> {
                    if (cardPanel.visibility == View.VISIBLE) {
                        cardPanel.visibility = View.GONE
                    } else {
                        cardPanel.visibility = View.VISIBLE
                    }
                    list.visibility = View.GONE
                    rowEleven.visibility = View.GONE
                    rowTen.visibility = View.GONE
                    return
                }
                // Taps on the board or the surrounding layout only close an open option panel.
                view === sketchBoard -> {
                    if (cardPanel.visibility == View.VISIBLE) {
                        cardPanel.visibility = View.GONE
                        return
                    }
                    return
                }
                view === contentLayout -> {
                    if (cardPanel.visibility == View.VISIBLE) {
                        cardPanel.visibility = View.GONE
                        return
                    }
                    return
                }
                view === rowOne -> {
                    showClearConfirmation()
                    return
                }
                else -> return
            }
        }
    }

    /**
     * The board view reports the undo and redo availability after each change. The icons show
     * "#FFFFFF" when the action is available and "#B4B4B4" when not.
     */
    override fun onHistoryChanged(isUndoEnable: Boolean, isRedoEnable: Boolean) {
        binding?.run {
            iconStart.setColorFilter(if (isUndoEnable) Color.parseColor("#FFFFFF") else Color.parseColor("#B4B4B4"))
            iconEnd.setColorFilter(if (isRedoEnable) Color.parseColor("#FFFFFF") else Color.parseColor("#B4B4B4"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SketchEditorBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    /**
     * sketchBoardViewModel is set last in setupFragment, after both activity-scoped models. Its
     * being initialized therefore means every observer below was registered, and a fragment whose
     * view was never created skips the removal.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::sketchBoardViewModel.isInitialized) {
            itemActivityViewModel.itemLiveData.removeObserver(itemObserver)
            speechRecognitionViewModel.resultLiveData.removeObserver(speechObserver)
            sketchBoardViewModel.boardLiveData.removeObserver(sketchBoardDataObserver)
            sketchBoardViewModel.bitmapLiveData.removeObserver(sketchBoardUpdateObserver)
        }
        cameraLauncher = null
        galleryLauncher = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding?. call in the callbacks above becomes a no-op until a new view
        // is created.
        binding = null
    }

    /**
     * Each function only forwards to the named private handler on the given fragment instance,
     * giving callers outside the class a static entry point to it.
     */
    companion object {
        /** The camera's result, for ImageDataObserver. */
        @JvmStatic
        fun onCameraResult(fragment: SketchBoardFragment, result: ActivityResult) = fragment.handleCameraResult(result)

        /** The gallery's result, for ImageDataObserver. */
        @JvmStatic
        fun onGalleryResult(fragment: SketchBoardFragment, result: ActivityResult) = fragment.handleGalleryResult(result)

        /** The loaded item, for ImageDataObserver. */
        @JvmStatic
        fun onItemLoadedChange(fragment: SketchBoardFragment, measure: MeasureSettings) = fragment.onItemLoaded(measure)

        /** The sketch board's data, for ImageDataObserver. */
        @JvmStatic
        fun onSketchBoardUpdatedChange(fragment: SketchBoardFragment, board: DrawingBoard) = fragment.onSketchBoardUpdated(board)

        /** The background bitmap, for ImageDataObserver. */
        @JvmStatic
        fun onBitmapReady(fragment: SketchBoardFragment, bitmap: Bitmap?) = fragment.onBackgroundBitmapChanged(bitmap)

        /** A recognised phrase for the label, for ImageDataObserver. */
        @JvmStatic
        fun onLabelTextChanged(fragment: SketchBoardFragment, text: String?) = fragment.applyLabelText(text)

        /** A location picked from the dropdown, for ItemListItemClickListener. */
        @JvmStatic
        fun onLocationItemSelectedChange(
            fragment: SketchBoardFragment,
            binding: SketchEditorBinding,
            adapterView: AdapterView<*>,
            view: View,
            i: Int,
            j: Long
        ) = fragment.onLocationItemSelected(binding, adapterView, view, i, j)

        /** Focus on the material field, for MultiFocusListener. */
        @JvmStatic
        fun onMaterialFocusChange(fragment: SketchBoardFragment, binding: SketchEditorBinding, view: View, hasFocus: Boolean) =
            fragment.onMaterialFocus(binding, view, hasFocus)

        /** Focus on the viewed-from field, for MultiFocusListener. */
        @JvmStatic
        fun onViewedFromFocusChange(fragment: SketchBoardFragment, binding: SketchEditorBinding, view: View, hasFocus: Boolean) =
            fragment.onViewedFromFocus(binding, view, hasFocus)
    }
}

/** Whether the camera permission was refused once: the next request opens the app's settings. */
@JvmName("alias1_isDirty")
private fun ItemActivityViewModel.isDirty(): Boolean = cameraPermissionDenied
/**
 * Writes the same cameraPermissionDenied flag that isDirty reads. The distinct JVM names keep
 * these private extensions from clashing with other members of the same names.
 */
@JvmName("alias2_setDirty")
private fun ItemActivityViewModel.setDirty(denied: Boolean) {
    cameraPermissionDenied = denied
}
