/*
 * Opens Android date and time picker dialogs styled with R.style.DialogTheme and passes the user's
 * choice to a DateAndTimeListenner as zero-padded text. Both dialogs start from the same Calendar
 * snapshot. Times arrive as "HH:mm" in 24-hour form and dates as "dd/MM/yyyy". Each dialog gets a
 * fresh callback that forwards only its first invocation and ignores any later ones.
 */
package com.velmedex.cloudcamera.libs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.DateAndTimeListenner;

import java.util.Calendar;

public class DateAndTimePicker {
    private Context context;
    private DateAndTimeListenner  listener;
    /**
     * Read when the object is created and never changed, so every dialog opens at that moment, not
     * at the current time or the last chosen value.
     */
    private Calendar mDateAndTime = Calendar.getInstance();
    public DateAndTimePicker(Context context, DateAndTimeListenner listener) {
        this.context = context;
        this.listener = listener;
    }
    public void openTimePicker(){
        TimePickerDialog.OnTimeSetListener time_listener = new TimePickerDialog.OnTimeSetListener() {
            // Counts calls to this listener instance only; each openTimePicker call builds a new
            // listener, so the once-only guard applies per dialog.
            int callCount = 0;
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                if (callCount == 0) {
                    String hour = String.valueOf(hourOfDay);
                    String min = String.valueOf(minute);
                    String time = "";
                    // Pads single digits so that hourOfDay 7 and minute 5 become "07:05".
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                    if(min.length()<2){
                        min = "0" + min;
                    }
                    time = hour + ":" + min;
                    listener.onSetTimeListerner(time);
                }
                callCount ++;
            }

        };
        // The final true selects the 24-hour clock, which matches the 0–23 hourOfDay value
        // formatted above.
        TimePickerDialog timeDialog = new TimePickerDialog(this.context, R.style.DialogTheme, time_listener, mDateAndTime.get(Calendar.HOUR_OF_DAY), mDateAndTime.get(Calendar.MINUTE), true);
        timeDialog.show();
    }
    public void openDatePicker(){
        DatePickerDialog.OnDateSetListener date_listener = new DatePickerDialog.OnDateSetListener() {

            // Like the time listener, this counter is per dialog, so only the first onDateSet of
            // each dialog reaches the listener.
            int callCount = 0;
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (callCount == 0) {
                    String date = "";
                    String day = String.valueOf(dayOfMonth);
                    if (day.length() < 2) {
                        day = "0" + day;
                    }
                    // DatePicker months are zero-based, so monthOfYear 1 becomes "02"; with
                    // dayOfMonth 3 the result starts "03/02/".
                    String month = String.valueOf(monthOfYear + 1);
                    if (month.length() < 2) {
                        month = "0" + month;
                    }
                    // The year is not padded and is appended exactly as the picker gives it.
                    String strYear = String.valueOf(year);
                    date = day + "/" + month + "/" + strYear;
                    listener.onSetDateListerner(date);
                }
                callCount ++;
            }
        };
        DatePickerDialog dateDialog = new DatePickerDialog(this.context, R.style.DialogTheme, date_listener, mDateAndTime.get(Calendar.YEAR), mDateAndTime.get(Calendar.MONTH), mDateAndTime.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }
}
