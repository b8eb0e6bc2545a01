/*
 * Holds one game's upcoming draw: the draw time in epoch milliseconds (0 when the server date
 * failed to parse), sales and next amount as raw server text, and a guaranteed flag.
 * LottoXmlHandler fills it and passes it to AppPrefs.saveWidgetState.
 */
package app.lotto.update;

public class DrawInfo {
	
	private long drawDate;
	private String sales;
	private String nextAmount;
	private boolean guaranteed;
	private LottoGame game;
	
	public long getDrawDate() {
		return drawDate;
	}
	public String getNextAmount() {
		return nextAmount;
	}
	public String getSales() {
		return sales;
	}
	public LottoGame getGame() {
		return game;
	}
	public boolean isGuaranteed() {
		return guaranteed;
	}
	public void setDrawDate(long drawDate) {
		this.drawDate = drawDate;
	}
	public void setGuaranteed(boolean guaranteed) {
		this.guaranteed = guaranteed;
	}
	public void setNextAmount(String nextAmount) {
		this.nextAmount = nextAmount;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public void setGame(LottoGame game) {
		this.game = game;
	}

}
