package com.dratetia.support.ad.business.view;

public final class TaskReportState {
    public boolean showInstall;
    public boolean endInstall;
    public boolean showStart;
    public boolean endStart;
    public boolean showOld;

    // Bits of i mark the arguments that fall back to false
    public TaskReportState(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, int i) {
        z = (i & 1) != 0 ? false : z;
        z2 = (i & 2) != 0 ? false : z2;
        z3 = (i & 4) != 0 ? false : z3;
        z4 = (i & 8) != 0 ? false : z4;
        z5 = (i & 16) != 0 ? false : z5;
        this.showInstall = z;
        this.endInstall = z2;
        this.showStart = z3;
        this.endStart = z4;
        this.showOld = z5;
    }

    /**
     * Mask 31 sets all five bits, so every flag starts false.
     */
    public TaskReportState() {
        this(false, false, false, false, false, 31);
    }

    @Override
    public boolean equals(Object obj) {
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
