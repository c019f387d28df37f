package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AnimationHelper {

    /** Fades the view in over the given milliseconds. */
    public static void animate(View view, int durationMillis) {
        FadeInBitmapDisplayer.animate(view, durationMillis);
    }
}
