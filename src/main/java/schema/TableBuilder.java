package schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one table: its name and columns, and the CREATE TABLE statement built from them.
 */
public class TableBuilder {

    private final String tableName;
    private final List<String> columns = new ArrayList<>();

    public TableBuilder(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Appends "name TYPE", for example "drawId INTEGER". The name goes in unquoted.
     */
    public TableBuilder addColumn(String name, ColumnType type) {
        columns.add(name + " " + type.name());
        return this;
    }

    /**
     * Constraints are appended in argument order. For example, ("_id", INTEGER, PRIMARY_KEY,
     * AUTOINCREMENT) gives "_id INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public TableBuilder addConstrainedColumn(String name, ColumnType type, ColumnConstraint... constraints) {
        StringBuilder column = new StringBuilder(name).append(' ').append(type.name());
        for (ColumnConstraint constraint : constraints) {
            column.append(' ').append(constraint.toSql());
        }
        columns.add(column.toString());
        return this;
    }

    /** The CREATE TABLE statement for the columns added so far. */
    public String build() {
        // Columns appear in the order they were added.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + String.join(", ", columns) + ")";
    }

    public String getTableName() {
        return tableName;
    }
}
