/*
 * Routes a dialog button click to a handler chosen by the kind code given at construction. Kinds
 * 0, 1 and 2 go to DialogHelper's positive, negative and neutral dispatchers, with owner cast to
 * DialogHelper.AlertCallback. Any other kind goes to
 * ProjectDocumentHistoryFragment.onNegativeClick, with owner cast to Ref.ObjectRef.
 */
package com.valvira.measure.utilities

import android.content.DialogInterface
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDocumentHistoryFragment
import kotlin.jvm.internal.Ref

/**
 * The owner must have the type that kind selects, because the cast only runs when the button is
 * clicked and a mismatch throws ClassCastException there.
 */
class DialogClickListener(val owner: Any, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> DialogHelper.dispatchAlertPositive(
                owner as DialogHelper.AlertCallback,
                dialog,
                which
            )

            1 -> DialogHelper.dispatchAlertNegative(
                owner as DialogHelper.AlertCallback,
                dialog,
                which
            )

            2 -> DialogHelper.dispatchAlertNeutral(
                owner as DialogHelper.AlertCallback,
                dialog,
                which
            )

            else -> ProjectDocumentHistoryFragment.onNegativeClick(
                owner as Ref.ObjectRef<*>,
                dialog,
                which
            )
        }
    }
}
