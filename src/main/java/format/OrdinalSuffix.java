package format;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Small text helpers: the English ordinal suffix of a day number, HTML text into a view, and a
 * short flash of a list's scroll bar.
 */
public final class OrdinalSuffix {

    private OrdinalSuffix() {
    }

    /** "st", "nd", "rd" or "th" for the number: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st... */
    public static String forNumber(int n) {
        // Only the last two digits matter, and the sign is ignored: 111 and -1 give "th" and "st".
        int lastTwo = Math.abs(n) % 100;
        // 11, 12 and 13 break the last-digit rule: 112 gives "th", not "nd".
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (lastTwo % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** Shows the text as HTML, so markup such as <b> or <sup> in the string resources renders. */
    public static void setText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
    }

    /** Keeps the scroll bar visible for a second, so the user sees there is more to scroll. */
    public static void flashScrollbar(final View view) {
        // Fading stays off until the posted Runnable turns it back on 1000 ms later.
        view.setScrollbarFadingEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollbarFadingEnabled(true);
            }
        }, 1000);
    }
}
