/*
 * A ViewPager subclass with only the XML inflation constructor and no overrides, so it behaves
 * exactly as a plain ViewPager.
 */
package com.dev.com.advisorguest.tools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that activity_answer_main inflates.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
