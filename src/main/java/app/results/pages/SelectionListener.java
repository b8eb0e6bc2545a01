/*
 * Receives the ticked row lists each time a row check box is clicked.
 */
package app.results.pages;

import lottery.LotteryDraw;

import java.util.List;

public interface SelectionListener {

    void onNumbersSelected(List<List<LotteryDraw>> numbers);
}
