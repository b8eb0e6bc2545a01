package app.lotto2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Each draw method builds a fresh Random and returns a flat list; a caller splits it into groups
 * by the selection count, e.g. qty 2 on drawSorted6From45 gives 12 Strings, indexes 0-5 then 6-11.
 */
public class LotteryPicker {

	
	/**
	 * Make a quick pick of 6 sorted numbers out of 45
	 *
	 * Returns qty groups of 6 Strings that will display the random choices.
	 */
	public static List<String> drawSorted6From45(int qty) {
		final int NUMBERS = 45;
		final int SELECTIONS = 6;
		final Random rand = new Random();

		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		// Filled once, outside the qty loop; each pass reshuffles the previous order, which stays
		// a permutation of 1..45, so no number ever repeats within a group.
		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		// qty of zero or less returns an empty list.
		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				// Fisher-Yates shuffle: r falls in j..44, so each slot swaps only with itself or a
				// later slot and every order of 1..45 is equally likely. A bound of NUMBERS
				// instead of NUMBERS - j would bias it.
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			// The first SELECTIONS slots of the shuffle are distinct, so picked never holds
			// duplicates.
			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			// Sorting only picked leaves numbers shuffled, which the next pass reshuffles anyway.
			Arrays.sort(picked);
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}
		
		return results;
	}


	/**
	 * Make a quick pick of 4 unsorted numbers out of 45
	 *
	 * Returns qty groups of 4 Strings that will display the random choices.
	 */
	public static List<String> draw4From45(int qty) {
		final int NUMBERS = 45;
		final int SELECTIONS = 4;
		final Random rand = new Random();
		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			// No sort here, so the four values keep their shuffled order.
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}
		return results;
	}
	
	/**
	 * Make a quick pick of 7 sorted numbers out of 47
	 *
	 * Returns qty groups of 7 Strings that will display the random choices.
	 */
	public static List<String> drawSorted7From47(int qty) {
		final int NUMBERS = 47;
		final int SELECTIONS = 7;
		final Random rand = new Random();

		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			Arrays.sort(picked);
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}
		return results;
	}

	
	/**
	 * Make a quick pick of 7 sorted numbers out of 35
	 *
	 * Returns qty groups of 7 Strings that will display the random choices.
	 */
	public static List<String> drawSorted7From35(int qty) {
		final int NUMBERS = 35;
		final int SELECTIONS = 7;
		final Random rand = new Random();

		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			Arrays.sort(picked);
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}
		return results;
	}
	
	/**
	 * Make a quick pick of 1 number out of 20
	 *
	 * Returns qty Strings that will display the random choices.
	 */
	public static List<String> drawSorted1From20(int qty) {
		final int NUMBERS = 20;
		final int SELECTIONS = 1;
		final Random rand = new Random();
		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			// With one selection the sort does nothing; the draw is a uniform pick from 1..20.
			Arrays.sort(picked);
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}

		return results;
	}
	
	/**
	 * Make a quick pick of 7 sorted numbers for 44 Numbers view
	 *
	 * Returns qty groups of 7 Strings that will display the random choices.
	 */
	public static List<String> drawSorted7From44(int qty) {
		final int NUMBERS = 44;
		final int SELECTIONS = 7;
		final Random rand = new Random();

		final int[] numbers = new int[NUMBERS];
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		for (int i = 0; i < NUMBERS; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < qty; i++) {

			for (int j = 0; j < NUMBERS; j++) {
				final int r = j + rand.nextInt(NUMBERS - j);
				final int swap = numbers[j];
				numbers[j] = numbers[r];
				numbers[r] = swap;
			}

			for (int j = 0; j < SELECTIONS; j++)
				picked[j] = numbers[j];

			Arrays.sort(picked);
			for (int j = 0; j < picked.length; j++) {
				results.add(String.valueOf(picked[j]));
			}
		}
		return results;
	}
	
	/**
	 * Make a quick pick of 6 digits (0-9) for Super 66
     *
	 * Returns a list of 6 Strings that will display the random choices;
	 * qty is not used.
	 */
	public static List<String> drawDigits6(int qty) {
		final int SELECTIONS = 6;
		final Random rand = new Random();
		final int[] picked = new int[SELECTIONS];
		List<String> results = new ArrayList<String>();

		// Digits are drawn independently with replacement, so repeats such as 3,3,7 can happen,
		// unlike the shuffled draws; each is 0..9 inclusive.
		for (int i = 0; i < SELECTIONS; i++) {
            picked[i] = rand.nextInt(10);
        }

		for (int j = 0; j < picked.length; j++) {

            results.add(String.valueOf(picked[j]));
		}

		return results;
	}

}
