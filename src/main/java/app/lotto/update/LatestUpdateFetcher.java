/*
 * Asks the results server for its latest update manifest and parses the reply. It reads the stored
 * update state, builds an HTTPS query carrying the current time of day and the local database
 * version, opens the stream and runs LottoXmlHandler over it. It returns the UpdateInfo that the
 * handler filled.
 */
package app.lotto.update;

import android.content.Context;
import android.net.Uri;

import network.HttpClient;

import java.io.InputStream;
import java.util.Calendar;

import logging.Logger;

import app.prefs.AppPrefs;

public class LatestUpdateFetcher {

	public UpdateInfo fetchLatestUpdate(Context ctx) {
		
		Calendar now = Calendar.getInstance();
		String nowStr = "";
		if (now != null) {
			// Fields are not zero-padded, so 9:05:30 becomes "9-5-30".
			nowStr = now.get(Calendar.HOUR_OF_DAY) + "-" + now.get(Calendar.MINUTE) + "-" + now.get(Calendar.SECOND);
		}
		UpdateInfo updateState = AppPrefs.loadUpdateState(ctx);
		
		// The stored database version goes out as the dbver query parameter.
		String dbVersion = Integer.toString(updateState.getDbVersion());
		
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https")
			.authority("results.example")
			.appendPath("australia")
			.appendPath("latestUpdate.php")
			.appendQueryParameter("t", nowStr)
			.appendQueryParameter("dbver", dbVersion);
			
		builder.build();
		Logger.info("Loading url: " + builder.toString());
		InputStream in = HttpClient.openStream(builder);
		
		LottoXmlHandler xmlHandler = new LottoXmlHandler();
		// The Context must be set before parse, or no per-game draw details are saved.
		xmlHandler.setContext(ctx);
		xmlHandler.parse(in);
		return xmlHandler.getUpdateInfo();
	}
}
