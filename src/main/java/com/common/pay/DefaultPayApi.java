/*
 * Implements PayApi with no members of its own, so it has only what the interface itself defines.
 */
package com.common.pay;

import payment.PayApi;

public class DefaultPayApi implements PayApi {
}
