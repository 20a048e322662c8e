// Stand-in for the codbking DatePicker's OnChangeLisener (obfuscated name; the library is not served
// anywhere reachable): told of each change of the picked date.
package com.codbking.widget;

import java.util.Date;

public interface k {
    void onChanged(Date date);
}
