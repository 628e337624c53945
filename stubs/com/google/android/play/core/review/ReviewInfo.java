// Stand-in for Play Core's ReviewInfo: a() is the intent that shows the review dialog. Never
// produced here, since no review is ever offered.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent a();
}
