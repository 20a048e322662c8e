/*
 * Declares a package-private class with no fields, methods or explicit constructor.
 */
package com.ixsalia.adapter;

class EmptyPlaceholder {
}
