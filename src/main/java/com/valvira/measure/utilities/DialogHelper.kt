package com.valvira.measure.utilities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.location.Address
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckBoxRowBinding
import app.binding.InputFormBinding2
import app.measure.PopularSizes
import app.measure.model.ProjectInfo
import app.model2.CheckBoxItem
import app.model2.CheckBoxItemWithDescription
import app.units.UnitConvert
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.ui.adapter.AddressListAdapter
import com.valvira.measure.ui.adapter.CustomCheckListAdapter
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter

/**
 * Builds and shows the app's dialogs (alerts, pick lists, check lists, permission notices, the
 * project-number, lite-dimension, frame-size and clearance-review dialogs) and reports the user's
 * choice through the callback given. One helper shows one dialog at a time: a new dialog replaces
 * the one it holds, and dismiss/dismissIfShowing close it.
 */
class DialogHelper(private val context: Context) {

    /** The dialog on screen, or null. */
    private var dialog: Dialog? = null

    /** The list type of the list dialog on screen, handed back to its callback. */
    private var currentListType: Int = -1

    /** Which button of an alert was pressed. */
    enum class DialogButton { POSITIVE, NEGATIVE, NEUTRAL }

    /** Which button of an alert was pressed (for OnDialogClickListener). */
    enum class ClickState { POSITIVE, NEGATIVE, NEUTRAL }

    /** Told which alert button was pressed. */
    fun interface AlertCallback {
        fun onAlertButtonClicked(stateClicked: DialogButton)
    }

    /** Told which alert button was pressed. */
    interface DialogClickListener {
        fun onDialogButtonClicked(stateClicked: DialogButton)
    }

    /** Told which alert button was pressed. */
    interface OnDialogClickListener {
        fun onDialogClicked(stateClicked: ClickState)
    }

    /**
     * Answer of a permission notice: the settings button (positive) or the other one. Implement
     * either pair: onPositiveClick/onNegativeClick default to onPermissionGranted/onPermissionDenied.
     */
    interface PermissionCallback {
        fun onPermissionGranted() {}
        fun onPermissionDenied() {}
        fun onPositiveClick() = onPermissionGranted()
        fun onNegativeClick() = onPermissionDenied()
    }

    /** The two actions of the device-registered dialog: close it, or contact support. */
    interface SimpleActionCallback {
        fun onFirstAction()
        fun onSecondAction()
    }

    /** Answer of the clearance review dialog: go to the frame-size settings, or not now. */
    interface ReviewCallback {
        fun onReviewConfirmed()
        fun onReviewDismissed()
    }

    /** Answer of the confirm/cancel dialog. */
    interface ConfirmCancelCallback {
        fun onPositiveAction()
        fun onNegativeAction()
    }

    /** Answer of the frame-size change dialog. */
    interface FrameSizesCallback {
        fun onFrameSizesPositive()
        fun onFrameSizesNegative()
    }

    /** Gets the check list with the user's choices. */
    interface CheckListCallback {
        fun onCheckItemSelected(listType: Int, list: List<CheckBoxItem>)
    }

    /** Gets the check list (with descriptions) and the row just toggled. */
    interface ListItemCallback {
        fun onListItemSelected(listType: Int, list: List<CheckBoxItemWithDescription>, position: Int)
    }

    /** Gets the pricing-extra list with the user's choices. */
    interface ExtraListCallback {
        fun onExtraListSelected(listType: Int, list: List<ProjectInfo>)
    }

    /** Gets the lite dimension entered (in millimetres) and the lite type it is for. */
    interface LiteDimensionCallback {
        fun onLiteDimensionConfirmed(liteDimension: Float, isLite: Int)
    }

    /** Gets the values of the clearance (HAFFL) dialog. */
    interface DimensionChangeCallback {
        fun onDimensionChanged(haf: Float, value: Float, checked: Boolean)
    }

    /**
     * Gets the project number entered and its input layout (to show an error). Implement either
     * method: onProjectNumberEntered defaults to onProjectNumberConfirmed.
     */
    interface ProjectNumberListener {
        fun onProjectNumberConfirmed(projectNumber: String, textInputLayout: TextInputLayout) {}
        fun onProjectNumberEntered(projectNumber: String, textInputLayout: TextInputLayout) =
            onProjectNumberConfirmed(projectNumber, textInputLayout)
    }

    // ---------------------------------------------------------------------------------------
    // Alerts

    /**
     * An alert with up to three buttons; the chosen one goes to [alertCallback]. [showIcon] adds
     * the warning icon; [moreInfoListener], when given, runs on a tap on the message.
     */
    fun showAlertDialog(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        showIcon: Boolean = false,
        alertCallback: AlertCallback? = null,
        moreInfoListener: (() -> Unit)? = null
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, neutralButtonText,
            showIcon, false, { button -> alertCallback?.onAlertButtonClicked(button) }, moreInfoListener)
    }

    /** An alert with up to three buttons; the chosen one goes to [callback]. */
    fun showAlertDialog(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        showIcon: Boolean = false,
        callback: AlertCallback
    ) {
        showAlertDialog(activity, title, message, positiveButtonText, negativeButtonText, neutralButtonText,
            showIcon, callback, null)
    }

    /** An alert with a positive and a negative button; the chosen one goes to [listener]. */
    fun showAlertDialog(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        listener: AlertCallback
    ) {
        showAlertDialog(activity, title, message, positiveButtonText, negativeButtonText, null, false, listener, null)
    }

    /** An alert with a positive and a negative button; the chosen one goes to [clickListener]. */
    fun showAlertDialog(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        clickListener: OnDialogClickListener
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, null, false, false, { button ->
            clickListener.onDialogClicked(ClickState.valueOf(button.name))
        }, null)
    }

    /**
     * A plain alert (no icon) that the back key may close when [cancellable]; the button pressed
     * goes to [listener].
     */
    fun showAlertWithDefaults(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        cancellable: Boolean = true,
        listener: AlertCallback
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, neutralButtonText,
            false, cancellable, { button -> listener.onAlertButtonClicked(button) }, null)
    }

    /** As showAlertWithDefaults with an AlertCallback, reporting to a DialogClickListener. */
    fun showAlertWithDefaults(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        cancellable: Boolean = true,
        listener: DialogClickListener
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, neutralButtonText,
            false, cancellable, { button -> listener.onDialogButtonClicked(button) }, null)
    }

    /** As showAlertWithDefaults, for callers that name the callback dialogCallback. */
    fun showAlertWithDefaults(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        neutralButtonText: String?,
        cancellable: Boolean,
        dialogCallback: AlertCallback,
        moreInfoListener: (() -> Unit)? = null
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, neutralButtonText,
            false, cancellable, { button -> dialogCallback.onAlertButtonClicked(button) }, moreInfoListener)
    }

    /** As showAlertWithDefaults, for callers that name the callback callback or alertCallback. */
    fun showAlertWithDefaults(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        callback: AlertCallback? = null,
        alertCallback: AlertCallback? = null
    ) {
        showAlert(activity, title, message, positiveButtonText, negativeButtonText, null, false, true, { button ->
            (callback ?: alertCallback)?.onAlertButtonClicked(button)
        }, null)
    }

    /** As showAlertWithDefaults, for callers that name the buttons ...Title and the callback actionCallBack. */
    fun showAlertWithDefaults(
        activity: Context,
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String?,
        actionCallBack: AlertCallback,
        cancellable: Boolean = true
    ) {
        showAlert(activity, title, message, positiveButtonTitle, negativeButtonTitle, null, false, cancellable, { button ->
            actionCallBack.onAlertButtonClicked(button)
        }, null)
    }

    /** Builds and shows an alert; a null or empty button text leaves that button out. */
    private fun showAlert(
        activity: Context,
        title: String,
        message: String,
        positiveButtonText: String?,
        negativeButtonText: String?,
        neutralButtonText: String?,
        showIcon: Boolean,
        cancellable: Boolean,
        onButton: (DialogButton) -> Unit,
        moreInfoListener: (() -> Unit)?
    ) {
        dismissIfShowing()
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(cancellable)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        if (showIcon) {
            builder.setIcon(R.drawable.warning_icon)
        }
        if (!positiveButtonText.isNullOrEmpty()) {
            builder.setPositiveButton(positiveButtonText) { d, which -> dispatchAlert(onButton, DialogButton.POSITIVE, d, which) }
        }
        if (!negativeButtonText.isNullOrEmpty()) {
            builder.setNegativeButton(negativeButtonText) { d, which -> dispatchAlert(onButton, DialogButton.NEGATIVE, d, which) }
        }
        if (!neutralButtonText.isNullOrEmpty()) {
            builder.setNeutralButton(neutralButtonText) { d, which -> dispatchAlert(onButton, DialogButton.NEUTRAL, d, which) }
        }
        val alert = builder.create()
        if (moreInfoListener != null) {
            alert.setOnShowListener {
                alert.findViewById<TextView>(android.R.id.message)?.setOnClickListener { moreInfoListener() }
            }
        }
        show(alert)
    }

    // ---------------------------------------------------------------------------------------
    // Permission notices

    /**
     * Tells the user that the [permissionName] permission is needed: the settings button reports
     * onPositiveClick (onPermissionGranted), the cancel button onNegativeClick (onPermissionDenied).
     */
    fun requestStoragePermission(permissionName: String, activity: Activity, callback: PermissionCallback) {
        showPermissionNotice(permissionName, activity, callback)
    }

    /** As requestStoragePermission, after the user refused the permission. */
    fun showPermissionSettingsDialog(permissionName: String, activity: Activity, callback: PermissionCallback) {
        showPermissionNotice(permissionName, activity, callback)
    }

    /** As requestStoragePermission, after the user refused the permission for good. */
    fun showPermissionDeniedDialog(permissionName: String, activity: Activity, callback: PermissionCallback) {
        showPermissionNotice(permissionName, activity, callback)
    }

    private fun showPermissionNotice(permissionName: String, activity: Activity, callback: PermissionCallback) {
        val res = activity.resources
        showAlert(activity, res.getString(R.string.permission_denied), permissionName,
            res.getString(R.string.settings_permission), res.getString(R.string.cancel), null, true, false, { button ->
                dismissIfShowing()
                if (button == DialogButton.POSITIVE) callback.onPositiveClick() else callback.onNegativeClick()
            }, null)
    }

    // ---------------------------------------------------------------------------------------
    // Lists

    /** A pick list of [list]; a tap reports the title, its position and [listType] to [listener]. */
    fun showCustomListDialog(
        activity: Context,
        title: String,
        list: List<String>,
        listType: Int,
        listener: TextListAdapter.TextItemListener
    ) {
        val adapter = TextListAdapter(activity, listType, listener)
        adapter.setCustomList(list)
        showList(activity, title, listType, adapter, null)
    }

    /** A pick list of addresses; a tap reports the address to [listener]. */
    fun showAddressListDialog(
        activity: Context,
        title: String,
        addressList: List<Address>,
        listener: AddressListAdapter.AddressListListener
    ) {
        val adapter = AddressListAdapter(activity, listener)
        adapter.setAddressList(addressList)
        showList(activity, title, -1, adapter, null)
    }

    /** A pick list of popular sizes; a tap reports the size, its reference and [listType]. */
    fun showPopularSizeDialog(
        activity: Context,
        title: String,
        list: List<PopularSizes>,
        listType: Int,
        listener: PopularSizeAdapter.PopularSizeListener
    ) {
        val adapter = PopularSizeAdapter(activity, listType, listener)
        adapter.submitList(list)
        showList(activity, title, listType, adapter, null)
    }

    /**
     * A check list of [list]; each tap updates the list, and the OK button hands it to [callback]
     * with [listType].
     */
    fun showCheckListDialog(
        activity: Context,
        title: String,
        list: MutableList<CheckBoxItem>,
        listType: Int,
        callback: CheckListCallback
    ) {
        val adapter = CustomCheckListAdapter(activity, listType, list, callback)
        showList(activity, title, listType, adapter) { view -> dispatchCheckListItem(callback, listType, list, this, view) }
    }

    /**
     * A check list of pricing extras (by name, checked when selected); each tap toggles one and
     * hands the list to [callback] with [listType].
     */
    fun showExtraListDialog(
        activity: Context,
        title: String,
        list: List<ProjectInfo>,
        listType: Int,
        callback: ExtraListCallback
    ) {
        currentListType = listType
        val inflater = LayoutInflater.from(activity)
        val rows = LinearLayout(activity)
        rows.orientation = LinearLayout.VERTICAL
        for (position in list.indices) {
            val row = CheckBoxRowBinding.inflate(inflater, rows, false)
            row.labelText.text = list[position].projectName
            row.checkBox.isChecked = list[position].synced
            row.rootLayout.setOnClickListener { view -> dispatchExtraListItem(callback, position, list, this, view) }
            rows.addView(row.rootLayout)
        }
        val scroll = ScrollView(activity)
        scroll.addView(rows)
        dismissIfShowing()
        val alert = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(scroll)
            .setPositiveButton(activity.getString(R.string.ok)) { d, _ -> d.dismiss() }
            .create()
        show(alert)
    }

    /** Shows [adapter] in a list dialog; [onOk], when given, adds an OK button. */
    private fun showList(
        activity: Context,
        title: String,
        listType: Int,
        adapter: RecyclerView.Adapter<*>,
        onOk: ((View) -> Unit)?
    ) {
        dismissIfShowing()
        currentListType = listType
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(recycler)
        if (onOk != null) {
            builder.setPositiveButton(activity.getString(R.string.ok), null)
        }
        val alert = builder.create()
        if (onOk != null) {
            alert.setOnShowListener {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view -> onOk(view) }
            }
        }
        show(alert)
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs with their own actions

    /**
     * Tells the user that the account is in use on another device ([deviceData]); OK reports
     * onFirstAction, Contact us onSecondAction. The callback closes the dialog when it wants to.
     */
    fun showDeviceRegisteredDialog(activity: Context, deviceData: String, callback: SimpleActionCallback) {
        dismissIfShowing()
        val res = activity.resources
        val alert = AlertDialog.Builder(activity)
            .setTitle(res.getString(R.string.already_registered))
            .setMessage(deviceData)
            .setCancelable(false)
            .setPositiveButton(res.getString(R.string.ok), null)
            .setNeutralButton(res.getString(R.string.contact_us), null)
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ClickRouter(callback, 1))
            alert.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(ClickRouter(callback, 0))
        }
        show(alert)
    }

    /**
     * Shows how the frame width and/or height would change (each a Triple of old, new and
     * difference, shown when its flag is set). The buttons report to [callback], which closes the
     * dialog.
     */
    fun showFrameSizesDialog(
        activity: Context,
        iconResId: Int,
        title: String,
        widthChange: Triple<String, String, String>,
        heightChange: Triple<String, String, String>,
        isWidthChanged: Boolean,
        isHeightChanged: Boolean,
        positiveButtonText: String,
        negativeButtonText: String,
        callback: FrameSizesCallback
    ) {
        dismissIfShowing()
        val res = activity.resources
        val message = StringBuilder()
        if (isWidthChanged) {
            message.append(res.getString(R.string.frame_width)).append(": ")
                .append(widthChange.first).append(" \u2192 ").append(widthChange.second)
                .append(" (").append(widthChange.third).append(")")
        }
        if (isHeightChanged) {
            if (message.isNotEmpty()) message.append('\n')
            message.append(res.getString(R.string.frame_height)).append(": ")
                .append(heightChange.first).append(" \u2192 ").append(heightChange.second)
                .append(" (").append(heightChange.third).append(")")
        }
        val alert = AlertDialog.Builder(activity)
            .setIcon(iconResId)
            .setTitle(title)
            .setMessage(message.toString())
            .setCancelable(false)
            .setPositiveButton(positiveButtonText, null)
            .setNegativeButton(negativeButtonText, null)
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ItemClickRouter(callback, 1))
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(ItemClickRouter(callback, 0))
        }
        show(alert)
    }

    /**
     * Asks the user to review the frame clearances after a material change: "go there" reports
     * onReviewConfirmed, "not right now" onReviewDismissed; the check box stores that the notice
     * was seen (pref_key_already_check_clearance).
     */
    fun showReviewDialog(activity: Activity, callback: ReviewCallback) {
        dismissIfShowing()
        val review = Dialog(activity)
        review.setContentView(R.layout.dialog_clearance_change)
        review.setCancelable(false)
        review.setCanceledOnTouchOutside(false)
        review.findViewById<CheckBox>(R.id.checkAlreadyViewed)?.apply {
            isChecked = PreferenceHelper.getBoolean("pref_key_already_check_clearance", false)
            setOnClickListener(DialogClickRouter(review, callback, 0))
        }
        review.findViewById<View>(R.id.tvNotRightNow)?.setOnClickListener(DialogClickRouter(review, callback, 1))
        review.findViewById<View>(R.id.tvGoThere)?.setOnClickListener(DialogClickRouter(review, callback, 2))
        show(review)
    }

    /** Asks to confirm cancelling the subscription; the answer goes to [callback]. */
    fun showConfirmCancelDialog(activity: Context, callback: ConfirmCancelCallback) {
        dismissIfShowing()
        val res = activity.resources
        val alert = AlertDialog.Builder(activity)
            .setTitle(res.getString(R.string.cancel_subscription))
            .setMessage(res.getString(R.string.cancel_subscription))
            .setPositiveButton(res.getString(R.string.yes), null)
            .setNegativeButton(res.getString(R.string.no), null)
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ActionClickRouter(this, callback, 0))
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(ActionClickRouter(this, callback, 1))
        }
        show(alert)
    }

    /**
     * Asks for a project number (prefilled with pref_key_next_project_no). OK hands a non-empty
     * number and the input layout to [listener], which closes the dialog or shows an error.
     */
    fun showProjectNumberDialog(activity: Context, title: String, listener: ProjectNumberListener) {
        dismissIfShowing()
        val binding = InputFormBinding2.inflate(LayoutInflater.from(activity))
        binding.titleText.text = title
        binding.labelText.text = activity.getString(R.string.project_number)
        binding.hintText.visibility = View.GONE
        binding.inputEdit.setText(PreferenceHelper.getString("pref_key_next_project_no", ""))
        binding.inputEdit.setSelection(binding.inputEdit.text?.length ?: 0)
        val alert = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setPositiveButton(activity.getString(R.string.ok), null)
            .setNegativeButton(activity.getString(R.string.cancel)) { d, _ -> d.dismiss() }
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener { view -> dispatchProjectNumberConfirm(binding, listener, view) }
        }
        show(alert)
    }

    /**
     * Asks for the height of the top or bottom lite ([liteType]) in the user's unit, starting from
     * its current height; a value within [minHeight]..[maxHeight] (millimetres) goes to [callback].
     */
    fun showLiteDimensionDialog(
        activity: Context,
        liteType: Int,
        topLiteHeight: Float,
        bottomLiteHeight: Float,
        maxHeight: Float,
        minHeight: Float,
        callback: LiteDimensionCallback
    ) {
        dismissIfShowing()
        val res = activity.resources
        val isTop = liteType == app.model.LiteType.TOPLITEDIMEN.id
        val unit = AppUtilities.measurementUnit
        val input = EditText(activity)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setText(UnitConvert.formatDimension(if (isTop) topLiteHeight else bottomLiteHeight, true))
        input.hint = UnitConvert.getUnitLabel(activity)
        val alert = AlertDialog.Builder(activity)
            .setTitle(res.getString(if (isTop) R.string.top_lite else R.string.bottom_lite))
            .setView(input)
            .setPositiveButton(res.getString(R.string.ok), null)
            .setNegativeButton(res.getString(R.string.cancel)) { d, _ -> d.dismiss() }
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val text = input.text.toString().trim()
                val value = try {
                    if (text.isEmpty()) Float.NaN else UnitConvert.parseDimension(text, unit)
                } catch (e: NumberFormatException) {
                    Float.NaN
                }
                if (value.isNaN() || value < minHeight || value > maxHeight) {
                    input.error = res.getString(R.string.dims_outside_limit) + " (" +
                        AppUtilities.formatMeasurementValue(minHeight, true) + " - " +
                        AppUtilities.formatMeasurementValue(maxHeight, true) + ")"
                } else {
                    alert.dismiss()
                    callback.onLiteDimensionConfirmed(value, liteType)
                }
            }
        }
        show(alert)
    }

    // ---------------------------------------------------------------------------------------
    // Closing

    /** Closes the dialog on screen, if any. */
    fun dismissIfShowing() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialog = null
    }

    /** Closes the dialog on screen, if any. */
    fun dismiss() = dismissIfShowing()

    /** Closes the dialog on screen, if any. */
    fun dismissDialog() = dismissIfShowing()

    private fun show(newDialog: Dialog) {
        dialog = newDialog
        newDialog.show()
    }

    companion object {
        /** Alert buttons: the alert closes itself, then the callback hears the button. */
        private fun dispatchAlert(onButton: (DialogButton) -> Unit, button: DialogButton, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            onButton(button)
        }

        @JvmStatic
        fun dispatchAlertPositive(callback: AlertCallback, dialog: DialogInterface?, which: Int) {
            callback.onAlertButtonClicked(DialogButton.POSITIVE)
        }

        @JvmStatic
        fun dispatchAlertNegative(callback: AlertCallback, dialog: DialogInterface?, which: Int) {
            callback.onAlertButtonClicked(DialogButton.NEGATIVE)
        }

        @JvmStatic
        fun dispatchAlertNeutral(callback: AlertCallback, dialog: DialogInterface?, which: Int) {
            callback.onAlertButtonClicked(DialogButton.NEUTRAL)
        }

        /** Device-registered dialog, OK. */
        @JvmStatic
        fun dispatchFirstAction(callback: SimpleActionCallback, view: View?) {
            callback.onFirstAction()
        }

        /** Device-registered dialog, Contact us. */
        @JvmStatic
        fun dispatchSecondAction(callback: SimpleActionCallback, view: View?) {
            callback.onSecondAction()
        }

        @JvmStatic
        fun dispatchFrameSizesPositive(callback: FrameSizesCallback, view: View?) {
            callback.onFrameSizesPositive()
        }

        @JvmStatic
        fun dispatchFrameSizesNegative(callback: FrameSizesCallback, view: View?) {
            callback.onFrameSizesNegative()
        }

        /** Review dialog, the "already seen" check box: stores its state. */
        @JvmStatic
        fun dispatchClearanceConfirm(dialog: Dialog, callback: ReviewCallback, view: View?) {
            val checked = (view as? CheckBox)?.isChecked ?: false
            PreferenceHelper.putBoolean("pref_key_already_check_clearance", checked)
        }

        /** Review dialog, "not right now". */
        @JvmStatic
        fun dispatchReviewDismiss(dialog: Dialog, callback: ReviewCallback, view: View?) {
            dialog.dismiss()
            callback.onReviewDismissed()
        }

        /** Review dialog, "go there". */
        @JvmStatic
        fun dispatchReviewConfirm(dialog: Dialog, callback: ReviewCallback, view: View?) {
            dialog.dismiss()
            callback.onReviewConfirmed()
        }

        @JvmStatic
        fun dispatchCancelConfirm(helper: DialogHelper, callback: ConfirmCancelCallback, view: View?) {
            helper.dismissIfShowing()
            callback.onPositiveAction()
        }

        @JvmStatic
        fun dispatchCancelDecline(helper: DialogHelper, callback: ConfirmCancelCallback, view: View?) {
            helper.dismissIfShowing()
            callback.onNegativeAction()
        }

        /** Check-list dialog, OK: hands the list to the callback and closes the dialog. */
        @JvmStatic
        fun dispatchCheckListItem(
            callback: CheckListCallback,
            listType: Int,
            list: List<CheckBoxItem>,
            helper: DialogHelper,
            view: View?
        ) {
            callback.onCheckItemSelected(listType, list)
            helper.dismissIfShowing()
        }

        /** Extra-list dialog, a row: toggles that extra and hands the list to the callback. */
        @JvmStatic
        fun dispatchExtraListItem(
            callback: ExtraListCallback,
            position: Int,
            list: List<ProjectInfo>,
            helper: DialogHelper,
            view: View?
        ) {
            val extra = list[position]
            extra.synced = !extra.synced
            view?.findViewById<CheckBox>(R.id.check_box)?.isChecked = extra.synced
            callback.onExtraListSelected(helper.currentListType, list)
        }

        /** Project-number dialog, OK: an empty number shows an error, else goes to the listener. */
        @JvmStatic
        fun dispatchProjectNumberConfirm(binding: InputFormBinding2, listener: ProjectNumberListener, view: View?) {
            val number = binding.inputEdit.text?.toString()?.trim() ?: ""
            if (number.isEmpty()) {
                binding.inputLayout.error = binding.root.context.getString(R.string.field_cant_be_empty)
            } else {
                binding.inputLayout.error = null
                listener.onProjectNumberEntered(number, binding.inputLayout)
            }
        }
    }
}
