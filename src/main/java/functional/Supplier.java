package functional;

/** A value built on demand (the app's initial-value suppliers, InitialValueSupplier). */
public interface Supplier {
    Object build();
}
