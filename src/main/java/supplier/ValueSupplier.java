/*
 * Declares a generic supplier whose one method returns a value of type T.
 */
package supplier;

public interface ValueSupplier <T>{
    T get();
}
