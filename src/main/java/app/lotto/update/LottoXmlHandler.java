/*
 * Turns the update manifest XML into an UpdateInfo and also stores each game's next-draw details.
 * The SAX start-element callback matches each element name without regard to case. Each per-game
 * element writes its numbers and prizes update times into the shared updateInfo. When a Context
 * has been set, it also writes a DrawInfo through AppPrefs. Call setContext before parse if those
 * saves should happen, and read getUpdateInfo afterwards.
 */
package app.lotto.update;

import android.content.Context;

import java.text.ParseException;
import java.util.Date;

import logging.Logger;

import org.xml.sax.Attributes;

import parsing.IntParser;

import app.prefs.AppPrefs;

import lottery2.PrizeParser;

import xml.XmlHandlerBase;

class LottoXmlHandler extends XmlHandlerBase {

	private final UpdateInfo updateInfo = new UpdateInfo();
	private Context context;
	
	/**
	 * Parses a date attribute with PrizeParser's shared format and returns epoch milliseconds. On
	 * a ParseException it logs the error and returns 0, so a bad date leaves a zero timestamp and
	 * parsing carries on.
	 */
	private long parseServerDate(Attributes attributes, String attr) {
		
		String dateText = attributes.getValue(attr);
		Logger.debug("Server date: " + dateText);
		long time = 0;
		try {
			Date newDate = PrizeParser.dateFormat.parse(dateText);
			Logger.debug("Parsed date: " + newDate);
			time = newDate.getTime();
		} catch (ParseException e) {
			Logger.error(e.toString());
		}
		return time;
	}
	
	/**
	 * Builds one DrawInfo from the element's nextDrawDate, nextAmount, sales and guaranteed
	 * attributes, tags it with the given game and hands it to AppPrefs. String attributes that are
	 * absent stay null.
	 */
	private void saveDraw(Attributes attributes, LottoGame game) {
		
		DrawInfo drawInfo = new DrawInfo();
		long drawDate = parseServerDate(attributes, "nextDrawDate");
		String nextAmount = attributes.getValue("nextAmount");
		String sales = attributes.getValue("sales");
		boolean guaranteed = IntParser.parseBoolean(attributes.getValue("guaranteed"));

		drawInfo.setDrawDate(drawDate);
		drawInfo.setGuaranteed(guaranteed);
		drawInfo.setSales(sales);
		drawInfo.setNextAmount(nextAmount);
		drawInfo.setGame(game);
		AppPrefs.saveWidgetState(getContext(), drawInfo);
	}
	
	/**
	 * Element names map to games. lotto_sat fills the obvaTec fields and LOTTO_SAT, set_for_life
	 * fills the dorlaZo fields, lotto_strike fills the renveRa fields, and super_66 fills SUPER66.
	 * The frequency and database elements carry no draw and save nothing. Any other element is
	 * ignored. If an element repeats, its values overwrite the earlier ones.
	 */
	@Override
	public void startElement(String uri,
			String localName,
			String name,
			Attributes attributes) {

		if (localName.equalsIgnoreCase("lotto_sat")) {
			updateInfo.setObvaTecNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setObvaTecPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			// Without a Context the timestamps are still recorded, but no widget state is written.
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.LOTTO_SAT);
			}
			
		} else if (localName.equalsIgnoreCase("lotto_wed")) {
			updateInfo.setLottoWedNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setLottoWedPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.LOTTO_WED);
			}
			
		} else if (localName.equalsIgnoreCase("weekday_windfall")) {
			Logger.debug("weekday update number data:numbersUpdated");
			updateInfo.setWeekdayWindfallNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setWeekdayWindfallPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.WEEKDAY_WINDFALL);
			}
			
		} else if (localName.equalsIgnoreCase("powerball")) {
			updateInfo.setPowerballNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setPowerballPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.POWERBALL);
			}
			
		} else if (localName.equalsIgnoreCase("oz_lotto")) {
			updateInfo.setOzLottoNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setOzLottoPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.OZ_LOTTO);
			}
			
		} else if (localName.equalsIgnoreCase("lotto_mon")) {
			updateInfo.setLottoMonNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setLottoMonPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.LOTTO_MON);
			}
			
		} else if (localName.equalsIgnoreCase("set_for_life")) {
			updateInfo.setDorlaZoNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setDorlaZoPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.SET_FOR_LIFE);
			}
			
		} else if (localName.equalsIgnoreCase("lotto_strike")) {
			updateInfo.setRenveRaNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setRenveRaPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.LOTTO_STRIKE);
			}
			
		} 
		else if (localName.equalsIgnoreCase("super_66")) {
			updateInfo.setSuper66NumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setSuper66PrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.SUPER66);
			}
			
		} 
		else if (localName.equalsIgnoreCase("the_pools")) {
			updateInfo.setThePoolsNumbersUpdated(parseServerDate(attributes, "numbersUpdated"));
			updateInfo.setThePoolsPrizesUpdated(parseServerDate(attributes, "prizesUpdated"));
			if (getContext() != null) {
				saveDraw(attributes, LottoGame.THE_POOLS);
			}
			
		} 
		else if (localName.equalsIgnoreCase("frequency")) {
			// Stored as the raw attribute text, without parsing.
			updateInfo.setLastUpdated(attributes.getValue("lastUpdated"));
		} 
		else if (localName.equalsIgnoreCase("database")) {
			// The version is an integer read through IntParser. db_date goes through the same date
			// parsing as the per-game timestamps, so a bad date also yields 0.
			updateInfo.setDbVersion(IntParser.parseInt(attributes.getValue("version")));
			
			updateInfo.setDbDate(parseServerDate(attributes, "db_date"));
		}
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the same instance the callbacks fill, so read it only after parse has finished.
	 */
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
