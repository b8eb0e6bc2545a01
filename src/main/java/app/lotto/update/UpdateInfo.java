/*
 * Carries what the update manifest reports: when the numbers and when the prizes were last updated
 * for each of ten games, plus the manifest's lastUpdated text and the server database date and
 * version. LottoXmlHandler fills one instance while parsing. LatestUpdateFetcher reads dbVersion
 * from a stored instance to build its request. Fields are plain values, set without any checks.
 */
package app.lotto.update;

public class UpdateInfo {

	/**
	 * Times are epoch milliseconds from LottoXmlHandler's date parsing. A value of 0 means the
	 * field was never set or the server date could not be parsed. This pair is filled from the
	 * lotto_sat element.
	 */
	private long obvaTecPrizesUpdated;
	private long obvaTecNumbersUpdated;
	/**
	 * Filled from the lotto_wed element.
	 */
	private long lottoWedPrizesUpdated;
	private long lottoWedNumbersUpdated;
	/**
	 * Filled from the lotto_strike element.
	 */
	private long renveRaPrizesUpdated;
	private long renveRaNumbersUpdated;
	/**
	 * Filled from the oz_lotto element.
	 */
	private long ozLottoPrizesUpdated;
	private long ozLottoNumbersUpdated;
	/**
	 * Filled from the powerball element.
	 */
	private long powerballPrizesUpdated;
	private long powerballNumbersUpdated;
	/**
	 * Filled from the set_for_life element.
	 */
	private long dorlaZoPrizesUpdated;
	private long dorlaZoNumbersUpdated;
	/**
	 * Filled from the super_66 element.
	 */
	private long super66PrizesUpdated;
	private long super66NumbersUpdated;
	/**
	 * Filled from the weekday_windfall element.
	 */
	private long weekdayWindfallPrizesUpdated;
	private long weekdayWindfallNumbersUpdated;
	/**
	 * Filled from the lotto_mon element.
	 */
	private long lottoMonPrizesUpdated;
	private long lottoMonNumbersUpdated;
	/**
	 * Filled from the the_pools element.
	 */
	private long thePoolsPrizesUpdated;
	private long thePoolsNumbersUpdated;
	/**
	 * Raw text of the frequency element's lastUpdated attribute, never parsed; it is null if the
	 * attribute is absent.
	 */
	private String lastUpdated;
	/**
	 * Epoch milliseconds from the database element's db_date attribute, or 0 on a parse failure.
	 */
	private long dbDate;
	/**
	 * Comes from the database element's version attribute. LatestUpdateFetcher sends the stored
	 * value as the dbver query parameter.
	 */
	private int dbVersion;
	
	public void setObvaTecPrizesUpdated(long obvaTecPrizesUpdated) {
		this.obvaTecPrizesUpdated = obvaTecPrizesUpdated;
	}
	public void setObvaTecNumbersUpdated(long obvaTecNumbersUpdated) {
		this.obvaTecNumbersUpdated = obvaTecNumbersUpdated;
	}
	public void setRenveRaPrizesUpdated(long renveRaPrizesUpdated) {
		this.renveRaPrizesUpdated = renveRaPrizesUpdated;
	}
	public void setRenveRaNumbersUpdated(long renveRaNumbersUpdated) {
		this.renveRaNumbersUpdated = renveRaNumbersUpdated;
	}
	public void setLottoWedPrizesUpdated(long lottoWedPrizesUpdated) {
		this.lottoWedPrizesUpdated = lottoWedPrizesUpdated;
	}
	public void setLottoWedNumbersUpdated(long lottoWedNumbersUpdated) {
		this.lottoWedNumbersUpdated = lottoWedNumbersUpdated;
	}
	public void setOzLottoPrizesUpdated(long ozLottoPrizesUpdated) {
		this.ozLottoPrizesUpdated = ozLottoPrizesUpdated;
	}
	public void setOzLottoNumbersUpdated(long ozLottoNumbersUpdated) {
		this.ozLottoNumbersUpdated = ozLottoNumbersUpdated;
	}
	public void setPowerballPrizesUpdated(long powerballPrizesUpdated) {
		this.powerballPrizesUpdated = powerballPrizesUpdated;
	}
	public void setPowerballNumbersUpdated(long powerballNumbersUpdated) {
		this.powerballNumbersUpdated = powerballNumbersUpdated;
	}
	public void setDorlaZoPrizesUpdated(long dorlaZoPrizesUpdated) {
		this.dorlaZoPrizesUpdated = dorlaZoPrizesUpdated;
	}
	public void setDorlaZoNumbersUpdated(long dorlaZoNumbersUpdated) {
		this.dorlaZoNumbersUpdated = dorlaZoNumbersUpdated;
	}
	public void setSuper66PrizesUpdated(long super66PrizesUpdated) {
		this.super66PrizesUpdated = super66PrizesUpdated;
	}
	public void setSuper66NumbersUpdated(long super66NumbersUpdated) {
		this.super66NumbersUpdated = super66NumbersUpdated;
	}
	public void setThePoolsPrizesUpdated(long thePoolsPrizesUpdated) {
		this.thePoolsPrizesUpdated = thePoolsPrizesUpdated;
	}
	public void setThePoolsNumbersUpdated(long thePoolsNumbersUpdated) {
		this.thePoolsNumbersUpdated = thePoolsNumbersUpdated;
	}
	public void setWeekdayWindfallPrizesUpdated(long weekdayWindfallPrizesUpdated) {
		this.weekdayWindfallPrizesUpdated = weekdayWindfallPrizesUpdated;
	}
	public void setWeekdayWindfallNumbersUpdated(long weekdayWindfallNumbersUpdated) {
		this.weekdayWindfallNumbersUpdated = weekdayWindfallNumbersUpdated;
	}
	public long getDbDate() {
		return dbDate;
	}
	public int getDbVersion() {
		return dbVersion;
	}
	public String getLastUpdated() {
		return lastUpdated;
	}
	public long getLottoMonPrizesUpdated() {
		return lottoMonPrizesUpdated;
	}
	public long getLottoMonNumbersUpdated() {
		return lottoMonNumbersUpdated;
	}
	public long getObvaTecPrizesUpdated() {
		return obvaTecPrizesUpdated;
	}
	public long getObvaTecNumbersUpdated() {
		return obvaTecNumbersUpdated;
	}
	public long getRenveRaPrizesUpdated() {
		return renveRaPrizesUpdated;
	}
	public long getRenveRaNumbersUpdated() {
		return renveRaNumbersUpdated;
	}
	public long getLottoWedPrizesUpdated() {
		return lottoWedPrizesUpdated;
	}
	public long getLottoWedNumbersUpdated() {
		return lottoWedNumbersUpdated;
	}
	public long getOzLottoPrizesUpdated() {
		return ozLottoPrizesUpdated;
	}
	public long getOzLottoNumbersUpdated() {
		return ozLottoNumbersUpdated;
	}
	public long getPowerballPrizesUpdated() {
		return powerballPrizesUpdated;
	}
	public long getPowerballNumbersUpdated() {
		return powerballNumbersUpdated;
	}
	public long getDorlaZoPrizesUpdated() {
		return dorlaZoPrizesUpdated;
	}
	public long getDorlaZoNumbersUpdated() {
		return dorlaZoNumbersUpdated;
	}
	public long getSuper66PrizesUpdated() {
		return super66PrizesUpdated;
	}
	public long getSuper66NumbersUpdated() {
		return super66NumbersUpdated;
	}
	public long getWeekdayWindfallPrizesUpdated() {
		return weekdayWindfallPrizesUpdated;
	}
	public long getWeekdayWindfallNumbersUpdated() {
		return weekdayWindfallNumbersUpdated;
	}
	public void setDbDate(long dbDate) {
		this.dbDate = dbDate;
	}
	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public void setLottoMonPrizesUpdated(long lottoMonPrizesUpdated) {
		this.lottoMonPrizesUpdated = lottoMonPrizesUpdated;
	}
	public void setLottoMonNumbersUpdated(long lottoMonNumbersUpdated) {
		this.lottoMonNumbersUpdated = lottoMonNumbersUpdated;
	}

}
