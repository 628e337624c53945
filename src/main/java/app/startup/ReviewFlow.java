/*
 * Launches the Play Core review dialog activity once a review request has a usable result. It
 * attaches RatingRequestCallback to the completion that the dialog's result receiver reports to.
 */
package app.startup;

import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.tellaria.StartActivity;

import d.e1.b.c.a.g.b_2;
import d.e1.b.c.a.g.c_2;
import d.e1.b.c.a.i.q;

public final class ReviewFlow {
    
    public final StartActivity activity;
    
    public ReviewFlow(StartActivity activity) {
        this.activity = activity;
    }
    
    public void onReviewRequested(q request) {
        StartActivity activity = this.activity;
        // Nothing happens unless request.f() is true; in that case e() is cast to ReviewInfo.
        if (request.f()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.e();
            c_2 reviewManager = activity.mediaCache;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            // The activity's current system UI visibility flags are passed along under
            // "window_flags".
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            d.e1.b.c.a.i.m completion = new d.e1.b.c.a.i.m<>();
            // The result receiver wraps reviewManager.b and the completion object. After launch,
            // RatingRequestCallback is attached to completion.a on d_2.a.
            intent.putExtra("result_receiver", new b_2(reviewManager.b, completion));
            activity.startActivity(intent);
            q task = completion.a;
            task.b(d.e1.b.c.a.i.d_2.a, RatingRequestCallback.INSTANCE);
        }
    }
    
}
