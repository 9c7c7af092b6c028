package com.dev.com.advisorguest.model;

/**
 * A school; its id comes as a String and is parsed as an int where the API needs a number.
 */
public class School {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
