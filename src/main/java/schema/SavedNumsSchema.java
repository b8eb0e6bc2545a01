/*
 * Describes saved_nums_db at version 1, holding only the saved-lines table from LotteryDraw, kept
 * in its own database apart from lotto_db.
 */
package schema;

import java.util.Collections;
import java.util.List;

import database.DatabaseSchema;
import lottery.LotteryDraw;

/**
 * saved_nums_db: the user's saved lines.
 */
public class SavedNumsSchema implements DatabaseSchema {

    public static final String DATABASE_NAME = "saved_nums_db";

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
        return Collections.singletonList(LotteryDraw.tableDefinition());
    }
}
