/*
 * Text view that shows the current date in upper case, built from a fixed pattern with the slash
 * separator turned into DE. Attaching starts a Handler tick that redraws the text and reposts
 * itself. Detaching sets mTickerStopped, so a pending tick returns without reposting, and removes
 * the settings observer.
 */
package app.tv.com.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class CustomDigitalData extends AppCompatTextView{

    private static final String data = "EEEE, dd / MMMM yyyyy";

    Calendar mCalendar;
    String mFormat;
    private FormatChangeObserver mFormatChangeObserver;

    public  Handler mHandler;
    public  Runnable mTicker;
    public  boolean mTickerStopped = false;

    public CustomDigitalData(Context context) {
        super(context);
        initClock(context);
    }

    public CustomDigitalData(Context context, AttributeSet attrs/*from layout xml file*/) {
        super(context, attrs);
        initClock(context);
    }

    private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        mFormatChangeObserver = new FormatChangeObserver();

        setFormat();
    }

    @Override
    public void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        // The observer is registered only while attached, so a detached view is not held.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        mHandler = new Handler();

        /**
         * requests a tick on the next full hour
         */
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(mFormat, mCalendar).toString().replace("/","DE").toUpperCase());
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Aligns to the next whole hour of SystemClock uptime, not of wall time: at an
                // uptime of 5,400,000 ms the remainder is 1,800,000, so the next tick is at
                // 7,200,000.
                long next = now + (60 * 60 * 1000 - now % (60 * 60 * 1000));// Run once every hour
                mHandler.postAtTime(mTicker, next);
            }
        };
        // The first run updates the text at once and schedules the hourly tick.
        mTicker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted runnables are not removed, so this flag is what ends the chain.
        mTickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    public void setFormat() {
        mFormat = data;
    }

    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change under Settings.System resets mFormat to the same fixed pattern; the text
            // itself changes only on the next tick.
            setFormat();
        }
    }
}
