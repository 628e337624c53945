// Stand-in for the drawee ControllerListener: a onRelease(id), b onSubmit(id, callerContext),
// c onFinalImageSet(id, imageInfo, animatable), d onIntermediateImageSet(id, imageInfo),
// e onIntermediateImageFailed(id, error), f onFailure(id, error).
package d.b1.g.c;

import android.graphics.drawable.Animatable;

public interface f_2 {
    void a(String id);

    void b(String id, Object callerContext);

    void c(String id, Object imageInfo, Animatable animatable);

    void d(String id, Object imageInfo);

    void e(String id, Throwable error);

    void f(String id, Throwable error);
}
