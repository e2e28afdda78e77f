/*
 * Stores a date chosen in a CLDatePicker in the picker's selectedDate field, then passes it on to
 * the picker's own date-selected listener when one is set.
 */
package app.ui.datepicker;

import com.dratetia.libraries.clui.date.CLDatePicker;

/**
 * 转发日期选择
 */
public final class DatePickerSelectionForwarder implements DateSelectListener {
    public final CLDatePicker picker;

    public DatePickerSelectionForwarder(final CLDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDateSelected(final long date) {
        picker.selectedDate = date;

        final DateSelectListener listener = picker.getOnDateSelectedListener();
        if (listener != null) {
            listener.onDateSelected(picker.selectedDate);
        }
    }
}
