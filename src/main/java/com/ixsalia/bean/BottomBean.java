/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.ixsalia.bean;

public class BottomBean
{
}
