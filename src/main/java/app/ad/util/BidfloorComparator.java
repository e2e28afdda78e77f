/*
 * Orders AdItem values by their ext bidfloor, highest first.
 */
package app.ad.util;

import ad.api.AdItem;
import kotlin.comparisons.ComparisonsKt;
import com.dratetia.support.ad.model.ExtraInfo;

import java.util.Comparator;

public final class BidfloorComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T v, T w) {
        ExtraInfo extraInfo = ((AdItem) w).getExt();
        Double valueOf = extraInfo == null ? null : extraInfo.getBidfloor();
        ExtraInfo extraInfo1 = ((AdItem) v).getExt();
        // w is compared against v, which reverses the order; compareValues treats null as
        // smallest, so items without ext or bidfloor sort last.
        return ComparisonsKt.compareValues(valueOf, extraInfo1 != null ? extraInfo1.getBidfloor() : null);
    }
}
