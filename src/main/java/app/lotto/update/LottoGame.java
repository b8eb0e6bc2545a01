/*
 * Names the games that LottoXmlHandler tags each saved DrawInfo with.
 */
package app.lotto.update;

public enum LottoGame {
	LOTTO_SAT,
	OZ_LOTTO,
	POWERBALL,
	LOTTO_MON,
	LOTTO_WED,
	SET_FOR_LIFE,
	LOTTO_STRIKE,
	SUPER66, 
	THE_POOLS,
	WEEKDAY_WINDFALL
}
