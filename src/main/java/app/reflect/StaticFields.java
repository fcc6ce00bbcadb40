package app.reflect;

/**
 * Reads static fields by reflection, for constants a platform may hide or lack.
 */
public class StaticFields {
    private StaticFields() {
    }

    /**
     * The static int field's value, or the fallback when the class has no such readable field.
     */
    public static Integer getInt(Class<?> cls, String name, int fallback) {
        try {
            return cls.getField(name).getInt(null);
        } catch (ReflectiveOperationException | IllegalArgumentException | NullPointerException e) {
            return fallback;
        }
    }
}
