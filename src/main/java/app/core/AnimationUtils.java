/*
 * Static helpers for two view animations. pulseScale briefly shrinks and restores an OutlineView
 * through scaleProperty. ScaleProperty routes each animated value either to a Scalable view's own
 * setScale or to both scale axes. shake moves a view side to side by chaining short translation
 * animations, where each step's end listener starts the next step.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import app.ui.cards.OutlineView;

public class AnimationUtils {

    /**
     * Any view that is not an OutlineView, including null, is ignored. The view animates from
     * scale 1.0 down to 0.82 over 80 ms, then reverses once back to 1.0, so one pulse takes 160
     * ms.
     */
    public static void pulseScale(View obj) {
        if (!(obj instanceof OutlineView)) {
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(obj, scaleProperty, 1.0f, 0.82f);
        animation.setDuration(80);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.setRepeatCount(1);
        animation.start();
    }

    /**
     * Recursive step of the shake. Each call animates translationX to value over 50 ms, then calls
     * itself with the sign flipped and counter plus one. Starting at shake(v, 10, 0), the targets
     * are 10, -10, 10, -10, 10, -10. The call with counter 6 snaps the view back to 0 with no
     * animation. The chain ends only when the counter equals exactly 6, so callers start at or
     * below it.
     */
    public static void shake(final View view, final float value, final int counter) {
        if (view == null) {
            return;
        }
        if (counter == 6) {
            view.setTranslationX(0.0f);
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", value)
        );
        animatorSet.setDuration(50);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the step with counter 5, the value passed on is 0, but the counter-6 call
                // only resets translation, so that value is never animated.
                shake(view, counter == 5 ? 0.0f : -value, counter + 1);
            }
        });
        animatorSet.start();
    }

    /**
     * The getter reads only scaleX. Writes go through ScaleProperty.set, so ObjectAnimator updates
     * both axes, or a Scalable view's own scale, on every frame.
     */
    public static final Property<View, Float> scaleProperty = new ScaleProperty<View>("scale") {
        @Override
        public Object get(Object obj) {
            return ((View) obj).getScaleX();
        }
    };

    /**
     * Declared with Float.class as its value type, so ObjectAnimator.ofFloat can drive it.
     * Subclasses must supply get.
     */
    public abstract static class ScaleProperty<T> extends Property {
        public ScaleProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public void set(Object object, Object value) {
            View v = (View) object;
            float scale = (float) value;
            if (v instanceof Scalable) {
                ((Scalable) v).setScale(scale);
            } else {
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }
    }

    /**
     * Views that implement this handle animated scale themselves instead of having scaleX and
     * scaleY set directly.
     */
    public interface Scalable {
        void setScale(float value);
    }
}
