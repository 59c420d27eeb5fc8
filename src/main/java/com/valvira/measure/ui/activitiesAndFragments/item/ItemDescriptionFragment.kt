/*
 * Drives an item's description form: room name, unit and comment text fields, a read-only system
 * picker, pricing extras, audio notes and dictated text. Three activity-scoped view models supply
 * data through LiveData, watched by ItemResultObserver instances that differ only by an integer
 * code. Five views get ItemClickListener instances coded 0 to 4, and the companion's dispatch
 * methods each take the target fragment and apply one kind of result or click to it. Everything is
 * wired in onViewCreated, so binding, dialogHelper and the view model fields must be set before
 * any handler runs. onPause writes the form back, saving pricing-extra records only after the
 * item's deleteItem call has finished, then saving the item.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import api.model.Product
import app.binding.ActionFormBinding
import app.measure.model.ExportRecord
import app.measure.model.MeasureSettings
import app.measure.model.ProjectInfo
import app.measure.model.SyncRecord
import app.model.AnalyticsEvent
import app.model.IntentExtraKey
import app.model.SettingKey
import app.screen.ScreenType
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.DescriptionTabViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.speech.SpeechDictation
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.ui.activitiesAndFragments.SoundRecorder

/**
 * Acts as its own listener for the system list dialog, the pricing-extra dialog and clicks on
 * noteInput.
 */
class ItemDescriptionFragment : ItemBaseFragment(), DialogHelper.ExtraListCallback, View.OnClickListener, TextListAdapter.TextItemListener {
    /**
     * Stays 0 until dispatchItemLoaded copies measurementId into it; onPause, onDestroy and
     * dispatchExtraSettingsLoaded use whatever value it holds at that moment.
     */
    var itemId: Long = 0
    lateinit var dialogHelper: DialogHelper
    private lateinit var descriptionTabViewModel: DescriptionTabViewModel
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    /**
     * Null before onCreateView and after onDestroyView, so every use goes through a safe call or
     * an early return.
     */
    private var binding: ActionFormBinding? = null
    private var audioRecorderLauncher : ActivityResultLauncher<Intent>? = null
    private var importDescriptionLauncher : ActivityResultLauncher<Intent>? = null

    private var productSettings: MutableList<ExportRecord> = ArrayList()
    /**
     * Rebuilt from extraSettings on every onPause and handed to savePricingExtras.
     */
    private var itemExtras: MutableList<SyncRecord> = ArrayList()
    /**
     * Its entries' synced and active flags are changed in place by dispatchItemExtrasLoaded, then
     * read by onPause, updateDescriptionsFromExtras and the extra-list dialog.
     */
    private var extraSettings: List<ProjectInfo> = ArrayList()

    /**
     * Kept as fields because LiveData.removeObserver needs the same instance that was registered,
     * which onDestroy relies on.
     */
    private val productListObserver = ItemResultObserver(this, 9)
    private val extraSettingsObserver = ItemResultObserver(this, 5)
    private val loadedDescriptionObserver = ItemResultObserver(this, 3)
    private val descriptionTabsObserver = ItemResultObserver(this, 4)
    private val enabledObserver = ItemResultObserver(this, 6)
    private val speechResultObserver = ItemResultObserver(this, 7)
    private val speechStateObserver = ItemResultObserver(this, 8)
    private val productDescriptionObserver = ItemResultObserver(this, 2)

    /**
     * Gives view models created with this fragment as owner no creation extras; the three used
     * here are created with the activity as owner instead.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onItemClick(title: String, position: Int, listType: Int) {
        // Only selections from the system list are handled; any other list type is ignored.
        if (listType == SettingKey.SYSTEM.ordinal) {
            dialogHelper.dismissIfShowing()

            binding?.noteInput?.setText(title)

            val m = itemActivityViewModel
            // Position 0 is the select_system header that dispatchProductListLoaded puts first, so
            // choosing it clears the item's system data.
            if (position == 0) {
                m.item.label = ""
                m.item.roomName = ""
                m.item.minValue = 0f
                binding?.nameInput?.setText(m.item.roomName)
            } else {
                val v = m.systemsLiveData.value
                val systems = v as ArrayList<Product>?
                if (systems != null && systems.size >= position) {
                    val idx = position - 1
                    m.item.label = systems[idx].productNo
                    m.item.roomName = systems[idx].note
                    binding?.nameInput?.setText(m.item.roomName)
                    // The lites are rebuilt only once a solution has been loaded.
                    if (m.solutionLiveData.value != null) {
                        m.buildLites(false)
                    }
                }
            }
        }
    }

    override fun onExtraListSelected(listType: Int, list: List<ProjectInfo>) {
        // Replaces the whole list with the dialog's result and rebuilds the notes and description
        // summaries from it.
        if (listType == SettingKey.EXTRA_SETTING.ordinal) {
            extraSettings = list
            updateDescriptionsFromExtras()
        }
    }

    override fun onClick(v: View?) {
        if (v == binding?.noteInput) {
            // Without a frame catalog id, a click on the note field does nothing.
            if (AppUtilities.getFrameCatalogId().isNotEmpty() ) {

                val act = requireActivity()
                val title = resources.getString(R.string.system)

                // The dialog lists catalogHeaderIds, whose first entry is the header, so positions
                // match those decoded in onItemClick.
                dialogHelper.showCustomListDialog(
                    act,
                    title,
                    itemActivityViewModel.catalogHeaderIds.toList(),
                    SettingKey.SYSTEM.ordinal,
                    this
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActionFormBinding.inflate(layoutInflater, container, false)
        val b = binding
        // The scroll container, not the binding's own root, is returned as the fragment's view.
        return b?.scrollRoot
    }

    override fun onDestroy() {
        super.onDestroy()

        // Every observer is removed by hand here, even though each was registered against
        // viewLifecycleOwner.
        itemActivityViewModel.itemLiveData.removeObserver(enabledObserver)
        descriptionTabViewModel.loadPricing().removeObserver(extraSettingsObserver)
        descriptionTabViewModel.fileExists.removeObserver(descriptionTabsObserver)
        speechRecognitionViewModel.resultLiveData.removeObserver(speechResultObserver)
        descriptionTabViewModel.result.removeObserver(speechStateObserver)
        itemActivityViewModel.systemsLiveData.removeObserver(productListObserver)

        // Detach the item data observer if it is still registered
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main dispatcher after onDestroy has returned; the item-data observer is
            // removed only if the LiveData still has observers.
            val itemLiveData = descriptionTabViewModel.loadItemData(itemId)
            if (itemLiveData.hasObservers()) {
                descriptionTabViewModel.loadItemData(itemId)
                    .removeObserver(loadedDescriptionObserver)
            }
        }

        // With a null quantity, dispatchItemLoaded never registered the materials observer, so
        // there is nothing to remove.
        val sc = itemActivityViewModel.item.quantity
        if (sc != null && descriptionTabViewModel.loadMaterials(sc.toInt()).hasObservers())
            descriptionTabViewModel.loadMaterials(sc.toInt()).removeObserver(productDescriptionObserver)

        // Once cleared, the safe-call launches in the audio and import methods do nothing.
        audioRecorderLauncher = null
        importDescriptionLauncher = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dispatch methods called after this point return early or skip their view updates.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Disabling the note field while paused stops the system dialog from being reopened; any
        // open dialog is closed.
        binding?.let {
            it.noteInput.isEnabled = false
            it.noteInput.isFocusable = false
            dialogHelper.dismissIfShowing()
        }

        // Delete item
        val deleting = CoroutineScope(Dispatchers.Main).launch {
            // Launched on Main, so it runs after onPause returns; its Job is kept so the pricing
            // save can wait for it.
            descriptionTabViewModel.deleteItem(itemId)
        }

        // Prepare prices
        itemExtras = ArrayList()
        // Each extra can yield zero, one or two records: synced and active gives a deleted=true
        // record followed by a deleted=false one, and neither flag gives none.
        for (i in extraSettings) {
            if (i.synced) {
                val c = SyncRecord()
                c.syncedAt = i.projectId
                c.updatedAt = itemId
                c.deleted = true
                itemExtras.add(c)
            }
            if (i.active) {
                val c = SyncRecord()
                c.syncedAt = i.projectId
                c.updatedAt = itemId
                c.deleted = false
                itemExtras.add(c)
            }
        }

        // Save prices
        CoroutineScope(Dispatchers.Main).launch {
            // Once the old rows are gone, or the delete could remove the new ones.
            deleting.join()
            // Reads itemExtras as it is when the coroutine resumes after the join.
            descriptionTabViewModel.savePricingExtras(itemExtras)
        }

        // Copy the text fields into the item
        val i = itemActivityViewModel.item
        // The fields map nameInput to roomName, emailInput to unitName and phoneInput to comment;
        // the copy happens synchronously, before the launched save runs.
        i.roomName = binding?.nameInput?.text.toString()
        i.unitName = binding?.emailInput?.text.toString()
        i.comment = binding?.phoneInput?.text.toString()

        // Skips the save while the view model reports a save already in progress.
        if (!itemActivityViewModel.saving) {
            // Save item
            CoroutineScope(Dispatchers.Main).launch {
                itemActivityViewModel.saveItemInternal()
            }
        }

        // Speech recognition is stopped on pause only when dictation is enabled.
        if (SpeechDictation.isEnabled()) {
            speechRecognitionViewModel.stopRecognizing()
        }

    }

    override fun onResume() {

        super.onResume()

        iItemController.onItemSaved()

        binding?.let {
            it.noteInput.isEnabled = true
            it.noteInput.isFocusable = true
            dialogHelper.dismissIfShowing()
        }

        // Refreshes the system text from the current item, since the label or product list may
        // have changed while paused.
        updateProductDescription(itemActivityViewModel.item)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup ViewModels
        setupViewModels()
        // Setup listeners
        setupListeners()
    }

    private fun setupViewModels() {
        // If the fragment has no activity, nothing here is set and the lateinit fields stay unset,
        // so later handlers would fail.
        activity?.let { act ->
            // Activity-scoped ViewModels
            descriptionTabViewModel = ViewModelProvider(act).get(DescriptionTabViewModel::class.java)
            speechRecognitionViewModel = ViewModelProvider(act).get(SpeechRecognizerViewModel::class.java)
            itemActivityViewModel = ViewModelProvider(act).get(ItemActivityViewModel::class.java)

            // Observe data changes
            itemActivityViewModel.itemLiveData.observe(viewLifecycleOwner, enabledObserver)
            descriptionTabViewModel.loadPricing().observe(viewLifecycleOwner, extraSettingsObserver)

            // dialogHelper exists only after this line; onPause, onResume and onItemClick all use
            // it.
            dialogHelper = DialogHelper(act)

            // Subscribe to other relevant LiveData
            descriptionTabViewModel.fileExists.observe(viewLifecycleOwner, descriptionTabsObserver)
            speechRecognitionViewModel.resultLiveData.observe(viewLifecycleOwner, speechResultObserver)
            descriptionTabViewModel.result.observe(viewLifecycleOwner, speechStateObserver)
            itemActivityViewModel.systemsLiveData.observe(viewLifecycleOwner, productListObserver)
        }

        AnalyticsTracker.trackScreen(ScreenType.ITEM_DESCRIPTION_SCREEN.name)

        // The note layout is hidden by default and shown only for a verified user with a stored
        // frame catalog id.
        binding?.noteLayout?.visibility = View.GONE
        if (AppUtilities.isUserVerified() &&
            PreferenceHelper.getString(
                "pref_key_frame_catalog_id",
                ""
            ).isNotEmpty()
        ) {
            binding?.noteLayout?.visibility = View.VISIBLE
        }
    }

    private fun setupListeners() {
        binding?.let {
            // The codes 0 to 4 are the only thing telling these five listeners apart.
            it.secondaryButton.setOnClickListener(
                ItemClickListener(
                    this,
                    0
                )
            )
            it.tertiaryButton.setOnClickListener(
                ItemClickListener(
                    this,
                    1
                )
            )
            it.primaryButton.setOnClickListener(
                ItemClickListener(
                    this,
                    2
                )
            )
            it.titleText.setOnClickListener(
                ItemClickListener(
                    this,
                    3
                )
            )
            it.logoImage.setOnClickListener(
                ItemClickListener(
                    this,
                    4
                )
            )
        }
        // Registered here in onViewCreated, while the lifecycle is still before STARTED, which the
        // Activity Result API requires; result codes 0 and 1 tell the two launchers apart.
        audioRecorderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ItemResultObserver(this, 0)
        )
        importDescriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ItemResultObserver(this, 1)
        )
        binding?.let {
            // Removing the key listener blocks keyboard edits, so the note text changes only from
            // code and a click opens the system dialog.
            it.noteInput.keyListener = null
            it.noteInput.setOnClickListener(this)
        }
    }

    /**
     * Starts SoundRecorder in record mode with the item number, project name and locked flag; the
     * result comes back through the launcher coded 0.
     */
    private fun startAudioRecording(view: View) {

        val intent = Intent(requireActivity(), SoundRecorder::class.java)
        val extras = Bundle()
        extras.putString(
            IntentExtraKey.AUDIO_NOTE_EVENT.name,
            "audioNoteRecord"
        )
        extras.putString(
            IntentExtraKey.ITEM_NUMBER.name,
            AppUtilities.validateItemNumber(itemActivityViewModel.item.sheetCount.toString())
        )
        extras.putString(
            IntentExtraKey.PROJECT_NUMBER.name,
            itemActivityViewModel.projectName
        )
        extras.putBoolean(
            IntentExtraKey.IS_DEMO_PROJECT.name,
            itemActivityViewModel.locked
        )
        intent.putExtras(extras)
        audioRecorderLauncher?.launch(intent)
    }

    /**
     * Builds the same extras as startAudioRecording except for the event string, and uses the same
     * launcher, so both modes share one result path.
     */
    private fun startAudioPlayback(view: View) {

        val intent = Intent(requireActivity(), SoundRecorder::class.java)
        val extras = Bundle()
        extras.putString(
            IntentExtraKey.AUDIO_NOTE_EVENT.name,
            "audioNotePlay"
        )
        extras.putString(
            IntentExtraKey.ITEM_NUMBER.name,
            AppUtilities.validateItemNumber(itemActivityViewModel.item.sheetCount.toString())
        )
        extras.putString(
            IntentExtraKey.PROJECT_NUMBER.name,
            itemActivityViewModel.projectName
        )
        extras.putBoolean(
            IntentExtraKey.IS_DEMO_PROJECT.name,
            itemActivityViewModel.locked
        )
        intent.putExtras(extras)
        audioRecorderLauncher?.launch(intent)
    }

    /**
     * The import screen's result returns through the launcher coded 1.
     */
    private fun openImportDescription(view: View) {
        AnalyticsTracker.logEvent(AnalyticsEvent.ITEM_IMPORT_DESC.name)
        importDescriptionLauncher?.launch(Intent(requireContext(), ImportDescription::class.java))
    }

    /**
     * Builds two "; "-joined strings: notes lists every synced extra and description every active
     * one; for A (synced, active), B (synced only) and C (active only), notes is "A; B" and
     * description is "A; C".
     */
    private fun updateDescriptionsFromExtras() {
        descriptionTabViewModel.description = null
        descriptionTabViewModel.notes = null

        for (i in extraSettings) {
            if (i.synced && i.active) {
                if (descriptionTabViewModel.notes == null) {
                    descriptionTabViewModel.notes = i.projectName
                } else {
                    descriptionTabViewModel.notes = descriptionTabViewModel.notes + "; " + i.projectName
                }
            }
            if (i.synced && !i.active) {
                if (descriptionTabViewModel.notes == null) {
                    descriptionTabViewModel.notes = i.projectName
                } else {
                    descriptionTabViewModel.notes = descriptionTabViewModel.notes.toString() + "; " + i.projectName
                }
            }
            if (i.active) {
                if (descriptionTabViewModel.description == null) {
                    descriptionTabViewModel.description = i.projectName
                } else if (i.projectName == null) {
                    // Once description holds a value, an active extra with a null name leaves it
                    // unchanged.
                    descriptionTabViewModel.description = descriptionTabViewModel.description
                } else {
                    descriptionTabViewModel.description = descriptionTabViewModel.description.toString() + "; " + i.projectName
                }
            }
        }
    }

    /**
     * Does nothing without a binding, a non-null item or a non-empty label.
     */
    private fun updateProductDescription(item: MeasureSettings?) {
        val b = binding ?: return
        if (item != null) {
            if (item.label?.isNotEmpty() == true) {
                if (AppUtilities.isUserVerified()) {
                    b.noteLayout.visibility = View.VISIBLE
                }
                // When the label matches no product, the note field is emptied rather than left
                // showing an old system.
                if (!itemActivityViewModel.hasMatchingProduct()) {
                    b.noteInput.setText("")
                } else {
                    val s = itemActivityViewModel.systemsLiveData.value
                    val systems = s as ArrayList<Product>?
                    if (systems != null && systems.isNotEmpty()) {
                        for (i in systems.indices) {
                            // Compares against the view model's item rather than the parameter,
                            // and the loop does not stop at a match, so the last matching
                            // product's description wins.
                            if (systems[i].productNo == itemActivityViewModel.item.label) {
                                b.noteInput.setText(systems[i].description)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showExtraSettingsDialog(view: View) {
        val title = resources.getString(
            R.string.select_pricing_extra
        )
        dialogHelper.showExtraListDialog(
            requireActivity(),
            title,
            extraSettings,
            SettingKey.EXTRA_SETTING.ordinal,
            this
        )
    }

    private fun confirmDeleteAudioNotes(view: View) {
        val title = resources.getString(
            R.string.warning
        )
        val message = resources.getString(
            R.string.confirm_delete_audio_notes
        )
        val positive = resources.getString(
            R.string.yes
        )
        val negative = resources.getString(
            R.string.no
        )

        dialogHelper.showAlertWithDefaults(
            requireActivity(),
            title,
            message,
            positive,
            negative,
            callback = object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(state: DialogHelper.DialogButton) {
                    if (state == DialogHelper.DialogButton.POSITIVE) {
                        descriptionTabViewModel.deleteAudio(
                            itemActivityViewModel.projectName,
                            itemActivityViewModel.item.sheetCount ?:0
                        )
                    }
                }
            }
        )
    }

    companion object {
        @JvmStatic fun dispatchProductSettingsLoaded(target: ItemDescriptionFragment, settings: List<ExportRecord>) {
            // An empty list keeps the previously stored settings.
            if (settings.isNotEmpty()) {
                target.productSettings = settings.toMutableList()
            }
        }

        @JvmStatic fun dispatchExtraSettingsClick(target: ItemDescriptionFragment, view: View) {
            target.showExtraSettingsDialog(view)
        }

        @JvmStatic fun dispatchLoadingChanged(target: ItemDescriptionFragment, isLoading: Boolean) {
            if (target.binding == null) return

            // True shows the primary and tertiary buttons; false hides both and sets the subtitle
            // to the no-audio-note text.
            if (isLoading) {
                target.binding?.primaryButton?.visibility = View.VISIBLE
                target.binding?.tertiaryButton?.visibility = View.VISIBLE
            } else {
                target.binding?.primaryButton?.visibility = View.GONE
                target.binding?.tertiaryButton?.visibility = View.GONE

                target.binding?.subtitleText?.setText(target.resources.getString(
                    R.string.no_audio_note
                ))
            }
        }

        @JvmStatic fun dispatchDescriptionResult(target: ItemDescriptionFragment, result: ActivityResult) {
            // Only a RESULT_OK return re-checks for audio, with a null sheetCount passed as 0.
            if (result.resultCode == Activity.RESULT_OK) {
                target.descriptionTabViewModel.checkAudioExists(
                    target.itemActivityViewModel.projectName,
                    target.itemActivityViewModel.item.sheetCount?:0
                )
            }
        }

        @JvmStatic fun dispatchItemLoaded(target: ItemDescriptionFragment, item: MeasureSettings) {
            val b = target.binding ?: return

            // Sets the id that onPause later uses for the item's delete, save and pricing records.
            target.itemId = item.measurementId
            // The placeholder is written first so updateProductDescription can replace it when the
            // label matches a product.
            b.noteInput.setText(target.getString(
                R.string.select_system
            ))
            target.updateProductDescription(item)
            b.phoneInput.setText(item.comment)
            b.nameInput.setText(item.roomName)
            b.emailInput.setText(item.unitName)

            val unitName = item.unitName
            // A null unitName leaves the title text unchanged; empty shows the add text and
            // non-empty the edit text.
            if (unitName != null) {
                if (unitName.isNotEmpty()) {
                    b.titleText.setText(
                        target.resources.getString(
                            R.string.edit_extra_description
                        )
                    )
                } else {
                    b.titleText.setText(
                        target.resources.getString(
                            R.string.add_extra_description
                        )
                    )
                }
            }

            val quantity = item.quantity
            // The materials observer is registered only for a non-null quantity, matching the
            // check in onDestroy.
            if (quantity != null)
                target.descriptionTabViewModel.loadMaterials(quantity.toInt()).
                observe(target.viewLifecycleOwner,
                    target.productDescriptionObserver
                )

            target.descriptionTabViewModel.checkAudioExists(
                target.itemActivityViewModel.projectName,
                item.sheetCount?:0
            )

        }

        /** The words spoken after the first [label] in [text], without the space before them. */
        private fun wordsAfter(target: ItemDescriptionFragment, text: String, label: Int): String {
            val word = target.resources.getString(label).lowercase(Locale.getDefault())
            // With label "Description" and text "Set description kitchen wall", the match starts
            // at index 4, so the substring starts at 15 and trims to "kitchen wall".
            return text.substring(text.lowercase(Locale.getDefault()).indexOf(word) + word.length).trim()
        }

        // Put the text after a matching field label into that field
        @JvmStatic fun dispatchSearchTextChanged(target: ItemDescriptionFragment, text: String?) {
            // A null text is ignored; a match fills emailInput, nameInput or phoneInput in that
            // order of precedence.
            if (text != null) {

                // The labels are checked in order, so text containing two of them fills only the
                // first match; "Extra description" comes before the "Description" it contains.
                if (text.lowercase(Locale.getDefault()).contains(target.resources.getString(
                        R.string.extra_Description
                    ).lowercase(Locale.getDefault()))) {
                    // Without a binding the text is dropped.
                    val binding = target.binding?.emailInput ?: return
                    binding.setText(wordsAfter(target, text, R.string.extra_Description))
                } else if (text.lowercase(Locale.getDefault()).contains(target.resources.getString(
                        R.string.description
                    ).lowercase(Locale.getDefault()))) {
                    val binding = target.binding?.nameInput ?: return
                    binding.setText(wordsAfter(target, text, R.string.description))
                } else if (text.lowercase(Locale.getDefault()).contains(target.resources.getString(
                        R.string.installation_notes
                    ).lowercase(Locale.getDefault()))) {
                    val binding = target.binding?.phoneInput ?: return
                    binding.setText(wordsAfter(target, text, R.string.installation_notes))
                }
            }
        }

        @JvmStatic fun dispatchImportClick(target: ItemDescriptionFragment, view: View) {
            target.openImportDescription(view)
        }

        @JvmStatic fun dispatchExtraSettingsLoaded(target: ItemDescriptionFragment, settings: List<ProjectInfo>) {
            // An empty list keeps the current extras and starts no item-data observation.
            if (settings.isNotEmpty()) {
                target.extraSettings = settings.toMutableList()
                // Loads item data for whatever itemId holds at this point, which is still 0 if the
                // item has not been loaded yet.
                CoroutineScope(Dispatchers.Main).launch {
                    (target.descriptionTabViewModel.loadItemData(target.itemId)).observe(
                        target.viewLifecycleOwner, target.loadedDescriptionObserver
                    )
                }
            }
        }

        @JvmStatic fun dispatchRecordClick(target: ItemDescriptionFragment, view: View) {
            target.startAudioRecording(view)
        }

        @JvmStatic fun dispatchProductListLoaded(target: ItemDescriptionFragment, systems: ArrayList<Product>?) {
            // Lets touches reach the window again once the product list has arrived.
            target.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            val m = target.itemActivityViewModel
            // Rebuilt from scratch with the header at index 0 and product descriptions after it in
            // list order; a null list leaves only the header.
            m.catalogHeaderIds = ArrayList()
            m.catalogHeaderIds.add(0, target.getString(
                R.string.select_system
            ))
            if (systems != null) {
                for (product in systems) {
                    m.catalogHeaderIds.add(product.description.toString())
                }
            }
            target.updateProductDescription(m.item)
        }

        @JvmStatic fun dispatchItemExtrasLoaded(target: ItemDescriptionFragment, extras: List<SyncRecord>) {
            if (extras.isNotEmpty()) {
                // Each synced flag is cleared before the records are applied, but active flags are
                // never cleared here.
                for (j in target.extraSettings.indices) {
                    target.extraSettings[j].synced = false
                }

                for (s in extras) {
                    for (j in target.extraSettings.indices) {
                        if (target.extraSettings[j].projectId == s.syncedAt) {
                            // A matching record with deleted true sets synced; one with deleted
                            // false sets active, so both records written by onPause restore both
                            // flags.
                            if (s.deleted) {
                                target.extraSettings[j].synced = s.deleted
                            } else {
                                target.extraSettings[j].active = true
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic fun dispatchDeleteClick(target: ItemDescriptionFragment, view: View) {
            target.confirmDeleteAudioNotes(view)
        }

        @JvmStatic fun dispatchPlayClick(target: ItemDescriptionFragment, view: View) {
            target.startAudioPlayback(view)
        }

        @JvmStatic fun dispatchAudioResult(target: ItemDescriptionFragment, result: ActivityResult) {
            // Any result that carries data fills nameInput, whatever its result code.
            if (result.data != null) {
                target.binding?.nameInput?.setText(
                    result.data?.getStringExtra(IntentExtraKey.ITEM_DESCRIPTION.name)
                )
            }
        }

        @JvmStatic fun dispatchNoteChanged(target: ItemDescriptionFragment, note: String?) {
            // A null note is ignored; otherwise it is stored as the item's unitName and shown in
            // emailInput.
            if (note != null) {
                target.itemActivityViewModel.item.unitName = note
                target.binding?.emailInput?.setText(target.itemActivityViewModel.item.unitName)
            }
        }
    }
}
