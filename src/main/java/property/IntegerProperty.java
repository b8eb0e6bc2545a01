/*
 * Adapts Property to int values: the boxed setter unboxes into the int overload, so null throws
 * NullPointerException.
 */
package property;

abstract public class IntegerProperty<T> extends Property<T, Integer> {
    public IntegerProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public final void setValue(T object, Integer value) {
        setValue(object, value.intValue());
    }

    public abstract void setValue(T object, int value);
}
