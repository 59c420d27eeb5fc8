/*
 * Shows one project's header form and writes each edit straight back into the project form held by
 * an activity-scoped ProjectEditViewModel. When a record arrives on the view model's messages
 * LiveData, bindProject fills the fields and the title. Every field's TextWatcher then copies its
 * text into a matching projectForm property, and onPause saves a draft. Phrases from the shared
 * SpeechRecognizerViewModel can move focus, fill fields, open the address screen or save and
 * leave. The view models must be fetched in setupFragment before any listener or observer touches
 * them, and binding is null between onDestroyView and the next onCreateView.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import app.binding.ProjectFormBinding
import app.measure.model.MeasurementRecord
import com.valvira.measure.R
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ProjectEditViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Title changes, fragment swaps, activity launches and back requests all go through
 * iProjectDetailController, which is not declared in this class. As a DialogHelper.AlertCallback
 * it reacts only to the positive dialog button.
 */
class ProjectDetailFragment2 : ProjectBaseFragment(), DialogHelper.AlertCallback {
    private var binding: ProjectFormBinding? = null

    /**
     * Created in setupFragment, and only when the fragment has a context at that moment.
     */
    private var dialogHelper: DialogHelper? = null

    /**
     * Both are lateinit and assigned in setupFragment, so any member that uses them must run after
     * onViewCreated.
     */
    private lateinit var projectDetailViewModel: ProjectEditViewModel
    private lateinit var speechRecogViewModel: SpeechRecognizerViewModel

    /**
     * The observers are held in fields so the same instances can be removed in onDestroy.
     */
    private val projectObserver = Observer<MeasurementRecord> { projectData ->
        bindProject(projectData)
    }

    /**
     * A null result is dropped, so handleSpeechResult only ever gets a non-null phrase.
     */
    private val speechObserver = Observer<String?> { result ->
        result?.let { handleSpeechResult(it) }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding= ProjectFormBinding.inflate(layoutInflater, container,false)
        // binding stays nullable because onDestroyView clears it while the fragment itself may live on.
        return binding?.root}


    /**
     * LiveData hands values only to owners that are at least started, so the first bindProject
     * runs after setupListeners has attached the watchers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
        setupListeners()
    }

    private fun setupFragment() {
        // Scoping to requireActivity() gives the same instances to every fragment of this
        // activity, and they outlive this fragment's view.
        projectDetailViewModel = ViewModelProvider(requireActivity()).get(ProjectEditViewModel::class.java)
        speechRecogViewModel =  ViewModelProvider(requireActivity()).get(SpeechRecognizerViewModel::class.java)

        // Using viewLifecycleOwner stops delivery once the view is destroyed, so bindProject never
        // runs without a view.
        projectDetailViewModel.messages.observe(viewLifecycleOwner , projectObserver)
        speechRecogViewModel.resultLiveData.observe(viewLifecycleOwner , speechObserver)

        context?.let { dialogHelper= DialogHelper(it) }

        // A completed project hides the details button, so openProjectSubFragment can't be reached
        // from a tap.
        if (projectDetailViewModel.projectForm.completed)
            binding?.btnProjectDetails?.visibility= View.GONE

        AnalyticsTracker.trackScreen("PROJECT_DETAIL_SCREEN")
    }

    override fun onPause() {
        super.onPause()
        // The scope is created on the spot and is not tied to the fragment's lifecycle, so the
        // save is not cancelled when the fragment goes away.
        CoroutineScope(Dispatchers.Main).launch {
            projectDetailViewModel.saveDraft()
        }

    }

    /**
     * Field-to-property map used by the watchers: name→siteName, email→description,
     * comment→location, phone→reference, other phone→code, reference→comment, address1→clientName,
     * address2→address, city→city, state→roomName, zip→label, country→unitName. bindProject uses
     * the same pairs in reverse, so a change to one side needs the same change to the other.
     */
    private fun setupListeners() {
         // binding is null after onDestroyView, and then no listeners are attached.
         binding?.let { binding ->
            binding.tetProjectPhone.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean -> onPhoneFocusChange(binding, view, hasFocus) }
            binding.tetProjectOtherPhone.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean -> onOtherPhoneFocusChange(binding, view, hasFocus) }
            binding.tetProjectEmail.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean -> onEmailFocusChange(binding, view, hasFocus) }

            // The address button, a tap on the summary and focus reaching the summary all lead to
            // openAddressActivity.
            binding.btnAddress.setOnClickListener(){ onAddressClicked(it)}
            binding.tvFullAddress.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean -> onFocusChange(view, hasFocus) }
            binding.tvFullAddress.setOnClickListener { onAddressPressed(it) }


            // setText calls in bindProject also fire these watchers, so loading a record rewrites
            // the same values into projectForm.
            binding.tetProjectName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.siteName = s.toString()
                }
            })


            binding.tetProjectEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Empty input clears email. Invalid input shows the error and returns before
                    // storing, so projectForm.description keeps its last valid or empty value. Valid
                    // input is stored and the error cleared.
                    if (s.toString().isNotEmpty()) {
                        // An invalid address sets the error and returns, so neither the store
                        // below nor the error reset at the end runs.
                        if(! AppUtilities.isValidEmail(s.toString())) {
                            binding.tilProjectEmail.error = resources.getString(R.string.invalid_email)
                            return
                        }
                        projectDetailViewModel.projectForm.description = s.toString()
                    } else {
                        projectDetailViewModel.projectForm.description = ""
                    }
                    // Reached only for empty or valid input, so the error shown is always the one
                    // for the latest text.
                    binding.tilProjectEmail.error = null
                }
            })

            binding.tetProjectComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.location = s.toString()
                }
            })

            binding.tetProjectPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.reference = s.toString()
                }
            })

            binding.tetProjectOtherPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Whatever is typed in the other phone field is stored in projectForm.code,
                    // with no checks.
                    projectDetailViewModel.projectForm.code = s.toString()

                }
            })

            binding.tetProjectReference.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The reference field is stored in projectForm.comment, not in
                    // projectForm.reference, which holds the phone.
                    projectDetailViewModel.projectForm.comment = s.toString()
                }
            })

            binding.tetAddress1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.clientName = s.toString()
                }
            })

            binding.tetAddress2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.address = s.toString()
                }
            })
            binding.tetCity.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    projectDetailViewModel.projectForm.city = s.toString()
                }
            })

            binding.tetState.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The state field maps to roomName.
                    projectDetailViewModel.projectForm.roomName = s.toString()
                }
            })

            binding.tetZipCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The zip code field maps to label.
                    projectDetailViewModel.projectForm.label = s.toString()
                }
            })

            binding.tetCountry.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The country field maps to unitName.
                    projectDetailViewModel.projectForm.unitName = s.toString()
                }
            })

            // The button is set to GONE for completed projects in setupFragment, so the listener
            // is still attached but can't be tapped then.
            binding.btnProjectDetails.setOnClickListener {
                openProjectSubFragment(it)

            }
        }
    }

    /**
     * The view argument is ignored, and the button and summary taps lead to the same action.
     */
    private fun onAddressClicked(view: View) {
        openAddressActivity()
    }

    private fun onAddressPressed(view: View) {
        openAddressActivity()
    }

    /**
     * Only gaining focus opens the screen, so losing focus does nothing.
     */
    private fun onFocusChange(view: View?, hasFocus: Boolean) {
        if(hasFocus)
           openAddressActivity()

    }


    /**
     * Does nothing to the views when binding is null, but the title is still set from the view
     * model.
     */
    private fun bindProject(projectData: MeasurementRecord) {
        binding?.let {
            it.tetProjectName.setText(projectData.siteName)
            it.tvSheetName.text = projectData.sheetName
            it.tetProjectReference.setText(projectData.comment)

                // Joins six fields, one per line, in the order clientName, address, city,
                // roomName, unitName, label. For example "Ann", "1 Main St", "Oslo", "East", "NO",
                // "0150" give the lines Ann / 1 Main St / Oslo / East / NO / 0150.
                var s = projectData.clientName + "\n" + projectData.address + "\n" + projectData.city + "\n" + projectData.roomName + "\n" + projectData.unitName
                s += "\n" + projectData.label
                it.tvFullAddress.text = s
                it.tetAddress1.setText(projectData.clientName)
                it.tetAddress2.setText(projectData.address)
                it.tetCity.setText(projectData.city)
                it.tetState.setText(projectData.roomName)
                it.tetZipCode.setText(projectData.label)
                it.tetCountry.setText(projectData.unitName)


            // The phone field shows reference and the other phone field shows code, the same pairs
            // the watchers write.
            it.tetProjectPhone.setText(projectData.reference)
            it.tetProjectOtherPhone.setText(projectData.code)

            it.tetProjectComment.setText(projectData.location)
            // Setting the email text runs the email watcher, so an invalid stored value shows the
            // error at once and is not written back.
            it.tetProjectEmail.setText(projectData.description)
        }

        // The emptiness check reads projectData, but the text reads projectForm. By this point the
        // name watcher has already copied siteName in from the setText above. For example siteName
        // "Villa" and sheetName "S-12" give "Villa: S-12", and an empty or null siteName gives
        // just "S-12".
        var title = if(projectData.siteName.isNullOrEmpty()) projectDetailViewModel.projectForm.sheetName
            else projectDetailViewModel.projectForm.siteName +": " +
                    projectDetailViewModel.projectForm.sheetName
        iProjectDetailController.setTitle2(title)
    }

    /**
     * Passes the same three keys and values as openAddressActivity, but in a fragment argument
     * Bundle rather than Intent extras.
     */
    private fun openProjectSubFragment(v: View){
        val fragment=
            ProjectDetailFragment()

        val args = Bundle()
        // recordId and sheetName come from projectForm, while the server id comes from the view
        // model's projectId.
        args.putLong("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
        args.putString("PROJECT_NUMBER", projectDetailViewModel.projectForm.sheetName)
        args.putLong("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
        fragment.arguments=args

        iProjectDetailController.replaceFragment(fragment,true)

    }

    private fun openAddressActivity() {
        // From here the activity window takes no touches, so more taps on the address controls
        // can't reach the form while the address screen starts.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        val intent = Intent(context, AddressActivity::class.java)
        intent.putExtra("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
        intent.putExtra("PROJECT_NUMBER", projectDetailViewModel.projectForm.sheetName)
        intent.putExtra("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
        // Started through the controller rather than with startActivity, so the result goes
        // wherever the controller sends it.
        iProjectDetailController.startItemActivityForResult(intent)
    }


    /** The words spoken after the first [keyword] in [result], with the space before them. */
    private fun wordsAfter(result: String, keyword: Int): String {
        // Both sides are lowercased, so the keyword matches in any case. The substring is cut from
        // the original result, so the spoken words keep their case. For example keyword "name" and
        // result "Name Villa Rosa" give index 0 + 4 = 4, which returns " Villa Rosa". Callers only
        // call this after a contains check, so the keyword is present.
        val word = resources.getString(keyword).lowercase(Locale.getDefault())
        return result.substring(result.lowercase(Locale.getDefault()).indexOf(word) + word.length)
    }

    // Voice commands: move focus between fields, fill a field with the words after its keyword, or save.
    private fun handleSpeechResult(result: String) {
        // Without a binding the phrase is ignored.
        binding?.let { currentBinding ->
            val speechText = result.lowercase(Locale.getDefault())
            // The branches are tested in order and the first match wins. "Next", "previous" and
            // "address" therefore take priority over any field keyword in the same phrase.
            val currentFocus = when {
                speechText.contains(
                    resources.getString(R.string.text_next).lowercase(Locale.getDefault())
                ) -> {
                    when {
                        // The forward chain is name → phone → other phone → email → reference →
                        // comment. "Next" on the comment field, or with no field in the chain
                        // focused, gives null and focus stays put.
                        currentBinding.tetProjectName.hasFocus() -> currentBinding.tetProjectPhone
                        currentBinding.tetProjectPhone.hasFocus() -> currentBinding.tetProjectOtherPhone
                        currentBinding.tetProjectOtherPhone.hasFocus() -> currentBinding.tetProjectEmail
                        currentBinding.tetProjectEmail.hasFocus() -> currentBinding.tetProjectReference
                        currentBinding.tetProjectReference.hasFocus() -> currentBinding.tetProjectComment
                        else -> null
                    }
                }

                speechText.contains(
                    resources.getString(R.string.text_previous).lowercase(Locale.getDefault())
                ) -> {
                    when {
                        // The backward chain is the reverse, and "previous" on the name field
                        // gives null.
                        currentBinding.tetProjectPhone.hasFocus() -> currentBinding.tetProjectName
                        currentBinding.tetProjectOtherPhone.hasFocus() -> currentBinding.tetProjectPhone
                        currentBinding.tetProjectEmail.hasFocus() -> currentBinding.tetProjectOtherPhone
                        currentBinding.tetProjectReference.hasFocus() -> currentBinding.tetProjectEmail
                        currentBinding.tetProjectComment.hasFocus() -> currentBinding.tetProjectReference
                        else -> null
                    }
                }

                speechText.contains(
                    resources.getString(R.string.project_address).lowercase(Locale.getDefault())
                ) -> {
                    // Returns so the focus step at the end is skipped. The address screen is
                    // opened just as a tap would open it.
                    openAddressActivity()
                    return
                }

                else -> {
                    when {
                        speechText.contains(
                            resources.getString(R.string.name).lowercase(Locale.getDefault())
                        ) -> {
                            // The return inside apply leaves handleSpeechResult as a whole, right
                            // after the text is set.
                            currentBinding.tetProjectName.apply {
                                requestFocus()
                                setText(wordsAfter(result, R.string.name).trim())
                                return
                            }
                        }

                        // Other phone is tested before phone, so if the other phone keyword
                        // contains the phone keyword, the phrase still goes to the other phone
                        // field.
                        speechText.contains(
                            resources.getString(R.string.otherPhone).lowercase(Locale.getDefault())
                        ) -> {
                            currentBinding.tetProjectOtherPhone.apply {
                                requestFocus()

                                val textAfter = wordsAfter(result, R.string.otherPhone)
                                // The field gets focus in every case, but its text is replaced
                                // only when some words follow the keyword and
                                // AppUtilities.isSpaceOnly accepts them.
                                if (textAfter.isNotEmpty()) {
                                    if (AppUtilities.isSpaceOnly(textAfter))
                                        setText(textAfter.trim())
                                }
                            }
                            return
                        }

                        speechText.contains(
                            resources.getString(R.string.phone).lowercase(Locale.getDefault())
                        ) -> {
                            currentBinding.tetProjectPhone.apply {
                                requestFocus()
                                val textAfter = wordsAfter(result, R.string.phone)
                                if (textAfter.isNotEmpty()) {
                                    if (AppUtilities.isSpaceOnly(textAfter))
                                        setText(textAfter.trim())
                                }
                            }
                            return

                        }


                        speechText.contains(
                            resources.getString(R.string.text_email).lowercase(Locale.getDefault())
                        ) -> {
                            currentBinding.tetProjectEmail.apply {
                                requestFocus()
                                var textAfter = wordsAfter(result, R.string.text_email).trim()
                                // setText runs the email watcher, which sets or clears the error
                                // on tilProjectEmail. The lines below also set an error on the
                                // text field itself.
                                setText(textAfter)

                                if (AppUtilities.isValidEmail(textAfter)) {
                                    error = null
                                } else {
                                    // Inside apply, a bare resources would be the EditText's own,
                                    // so the fragment is named here.
                                    error = this@ProjectDetailFragment2.resources.getString(R.string.invalid_email)
                                }

                            }
                            return

                        }

                        speechText.contains(
                            resources.getString(R.string.text_reference).lowercase(Locale.getDefault())
                        ) -> {
                            currentBinding.tetProjectReference.apply {
                                requestFocus()
                                setText(wordsAfter(result, R.string.text_reference).trim())
                            }
                            return
                        }

                        speechText.contains(
                            resources.getString(R.string.text_comment).lowercase(Locale.getDefault())
                        ) -> {
                            currentBinding.tetProjectComment.apply {
                                requestFocus()
                                setText(wordsAfter(result, R.string.text_comment).trim())
                            }
                            return
                        }

                        speechText.contains(
                            resources.getString(R.string.text_save_project).lowercase(Locale.getDefault())
                        ) -> {
                            // A completed project is not saved and only shows a snackbar message.
                            // Either way the controller is asked to go back afterwards.
                            if (!projectDetailViewModel.projectForm.completed)
                            {
                                AnalyticsTracker.logEvent("PROJ_SAVE_BY_SPEECH")
                                // Same unscoped Main launch as onPause, so the save is not
                                // cancelled when the back request below removes this fragment.
                                CoroutineScope(Dispatchers.Main).launch {
                                    projectDetailViewModel.saveDraft()
                                }

                            }else{
                                AppUtilities.showSnackbarMessage(
                                    currentBinding.parentLayout  ,
                                 resources.getString(R.string.cannot_change_in_demo))
                            }
                            iProjectDetailController.onBackRequested()
                            return
                        }

                        else -> return
                    }
                }
            }
            // Only the "next" and "previous" branches reach this line, because every other branch
            // returns. A null target leaves focus where it was.
            currentFocus?.requestFocus()
        }
    }

    /**
     * Only the positive button acts, and every other button falls through to the empty branch.
     */
    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {


        when (stateClicked) {
            DialogHelper.DialogButton.POSITIVE -> {
                // The coroutine is launched and not awaited, so the snackbar and the back request
                // run before shareProject finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    projectDetailViewModel.shareProject()
                }
                binding?.let {
                    // Shown only while the view still exists. The back request below runs whether
                    // or not it was shown.
                    AppUtilities.showSnackbarMessage(
                        it.root  ,
                        resources.getString(R.string.success_message_project_delete))
                }

                iProjectDetailController.onBackRequested()
            }

            else ->{}
        }
    }


    /**
     * While the phone field has focus, the other two contact fields get TYPE_NULL. When it loses
     * focus, their phone and email input types are restored. setAutofillHints exists only from API
     * 26 (O), hence the version check.
     */
    private fun onPhoneFocusChange(binding: ProjectFormBinding, view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.tetProjectPhone.setAutofillHints("phone")
            }
            binding.tetProjectOtherPhone.inputType = InputType.TYPE_NULL
            binding.tetProjectEmail.inputType= InputType.TYPE_NULL
        } else {
            binding.tetProjectOtherPhone.inputType = InputType.TYPE_CLASS_PHONE
            binding.tetProjectEmail.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS}
    }
    /**
     * Same pattern for the other phone field: phone and email are set to TYPE_NULL while it is
     * focused and restored when it loses focus.
     */
    private fun onOtherPhoneFocusChange(binding: ProjectFormBinding, view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.tetProjectOtherPhone.setAutofillHints("phone")
            }
            binding.tetProjectPhone.inputType = InputType.TYPE_NULL
            binding.tetProjectEmail.inputType= InputType.TYPE_NULL
        } else {
        binding.tetProjectPhone.inputType = InputType.TYPE_CLASS_PHONE
            binding.tetProjectEmail.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS}
    }

    /**
     * Same pattern for the email field: both phone fields are set to TYPE_NULL while it is focused
     * and restored to TYPE_CLASS_PHONE afterwards. The autofill hint here is for an email address.
     */
    private fun onEmailFocusChange(binding: ProjectFormBinding, view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.tetProjectEmail.setAutofillHints("emailAddress")
            }
            binding.tetProjectPhone.inputType = InputType.TYPE_NULL
            binding.tetProjectOtherPhone.inputType = InputType.TYPE_NULL
        } else {
            binding.tetProjectPhone.inputType = InputType.TYPE_CLASS_PHONE
            binding.tetProjectOtherPhone.inputType = InputType.TYPE_CLASS_PHONE}
    }

    /**
     * Removes exactly the instances held in the observer fields, which is why they are fields and
     * not inline lambdas.
     */
    override fun onDestroy() {
        super.onDestroy()
        projectDetailViewModel.messages.removeObserver(projectObserver)
        speechRecogViewModel.resultLiveData.removeObserver(speechObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here until the next onCreateView, binding?.let blocks in bindProject,
        // handleSpeechResult and the dialog callback skip their view work.
        binding=null
    }


    companion object {
        /**
         * The tag value does not match the class name.
         */
        const val TAG = "ProjectHeaderFragment"

        /** Focus on the address summary, for FocusDispatchListener: opens the address screen. */
        @JvmStatic
        fun onAddressFocusStatic(fragment: ProjectDetailFragment2, view: View?, hasFocus: Boolean) =
            fragment.onFocusChange(view, hasFocus)

        /** Focus on the phone field (the listener holds only the binding: the fragment holding the view handles it), for FocusChangeListener. */
        @JvmStatic
        fun onFirstFieldFocusChange(binding: ProjectFormBinding, view: View, hasFocus: Boolean) =
            androidx.fragment.app.FragmentManager.findFragment<ProjectDetailFragment2>(view)
                .onPhoneFocusChange(binding, view, hasFocus)

        /** Focus on the other phone field, for FocusChangeListener. */
        @JvmStatic
        fun onSecondFieldFocusChange(binding: ProjectFormBinding, view: View, hasFocus: Boolean) =
            androidx.fragment.app.FragmentManager.findFragment<ProjectDetailFragment2>(view)
                .onOtherPhoneFocusChange(binding, view, hasFocus)

        /** Focus on the email field, for FocusChangeListener. */
        @JvmStatic
        fun onThirdFieldFocusChange(binding: ProjectFormBinding, view: View, hasFocus: Boolean) =
            androidx.fragment.app.FragmentManager.findFragment<ProjectDetailFragment2>(view)
                .onEmailFocusChange(binding, view, hasFocus)

        /** The address button, for FormClickListener. */
        @JvmStatic
        fun openAddress(fragment: ProjectDetailFragment2, view: View) = fragment.onAddressClicked(view)

        /** A tap on the address summary, for FormClickListener. */
        @JvmStatic
        fun onSecondOptionClick(fragment: ProjectDetailFragment2, view: View) = fragment.onAddressPressed(view)

        /** The project details button, for FormClickListener. */
        @JvmStatic
        fun onThirdOptionClick(fragment: ProjectDetailFragment2, view: View) = fragment.openProjectSubFragment(view)

        /** The loaded project, for ProjectFormCallback. */
        @JvmStatic
        fun bindProject(fragment: ProjectDetailFragment2, projectData: MeasurementRecord) = fragment.bindProject(projectData)

        /** A recognised phrase, for ProjectFormCallback. */
        @JvmStatic
        fun onSpeechResult(fragment: ProjectDetailFragment2, result: String?) {
            // A null phrase is dropped here, the same as in speechObserver, so handleSpeechResult
            // never gets null.
            result?.let { fragment.handleSpeechResult(it) }
        }

    }

}
