/*
 * Keeps two lists of e0_2 items, both created empty by the constructor, and a comparator that
 * orders items by their c_4 field from highest to lowest.
 */
package diag;

import com.loc.e0_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SortedHolder {

    public SortedHolder() {
        items = new ArrayList<e0_2>();
        sortedItems = new ArrayList<e0_2>();
    }

    public List<e0_2> items = null;
    public ArrayList<e0_2> sortedItems = null;
    public Sorter sorter = null;

    public final class ItemComparator
            implements Comparator {

        @Override
        public final int compare(Object first, Object second) {
            // Both arguments are cast without a check, so any element that is not an e0_2 throws
            // ClassCastException; returning right minus left puts larger c_4 first, e.g. 7 before
            // 3.
            e0_2 left = (e0_2) first;
            e0_2 right = (e0_2) second;
            // 降序方式
            return (right.c_4 - left.c_4);
        }

    }

}
