/*
 * Shows a five-icon mood picker with a comment field, then sends the chosen rating, the user's
 * name and the comment as an e-mail through the system chooser. onCreate inflates the binding.
 * setupViewModel then selects the happy icon, logs the screen and gets the profile view model.
 * setupClickListeners wires each icon to setRating and the action button to sendFeedbackEmail.
 * setRating and sendFeedbackEmail share the rating field, so the mail carries whatever value the
 * last icon tap left there, and the companion object exposes the same handlers as static functions
 * that take the activity.
 */
package com.valvira.measure.ui.activitiesAndFragments.navigation

import com.valvira.measure.R

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.ScrollLayoutBinding
import app.fragment.FragmentUtils
import app.model.AppLink
import app.model.MoodRating
import app.screen.ScreenType
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.concatThree
import com.valvira.measure.viewmodel.UserProfileViewModel2
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat

class FeedBackActivity : BaseActivity() {

    /**
     * Assigned in setupViewModel. sendFeedbackEmail reads the user's first and last name from it,
     * so sending before onCreate has run would fail on the uninitialized property.
     */
    private lateinit var feedbackViewModel: UserProfileViewModel2
    /**
     * Only setRating changes it, always to a value from 1 to 5, and sendFeedbackEmail writes it
     * into the mail body as a plain number.
     */
    private var rating: Int = 5//default rating is 5
    private lateinit var binding: ScrollLayoutBinding
    private val context = this

    /**
     *  Stages of user satisfaction - MoodRating ENUM
     */
    private fun setRating(clickView: MoodRating) {
        // All five icons get the unselected tint before the chosen one is tinted, so after a call
        // no earlier choice stays highlighted.
        val unSelectedColor = ContextCompat.getColor(context, R.color.unselected_icon)
        val selectedColor = ContextCompat.getColor(this, R.color.selected_icon)

        binding.closeIcon.setColorFilter(unSelectedColor)
        binding.topIcon.setColorFilter(unSelectedColor)
        binding.rightIcon.setColorFilter(unSelectedColor)
        binding.bottomIcon.setColorFilter(unSelectedColor)
        binding.leftIcon.setColorFilter(unSelectedColor)

        // Map the mood to its rating value and to the button that gets the selected color
        val selectedButton = when (clickView) {
            MoodRating.VERY_SAD -> {
                rating = 1
                binding.closeIcon
            }
            MoodRating.SAD -> {
                rating = 2
                binding.topIcon
            }
            MoodRating.OK -> {
                rating = 3
                binding.rightIcon
            }
            MoodRating.SMILE -> {
                rating = 4
                binding.bottomIcon
            }
            MoodRating.HAPPY -> {
                rating = 5
                binding.leftIcon
            }
            else -> return
        }
        // Reached only for the five listed moods; any other MoodRating value returns early from
        // the when, leaving every icon unselected and rating unchanged. Example: SMILE sets rating
        // to 4 and tints bottomIcon.
        selectedButton.setColorFilter(selectedColor)
    }

    /**
     * Init viewModel
     */
    private fun setupViewModel() {
        // Runs after the binding exists, so the screen opens with the happy icon highlighted and
        // rating at 5.
        setRating(MoodRating.HAPPY)
        AnalyticsTracker.trackScreen(ScreenType.FEEDBACK_SCREEN.name)
        feedbackViewModel = ViewModelProvider(this).get(UserProfileViewModel2::class.java)
        // A touch outside the window does not finish this activity; it closes through the back
        // control or after the mail chooser starts.
        setFinishOnTouchOutside(false)
    }

    private fun sendFeedbackEmail() {
        // The recipient resolved from AppLink.MAIL_FEEDBACK goes into both the mailto URI and
        // EXTRA_EMAIL.
        val toEMailList = AppUtilities.getUrl(AppLink.MAIL_FEEDBACK)
        var emailFrom: String
        var emailToCC: String
        var emailCCSubject: String
        val emailSelectorIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toEMailList, null))
        // The data is replaced by a bare mailto: URI, so mail apps receive the recipient through
        // EXTRA_EMAIL below.
        emailSelectorIntent.data = Uri.parse("mailto:")
        // The body has three lines: name, rating and the input field's text. Missing first or last
        // names become empty strings. With a null last name, the name line ends in the first name
        // followed by a space.
        val result = StringBuilder()
            .append(
                FragmentUtils.concatBuilder(
                    "\n",
                    resources.getString(R.string.label_name),
                    " : ",
                    feedbackViewModel.userProfile.firstName ?: "",
                    " "
                ).append(feedbackViewModel.userProfile.lastName ?: "").toString()
            )
            .append("\n" + resources.getString(R.string.label_feedback) + ": " + rating)
            .append("\n" + resources.getString(R.string.label_comments) + " : " + binding.inputField.text)

        emailFrom = resources.getString(R.string.app_name)
        emailToCC = resources.getString(R.string.label_feedback)
        emailCCSubject = " 4.6.0 "

        // The subject joins the app name, a fixed middle string and the feedback label through
        // concatThree.
        val subject = concatThree(emailFrom, emailCCSubject, emailToCC)
        emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEMailList))
        emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, result.toString())
        // finish runs right after the chooser starts, so this screen closes without waiting to
        // learn whether the mail was sent.
        startActivity(Intent.createChooser(emailSelectorIntent, resources.getString(R.string.title_send_feedback)))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupViewModel, because setRating tints views from it.
        binding = ScrollLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewModel()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.logoImage.setOnClickListener { onBackPressed() }
        binding.closeIcon.setOnClickListener { setRating(MoodRating.VERY_SAD) }
        binding.topIcon.setOnClickListener { setRating(MoodRating.SAD) }
        binding.rightIcon.setOnClickListener { setRating(MoodRating.OK) }
        binding.bottomIcon.setOnClickListener { setRating(MoodRating.SMILE) }
        binding.leftIcon.setOnClickListener { setRating(MoodRating.HAPPY) }
        binding.actionButton.setOnClickListener { sendFeedbackEmail() }
    }

    /** The screen's click handlers in the order FeedBackClickListener numbers them. */
    companion object {
        /** Back (the logo image). */
        @JvmStatic
        fun onFirstOptionClick(activity: FeedBackActivity, view: View) = activity.onBackPressed()

        /** Very sad. */
        @JvmStatic
        fun onSecondOptionClick(activity: FeedBackActivity, view: View) = activity.setRating(MoodRating.VERY_SAD)

        /** Sad. */
        @JvmStatic
        fun onThirdOptionClick(activity: FeedBackActivity, view: View) = activity.setRating(MoodRating.SAD)

        /** OK. */
        @JvmStatic
        fun onFourthOptionClick(activity: FeedBackActivity, view: View) = activity.setRating(MoodRating.OK)

        /** Smile. */
        @JvmStatic
        fun onFifthOptionClick(activity: FeedBackActivity, view: View) = activity.setRating(MoodRating.SMILE)

        /** Happy. */
        @JvmStatic
        fun onSixthOptionClick(activity: FeedBackActivity, view: View) = activity.setRating(MoodRating.HAPPY)

        /** Send: the e-mail with the rating and comments. */
        @JvmStatic
        fun onSeventhOptionClick(activity: FeedBackActivity, view: View) = activity.sendFeedbackEmail()
    }
}
