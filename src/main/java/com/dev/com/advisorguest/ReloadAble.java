package com.dev.com.advisorguest;

/**
 * A screen whose content can be fetched again.
 */
public interface ReloadAble {
    void reload();
}
