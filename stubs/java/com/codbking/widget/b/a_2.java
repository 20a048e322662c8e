// Stand-in for the codbking DatePicker's DateType (obfuscated name; the library is not served anywhere
// reachable), with the one type the app uses.
package com.codbking.widget.b;

public enum a_2 {
    /** year and month */
    TYPE_YM
}
