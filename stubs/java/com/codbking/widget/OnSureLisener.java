// Stand-in for the codbking DatePicker's OnSureLisener (the library is not served anywhere
// reachable): told of the picked date when the user confirms.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
