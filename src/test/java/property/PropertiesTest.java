/*
 * Checks the Property base class and its int and float subclasses. Writes through the boxed
 * setValue must land in the primitive setter a subclass overrides. A Property whose setter is not
 * overridden must reject writes.
 */
package property;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertiesTest {
    /**
     * A plain holder whose fields the anonymous properties read and write.
     */
    static final class Box {
        int size;
        float alpha;
    }

    @Test
    public void boxedSettersReachThePrimitiveSetters() {
        IntegerProperty<Box> size = new IntegerProperty<Box>("size") {
            @Override public Integer getValue(Box b) { return b.size; }
            @Override public void setValue(Box b, int value) { b.size = value; }
        };
        FloatProperty<Box> alpha = new FloatProperty<Box>("alpha") {
            @Override public Float getValue(Box b) { return b.alpha; }
            @Override public void setFloatValue(Box b, float value) { b.alpha = value; }
        };
        Box box = new Box();
        // Upcasting to Property sends the call through the boxed setValue(Box, Integer), which has
        // to reach the overridden setValue(Box, int).
        Property<Box, Integer> general = size;
        general.setValue(box, Integer.valueOf(12));
        // For FloatProperty the primitive hook is setFloatValue, and the boxed Float setter must
        // call it.
        alpha.setValue(box, Float.valueOf(0.5f));
        assertEquals(Integer.valueOf(12), size.getValue(box));
        assertEquals(0.5f, alpha.getValue(box), 0f);
    }

    @Test
    public void readOnlyPropertyRefusesWrites() {
        Property<Box, Integer> readOnly = new Property<Box, Integer>(Integer.class, "size") {
            @Override public Integer getValue(Box b) { return b.size; }
        };
        try {
            readOnly.setValue(new Box(), 1);
            throw new AssertionError("expected UnsupportedOperationException");
        } catch (UnsupportedOperationException e) {
            // The expected message is built from the name given to the constructor: "Property " +
            // "size" + " is read-only".
            assertEquals("Property size is read-only", e.getMessage());
        }
    }
}
