package com.dev.com.advisorguest.model.advisor;

/**
 * The answer to rate/guest and rate/resident; the app only checks that the call succeeded.
 */
public class Rating {
}
