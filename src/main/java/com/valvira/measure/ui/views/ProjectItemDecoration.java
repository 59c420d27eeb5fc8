package com.valvira.measure.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The line between the rows of the earlier version's project and document lists.
 */
public class ProjectItemDecoration extends DividerItemDecoration {

    public ProjectItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
