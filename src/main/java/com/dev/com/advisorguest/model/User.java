package com.dev.com.advisorguest.model;

/**
 * The logged-in user, as the login answer brings it: the selected school and the app type.
 */
public class User {

    private School selectedSchool;
    private String appType;

    public School getSelectedSchool() {
        return selectedSchool;
    }

    public void setSelectedSchool(School selectedSchool) {
        this.selectedSchool = selectedSchool;
    }

    public String getAppType() {
        return appType;
    }
}
