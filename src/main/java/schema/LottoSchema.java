/*
 * Describes lotto_db at version 1. It has nine draw tables, each built by its game's schema
 * builder, and nine prize tables that share LottoPrize's layout and differ only by name. The
 * DrawFrequency table completes the list.
 */
package schema;

import java.util.Arrays;
import java.util.List;

import app.dorlazo.DorlaZoDraw;
import app.lotto.DrawFrequency;
import app.renvera.RenveRaDraw;
import app.results.Draw;
import database.DatabaseSchema;
import lotto.windfall.Game9Draw;
import lottery2.LottoPrize;
import ozlotto.Game5Draw;
import powerball.PowerballDraw;
import super66.Super66Draw;

/**
 * lotto_db: one draw table and one prize table per game, and the number statistics.
 */
public class LottoSchema implements DatabaseSchema {

    public static final String DATABASE_NAME = "lotto_db";

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<TableBuilder> getTables() {
        // Prize table names are also used as literals by readers, as PowerballFetcher does with
        // table_prize_powerball, so renaming one here needs the same change there. The draw tables
        // take their names from the same builders their readers use.
        return Arrays.asList(
                app.obvatec.LottoDraw.buildSchema(),
                Draw.buildSchema(),
                lotto.results.LottoDraw.buildSchema(),
                RenveRaDraw.buildSchema(),
                Game5Draw.buildSchema(),
                PowerballDraw.buildSchema(),
                DorlaZoDraw.buildSchema(),
                Super66Draw.buildSchema(),
                Game9Draw.buildSchema(),
                LottoPrize.createTable("table_prize_lotto_sat"),
                LottoPrize.createTable("table_prize_lotto_mon"),
                LottoPrize.createTable("table_prize_lotto_wed"),
                LottoPrize.createTable("table_prize_lotto_strike"),
                LottoPrize.createTable("table_prize_oz_lotto"),
                LottoPrize.createTable("table_prize_powerball"),
                LottoPrize.createTable("table_prize_set_for_life"),
                LottoPrize.createTable("table_prize_super66"),
                LottoPrize.createTable("table_prize_weekday_windfall"),
                DrawFrequency.buildSchema());
    }
}
