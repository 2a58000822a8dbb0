/*
 * A ViewPager that the detail layout inflates; inflation calls the constructor that takes
 * attributes.
 */
package com.mivorio.dev649829.app747623;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager, as R.layout.photo_main inflates it.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
