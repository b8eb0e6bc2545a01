package consent.form;

import androidx.annotation.RecentlyNonNull;

/**
 * Why loading or showing a consent form, or updating the consent information, failed.
 */
public class ConsentError {

    private final int errorCode;
    private final String message;

    public ConsentError(int errorCode, @RecentlyNonNull String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @RecentlyNonNull
    public String getMessage() {
        return message;
    }
}
