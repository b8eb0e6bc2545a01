package app.lotto2;

import java.util.ArrayList;
import java.util.List;

/**
 * A lottery ticket with numbers and a sort order.
 */
public class Ticket implements Cloneable, Comparable<Ticket> {
    /**
     * Tickets sort by this value alone; two tickets with the same order compare as equal even when
     * their numbers differ.
     */
    private long order;
    private String label;
    private double prize;
    private String note;
    private int picks, extra, multiplier;
    /**
     * The numbers and flags lists run in parallel: index i of flags belongs to index i of numbers.
     */
    private final List<Integer> numbers = new ArrayList<>();
    private final List<Boolean> flags = new ArrayList<>();

    /**
     * Appends another number to the ticket with the given flag.
     *
     * @param number the number
     * @param flag the flag
     */
    public void addNumber(Integer number, Boolean flag) {
        // Both lists grow together so their sizes always match; clone relies on this when it reads
        // flags by the same index.
        numbers.add(number);
        flags.add(flag);
    }

    /**
     * Clones this ticket.
     *
     * @return the clone
     */
    @Override
    public Ticket clone() {
        // Builds a fresh ticket through setters instead of calling super.clone(), so the copy gets
        // its own numbers and flags lists rather than sharing them with this one.
        Ticket t = new Ticket();
        t.setOrder(order);
        t.setLabel(label);
        t.setPrize(prize);
        t.setNote(note);
        t.setPicks(picks);
        t.setExtra(extra);
        t.setMultiplier(multiplier);
        // Copies element references into the new lists; both tickets share the same Integer and
        // Boolean objects, which cannot be changed.
        for (int i=0; i < getNumbers().size(); i++) t.addNumber(getNumbers().get(i), getFlags().get(i));
        return t;
    }

    /**
     * Compares with another ticket based on this ticket's order.
     *
     * @param o the other ticket
     * @return negative if this lower, zero if equal, positive if this is larger
     */
    @Override
    public int compareTo(Ticket o) {
        // Explicit comparison instead of subtraction, because the difference of two longs can
        // overflow and give the wrong sign.
        return order < o.getOrder() ? -1 :
               order > o.getOrder() ? 1 : 0;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Sets the ordinal value used to sort the ticket.
     *
     * @param order the value
     */
    public void setOrder(long order) {
        this.order = order;
    }

    /**
     * Sets the number of picks.
     *
     * @param picks the number of picks
     */
    public void setPicks(int picks) {
        this.picks = picks;
    }

    /**
     * Sets the label of the ticket.
     *
     * @param label the label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the note of the ticket.
     *
     * @param note the note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Sets the prize for this ticket.
     *
     * @param prize the prize
     */
    public void setPrize(double prize) {
        this.prize = prize;
    }

    /**
     * Return the bonus number for {@link PowerballGrid}.
     *
     * @return the value
     */
    public int getExtra() {
        return extra;
    }

    /**
     * Return the ticket's multiplier.
     *
     * @return the value
     */
    public int getMultiplier() {
        return multiplier;
    }

    /**
     * Returns the ticket's sort order.
     *
     * @return the value
     */
    public long getOrder() {
        return order;
    }

    /**
     * Returns all flags on this ticket.
     *
     * @return the flag list
     */
    public List<Boolean> getFlags() {
        // Returns the live list, so callers that change it also change this ticket and can break
        // the pairing with the numbers list.
        return flags;
    }

    /**
     * Returns all numbers on this ticket.
     *
     * @return the numbers
     */
    public List<Integer> getNumbers() {
        return numbers;
    }

    /**
     * Set the special ball value of the ticket for {@link PowerballGrid}.
     *
     * @param extra the special ball value
     */
    public void setExtra(int extra) {
        this.extra = extra;
    }

}
