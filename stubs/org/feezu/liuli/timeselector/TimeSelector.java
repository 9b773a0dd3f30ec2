// Stand-in for the time selector library's org.feezu.liuli.timeselector.TimeSelector (not served
// from Maven Central): a dialog of year, month, day, hour and minute wheels that offers only times
// between the start and end it is given ("yyyy-MM-dd HH:mm") and hands the chosen time, in the
// same format, to its ResultHandler.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The library class also offers setMode, setIsLoop and disScrollUnit, so callers can show fewer
 * wheels or stop a wheel from scrolling. This stub has none of these methods: it always shows all
 * five wheels from year to minute, and they are plain NumberPickers.
 */
public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    /** The chosen time: year, month (1-12), day, hour, minute. */
    private final int[] selected = new int[5];
    private final NumberPicker[] pickers = new NumberPicker[5];
    private Dialog dialog;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.startCalendar = parse(startDate);
        this.endCalendar = parse(endDate);
        toFields(startCalendar, selected);
    }

    public void show() {
        if (startCalendar.after(endCalendar)) {
            Toast.makeText(context, "开始时间晚于结束时间，没有可选的时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog == null) {
            dialog = buildDialog();
        }
        refreshPickers();
        dialog.show();
    }

    private Dialog buildDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#5AA0F0"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(formatSelected());
                d.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < pickers.length; i++) {
            final int level = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    selected[level] = newVal;
                    refreshPickers();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        d.setContentView(root);
        return d;
    }

    /**
     * Narrows every wheel to the values that keep the time inside the bounds, given the wheels
     * above it, and moves the selection back inside when it fell outside.
     */
    private void refreshPickers() {
        int[] start = new int[5];
        int[] end = new int[5];
        toFields(startCalendar, start);
        toFields(endCalendar, end);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 5; i++) {
            int min = atStart ? start[i] : lowest(i);
            int max = atEnd ? end[i] : highest(i);
            int value = Math.max(min, Math.min(max, selected[i]));
            selected[i] = value;
            NumberPicker picker = pickers[i];
            if (picker != null) {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(value);
            }
            atStart = atStart && value == start[i];
            atEnd = atEnd && value == end[i];
        }
    }

    private int lowest(int level) {
        switch (level) {
            case MONTH:
            case DAY:
                return 1;
            default:
                return 0;
        }
    }

    private int highest(int level) {
        switch (level) {
            case MONTH:
                return 12;
            case DAY:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(selected[YEAR], selected[MONTH] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            case MINUTE:
                return 59;
            default:
                return selected[YEAR];
        }
    }

    private String formatSelected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selected[YEAR], selected[MONTH] - 1, selected[DAY], selected[HOUR], selected[MINUTE]);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    private static void toFields(Calendar calendar, int[] fields) {
        fields[YEAR] = calendar.get(Calendar.YEAR);
        fields[MONTH] = calendar.get(Calendar.MONTH) + 1;
        fields[DAY] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[HOUR] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[MINUTE] = calendar.get(Calendar.MINUTE);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("time must be " + FORMAT + ": " + time, e);
        }
        return calendar;
    }
}
