// Stand-in for the chips layout library's IRowBreaker: says which items start a new row.
package com.beloo.widget.chipslayoutmanager.layouter.breaker;

public interface IRowBreaker {
    boolean isItemBreakRow(int position);
}
