package com.quaretec.dulala.finance;

import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;

/** Helpers shared by the money and distribution tests. */
abstract class FinanceBase extends AppTestBase {

    /** Waits until the list shows n data rows. */
    static void waitRows(ListView lv, int n) {
        waitFor(n + " rows", () -> rowCount(lv) == n);
    }
}
