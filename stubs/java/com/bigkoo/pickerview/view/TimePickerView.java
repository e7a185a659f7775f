// Working replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served): show() opens the
// system date picker (then the time picker when hours or minutes are asked for) at today and hands the picked
// moment to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, (view, y, m, d) -> {
            c.set(y, m, d, 0, 0, 0);
            if (type.length > 4 && (type[3] || type[4])) {
                new TimePickerDialog(context, (t, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    listener.onTimeSelect(c.getTime(), t);
                }, 0, 0, true).show();
            } else {
                listener.onTimeSelect(c.getTime(), view);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
