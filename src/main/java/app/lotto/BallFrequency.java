package app.lotto;

/**
 * Holds one row of table_frequency for display; last_seen is not kept here.
 */
public class BallFrequency {
    private int number;
    private int frequency;
    private int lastDrawId;

    /**
     * Gets the frequency of this ball's number
     *
     * @return The number of times this ball appeared
     */
    public int getFrequency() {
        return this.frequency;
    }

    /**
     * Gets the last drawn ID this ball was in
     *
     * @return The number of the last draw this ball was in
     */
    public int getLastDrawId() {
        return this.lastDrawId;
    }

    /**
     * Gets this ball's number
     *
     * @return This ball's number
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * Sets the frequency of this ball's number
     *
     * @param frequency the number of times this ball appeared
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Sets the last drawn ID this ball was in
     *
     * @param lastDrawId the id of the last draw this ball was in
     */
    public void setLastDrawId(int lastDrawId) {
        this.lastDrawId = lastDrawId;
    }

    /**
     * Sets this ball's number
     *
     * @param number this ball's number
     */
    public void setNumber(int number) {
        this.number = number;
    }
}
