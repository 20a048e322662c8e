// Stand-in for the codbking DatePicker's DateType (the library is not served anywhere reachable), with the one
// type the app uses.
package com.codbking.widget.bean;

public enum DateType {
    /** year and month */
    TYPE_YM
}
