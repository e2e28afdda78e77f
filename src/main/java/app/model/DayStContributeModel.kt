/*
 * Holds one page of ListDayModel entries, a more-pages flag and a page count as text.
 */
package app.model

import java.util.ArrayList

data class DayStContributeModel(
    val list:ArrayList<ListDayModel>?,
    val hasMore: Boolean?,
    val pageCount:String?

    )
