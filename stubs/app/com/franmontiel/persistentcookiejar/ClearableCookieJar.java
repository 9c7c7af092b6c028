// Stand-in for the PersistentCookieJar library, which no registry here serves: only the members
// the app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A cookie jar that can forget its session cookies, or all of them.
 */
public interface ClearableCookieJar extends CookieJar {

    void clearSession();

    void clear();
}
