/*
 * Holds one reassignable public static lottery name, initially "lotto".
 */
package app.lotto;

public abstract class LottoConstants {
	public static String LOTTO_NAME = "lotto";
}
