package app.listeners;

/**
 * Told which draw date was picked in a DrawDateDialog.
 */
public interface OnDrawDateSelectedListener {
    /**
     * DrawDateSource.selectDate takes such a date and ignores unknown ones.
     */
    void onDrawDateSelected(long drawDate);
}
