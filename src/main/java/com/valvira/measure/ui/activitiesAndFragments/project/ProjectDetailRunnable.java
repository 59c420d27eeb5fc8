/*
 * Wraps four ProjectDetailActivity follow-up steps in one Runnable so a chosen step can be posted
 * for later execution. The stage fixed at construction decides which step runs.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

/**
 * Runs the ProjectDetailActivity action selected by stage.
 */
public final class ProjectDetailRunnable implements Runnable {
    public final int stage;
    public final ProjectDetailActivity activity;

    public ProjectDetailRunnable(ProjectDetailActivity activity, int stage) {
        this.stage = stage;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stages 0 to 2 map to the delete, save and select steps; 3 and any other value run the
        // cancel step.
        switch (stage) {
            case 0:
                ProjectDetailActivity.afterProjectDeleted(activity);
                break;
            case 1:
                ProjectDetailActivity.afterChangesSaved(activity);
                break;
            case 2:
                ProjectDetailActivity.afterSelectPressed(activity);
                break;
            default:
                ProjectDetailActivity.afterCancelPressed(activity);
                break;
        }
    }
}
