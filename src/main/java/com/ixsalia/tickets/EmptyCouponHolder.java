/*
 * Declares a package-private class with no fields or methods.
 */
package com.ixsalia.tickets;

class EmptyCouponHolder {
}
