/*
 * When the copy button is pressed, the dialog first checks that no Project row already uses the
 * typed number. It then copies the project row under that number with IsDemo set to 0, and copies
 * every Item row of the old project so that it points at the new project, all in one transaction.
 * Column lists are read from the table schema without Id, so columns added to either table are
 * copied without any change here. An empty or taken number shows a toast; a successful copy
 * reloads the list when the host is ProjectList.
 */
package com.valvira.measure.ui.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valvira.measure.R;
import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the project given as argument "ProjectID" (its row and its items) under a project
 * number the user types; a number already in use is refused. The list reloads afterwards.
 */
public class CopyProjectDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int projectId = getArguments().getInt("ProjectID");
        final EditText numberInput = new EditText(getActivity());
        numberInput.setHint(R.string.project_number);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.copy)
                .setView(numberInput)
                .setPositiveButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming turns an all-blank entry into an empty string, which is refused
                        // before copy runs; empty and taken numbers get the same toast.
                        String newNo = numberInput.getText().toString().trim();
                        if (newNo.isEmpty() || !copy(projectId, newNo)) {
                            Toast.makeText(getActivity(), R.string.project_number_in_use, Toast.LENGTH_SHORT).show();
                        } else if (getActivity() instanceof ProjectList) {
                            ((ProjectList) getActivity()).loadProjects();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Copies the project row and its items; false when the number is taken. */
    boolean copy(int projectId, String newNo) {
        SupportSQLiteDatabase db = WMMRoomDatabase.Companion.getDatabase(requireContext()).getOpenHelper().getWritableDatabase();
        Cursor taken = db.query("SELECT Id FROM Project WHERE ProjectNo = ?", new Object[]{newNo});
        try {
            if (taken.moveToFirst()) {
                return false;
            }
        } finally {
            taken.close();
        }
        // Without setTransactionSuccessful, endTransaction rolls back, so an exception in either
        // insert leaves neither the new project nor any of its items.
        db.beginTransaction();
        try {
            List<String> projectColumns = columns(db, "Project");
            StringBuilder select = new StringBuilder();
            for (String c : projectColumns) {
                // The SELECT list follows the same column order as the INSERT list: ProjectNo
                // becomes a placeholder and IsDemo the literal 0, and every other column is copied
                // as is. For example, columns ProjectNo,Name,IsDemo give "?,Name,0", bound with
                // newNo, then projectId for the WHERE.
                select.append(select.length() == 0 ? "" : ",").append(c.equals("ProjectNo") ? "?" : c.equals("IsDemo") ? "0" : c);
            }
            db.execSQL("INSERT INTO Project(" + String.join(",", projectColumns) + ") SELECT " + select
                    + " FROM Project WHERE Id = ?", new Object[]{newNo, projectId});
            long newId;
            // The new row is found by its number, which the check above showed was unused before
            // the insert.
            Cursor id = db.query("SELECT Id FROM Project WHERE ProjectNo = ?", new Object[]{newNo});
            try {
                id.moveToFirst();
                newId = id.getLong(0);
            } finally {
                id.close();
            }
            List<String> itemColumns = columns(db, "Item");
            StringBuilder itemSelect = new StringBuilder();
            for (String c : itemColumns) {
                // ProjectId becomes a placeholder bound to newId, followed by projectId in the
                // WHERE. A project with no items inserts no rows and still returns true.
                itemSelect.append(itemSelect.length() == 0 ? "" : ",").append(c.equals("ProjectId") ? "?" : c);
            }
            db.execSQL("INSERT INTO Item(" + String.join(",", itemColumns) + ") SELECT " + itemSelect
                    + " FROM Item WHERE ProjectId = ?", new Object[]{newId, projectId});
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** The table's columns without its key "Id". */
    private static List<String> columns(SupportSQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.query("PRAGMA table_info(" + table + ")");
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (!name.equalsIgnoreCase("Id")) {
                    names.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
