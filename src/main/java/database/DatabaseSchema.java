package database;

import java.util.List;

import schema.TableBuilder;

/**
 * A database file: its name, its version and the tables it holds.
 */
public interface DatabaseSchema {

    String getDatabaseName();

    int getVersion();

    /**
     * The tables this database holds, each described by its TableBuilder.
     */
    List<TableBuilder> getTables();
}
