/*
 * Holds paging and touch state in public fields that callers read and write directly. The only
 * logic is the pointer-count checks and resolvePage, which prefers forcedPage over pageCount.
 */
package ui.layout;

import android.graphics.PointF;

public class PageLayout {

    public int currentPage = 0;

    public int pageCount;

    public float offsetX;

    public float offsetY;

    public PointF anchor = new PointF();

    public int pointerCount = 0;

    public int scrollMode = 0;

    public int lastPage = 0;

    public float lineSpacing = 1.2f;

    public float paragraphSpacing = 1.7f;

    public boolean locked = false;

    /**
     * 强制覆盖页码，负数=未强制覆盖
     */
    public int forcedPage = -1;

    public int pageOffset = 0;

    public boolean hasPointers() {
        return pointerCount > 0;
    }

    public boolean isIdle() {
        return pointerCount == 0;
    }

    /**
     * 未强制覆盖时返回 pageCount
     */
    public int resolvePage() {
        // With forcedPage 3 this returns 3; with forcedPage -1 and pageCount 10 it returns 10.
        return forcedPage < 0 ? pageCount : forcedPage;
    }
}
