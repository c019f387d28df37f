/* Stand-in for the Facebook Audience Network's ad error, whose SDK can't be had here. */
package unnamed;

public class FacebookAdError {
    public static final FacebookAdError NO_FILL = new FacebookAdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public FacebookAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
