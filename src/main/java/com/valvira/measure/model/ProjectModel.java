package com.valvira.measure.model;

/**
 * A project as the old project list shows it: its id, its project number (text) and whether it is
 * the demo project (1) or not (0).
 */
public class ProjectModel {

    private int id;
    private String projectNo;
    private int demoFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public int getDemoFlag() {
        return demoFlag;
    }

    public void setDemoFlag(int demoFlag) {
        this.demoFlag = demoFlag;
    }
}
