package unnamed;

import ring.sltnm.R;

/**
 * Resource ids that the library views read.
 */
public class AppResources {

    public static class Styleable {
        /** Index 0: the scrim drawable drawn over the insets. */
        public static final int[] ScrimInsetsView = R.styleable.ScrimInsetsView;
    }
}
