package schema;

/**
 * Column constraints, written into the column definition in declaration order.
 */
public enum ColumnConstraint {
    /**
     * SQLite accepts AUTOINCREMENT only directly after PRIMARY KEY on INTEGER.
     */
    PRIMARY_KEY("PRIMARY KEY"), AUTOINCREMENT("AUTOINCREMENT"), NOT_NULL("NOT NULL");

    private final String sql;

    ColumnConstraint(String sql) {
        this.sql = sql;
    }

    public String toSql() {
        return sql;
    }
}
