/*
 * An empty implementation of the member-less PayApi interface.
 */
package pay.events;

import payment.PayApi;

public class PayApiV3 implements PayApi {
}
