/*
 * Holds one process-wide mutable counter, starting at 0, shared by every caller.
 */
package lottery;

public class Counters {

    public static int count;
}
