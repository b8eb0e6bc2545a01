/*
 * Names a readable value of type V on a target of type T; subclasses supply getValue.
 */
package property;

public abstract class Property<T, V> {

    private final String name;
    private final Class<V> valueType;

    public Property(Class<V> valueType, String name) {
        this.name = name;
        this.valueType = valueType;
    }

    public abstract V getValue(T target);

    public String getName() {
        return name;
    }

    /**
     * Unless a subclass overrides this, the property is read-only and any set throws
     * UnsupportedOperationException naming it.
     */
    public void setValue(T target, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
