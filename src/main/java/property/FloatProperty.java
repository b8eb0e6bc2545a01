/*
 * Adapts Property to float values: the boxed setter unboxes and calls setFloatValue, so null
 * throws NullPointerException.
 */
package property;

abstract public class FloatProperty<T> extends Property<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final void setValue(T object, Float value) {
        setFloatValue(object, value.floatValue());
    }

    public abstract void setFloatValue(T object, float value);
}
