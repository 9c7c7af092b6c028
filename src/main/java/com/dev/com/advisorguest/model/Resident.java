package com.dev.com.advisorguest.model;

/**
 * A resident of a school, read from children/meta; JSON keys are the field names as written.
 */
public class Resident {

    public int id;
    public String firstname;
    public String lastname;
    public String avatar;
    public boolean allready_anwser;
    public int childSectionId;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
