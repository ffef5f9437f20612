/*
 * Drives the clock with a Runnable posted on a Handler. Attaching to a window creates both and
 * runs the first tick at once. Each tick schedules the next one at the next whole minute of
 * uptime. Detaching sets a flag that makes the next tick return without rescheduling. One Calendar
 * is reused across ticks.
 */
package app.tv.com.manager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * Text view that shows the time, in the device's 12 or 24 hour format, and refreshes every
 * minute while attached.
 */
public class CustomDigitalClock extends AppCompatTextView {

    Calendar mCalendar;
    public Handler mHandler;
    public Runnable mTicker;
    public boolean mTickerStopped = false;

    public CustomDigitalClock(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs/*from layout xml file*/) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
    }

    @Override
    public void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        mHandler = new Handler();

        /**
         * requests a tick on the next full minute
         */
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                // kk gives hours 1 to 24; h gives hours 1 to 12 with no leading zero and no AM/PM
                // marker.
                String format = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
                setText(DateFormat.format(format, mCalendar));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Example: uptime 125000 ms gives 125000 + (60000 - 5000) = 180000, the next
                // multiple of 60000.
                long next = now + (60 * 1000 - now % (60 * 1000));
                mHandler.postAtTime(mTicker, next);
            }
        };
        mTicker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
    }
}
