// Stand-in for the codbking DatePicker's OnSureLisener (obfuscated name; the library is not served
// anywhere reachable): told of the picked date when the user confirms.
package com.codbking.widget;

import java.util.Date;

public interface l {
    void onSure(Date date);
}
