/*
 * Mutable value holder for five report flags, built with a bit mask that forces chosen arguments
 * to false. equals and hashCode cover all five fields, so changing a field changes both equality
 * and hash. Do not mutate an instance while it sits in a hashed collection.
 */
package com.dratetia.support.ad.business.view;

public final class TaskReportState {
    public boolean showInstall;
    public boolean endInstall;
    public boolean showStart;
    public boolean endStart;
    public boolean showOld;

    // Bits of defaultsMask mark the arguments that fall back to false
    public TaskReportState(boolean showInstall, boolean endInstall, boolean showStart, boolean endStart, boolean showOld, int defaultsMask) {
        // For example, mask 6 sets bits 2 and 4, so endInstall and showStart become false whatever
        // was passed; mask 0 keeps every argument.
        showInstall = (defaultsMask & 1) != 0 ? false : showInstall;
        endInstall = (defaultsMask & 2) != 0 ? false : endInstall;
        showStart = (defaultsMask & 4) != 0 ? false : showStart;
        endStart = (defaultsMask & 8) != 0 ? false : endStart;
        showOld = (defaultsMask & 16) != 0 ? false : showOld;
        this.showInstall = showInstall;
        this.endInstall = endInstall;
        this.showStart = showStart;
        this.endStart = endStart;
        this.showOld = showOld;
    }

    public TaskReportState() {
        // 31 sets all five bits, so every flag starts false.
        this(false, false, false, false, false, 31);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be a
        // TaskReportState whose five flags each match.
        if (this != obj) {
            if (!(obj instanceof TaskReportState)) {
                return false;
            }
            TaskReportState taskReportState = (TaskReportState) obj;
            if (this.showInstall != taskReportState.showInstall) {
                return false;
            }
            if (this.endInstall != taskReportState.endInstall) {
                return false;
            }
            if (this.showStart != taskReportState.showStart) {
                return false;
            }
            if (this.endStart != taskReportState.endStart) {
                return false;
            }
            if (this.showOld != taskReportState.showOld) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the flags in declaration order with factor 31: only showOld true gives 1, and only
        // showInstall true gives 923521.
        int i = this.showInstall ? 1 : 0;
        int i2 = i * 31;
        int i3 = this.endInstall ? 1 : 0;
        int i4 = (i2 + i3) * 31;
        int i5 = this.showStart ? 1 : 0;
        int i6 = (i4 + i5) * 31;
        int i7 = this.endStart ? 1 : 0;
        int i8 = (i6 + i7) * 31;
        return i8 + (this.showOld ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CurrentTaskReport(showInstall=" + this.showInstall + ", endInstall=" + this.endInstall + ", showStart=" + this.showStart + ", endStart=" + this.endStart + ", showOild=" + this.showOld + ')';
    }
}
