/*
 * Immutable translation, uniform-or-separate scale and whole-degree rotation applied by
 * VectorElement.draw around an element's content; the has methods let draw skip unchanged canvas
 * steps.
 */
package app.svg.shape;

public class Transform {
    public final float translateX;
    public final float translateY;
    public final float scaleX;
    public final float scaleY;
    public final int rotation;

    public Transform(float translateX, float translateY, int rotation, float scaleX, float scaleY) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public boolean hasScale() {
        // Scale counts only when it differs from 1 on some axis, so 1 and 1 leaves the canvas
        // unscaled.
        return scaleX != 1f || scaleY != 1f;
    }

    public boolean hasTranslate() {
        return translateX != 0f || translateY != 0f;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Transform{");
        sb.append("translateX=").append(translateX);
        sb.append(", translateY=").append(translateY);
        sb.append(", scaleX=").append(scaleX);
        sb.append(", scaleY=").append(scaleY);
        sb.append(", rotate=").append(rotation);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Element 0 and 1 are the translation, 2 the rotation, 3 a scale offset in thousandths; an
     * offset above 100 first has 100 taken off, so 150 gives 1.05 and 20 gives 1.02, and a missing
     * one gives 1.
     */
    public static Transform fromArray(int[] transforms) {
        Transform transform = null;
        // A null or empty array yields no transform at all, not an identity one.
        if (transforms != null && transforms.length != 0) {
            final int offset = transforms.length > 3 ? transforms[3] : 0;
            final float scale = 1 + (offset > 100 ? offset - 100 : offset) / 1000f;
            transform = new Transform(transforms[0], transforms[1], transforms.length > 2 ? transforms[2] : 0,
                    scale, scale);
        }
        return transform;
    }
}
