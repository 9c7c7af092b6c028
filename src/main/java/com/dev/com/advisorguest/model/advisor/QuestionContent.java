/*
 * Holds one question's text in seven languages as public fields, each with a getter; Gson fills
 * them from JSON keys named like the fields, and the @Parcel annotation lets
 * QuestionContent$$Parcelable carry them.
 */
package com.dev.com.advisorguest.model.advisor;

import org.parceler.Parcel;

/**
 * A question's text in each language the app shows.
 */
@Parcel
public class QuestionContent {

    public String fr, es, de, ptbr, en, nl, it;

    public String getFr() {
        return fr;
    }

    public String getEs() {
        return es;
    }

    public String getDe() {
        return de;
    }

    public String getPtbr() {
        return ptbr;
    }

    public String getEn() {
        return en;
    }

    public String getNl() {
        return nl;
    }

    public String getIt() {
        return it;
    }
}
