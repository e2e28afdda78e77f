/*
 * Time picker dialog that holds the wheels inside an optional minimum and maximum time. Callers
 * set the public bounds after construction, and any change outside them is undone. hour and minute
 * hold the last accepted time.
 */
package app.jsbridge;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class BoundedTimePickerDialog extends TimePickerDialog {
    /**
     * The defaults of -1 and 25 fall outside 0 to 23, so with them no hour fails either check.
     */
    public int minHour = -1;
    public int minMinute = -1;
    public int maxHour = 25;
    public int maxMinute = 25;

    public int hour = 0;
    public int minute = 0;

    public BoundedTimePickerDialog(final Context context,
                                   final TimePickerDialog.OnTimeSetListener callBack,
                                   final int hourOfDay, final int minute, final boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    @Override
    public void onTimeChanged(final TimePicker timePicker, final int hourOfDay, final int minute) {
        boolean valid = true;
        // Validate minimum time if minimum time is set
        if (hourOfDay < minHour || hourOfDay == minHour && minute < minMinute) {
            valid = false;
        }
        // Validate maximum time if maximum time is set
        if (hourOfDay > maxHour || hourOfDay == maxHour && minute > maxMinute) {
            valid = false;
        }
        // A rejected change keeps the previous accepted time, which starts at 0:00. For example,
        // 7:30 with minHour 8 is rejected, and updateTime puts the wheels back.
        if (valid) {
            hour = hourOfDay;
            this.minute = minute;
        }
        updateTime(hour, this.minute);
    }
}
