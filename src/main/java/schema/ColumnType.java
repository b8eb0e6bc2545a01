package schema;

/**
 * SQLite column types used by the app's tables.
 */
public enum ColumnType {
    /**
     * TableBuilder writes name() verbatim into each column definition.
     */
    INTEGER, REAL, TEXT
}
