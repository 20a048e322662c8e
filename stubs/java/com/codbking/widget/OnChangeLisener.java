// Stand-in for the codbking DatePicker's OnChangeLisener (the library is not served anywhere
// reachable): only its type is needed, the app passes null for it.
package com.codbking.widget;

public interface OnChangeLisener {
}
