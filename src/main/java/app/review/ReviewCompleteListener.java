package app.review;

import com.tellaria.StartActivity;

import app.startup.ReviewFlow;

/**
 * Told when the in-app review request finishes: hands the finished request to ReviewFlow, which
 * starts the review flow when the request succeeded.
 */
public final class ReviewCompleteListener implements d.e1.b.c.a.i.a_2 {
    public final StartActivity activity;

    public ReviewCompleteListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.e1.b.c.a.i.q task) {
        new ReviewFlow(activity).onReviewRequested(task);
    }
}
