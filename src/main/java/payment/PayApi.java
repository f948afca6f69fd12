package payment;

/**
 * A payment API version.
 */
public interface PayApi {
}
