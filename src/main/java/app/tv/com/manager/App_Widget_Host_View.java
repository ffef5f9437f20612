/*
 * Widget view that takes over long-press handling with its own stored listener. While MainActivity
 * reports edit mode as 1, releasing a touch calls that listener and consumes the gesture;
 * otherwise touches pass through to the widget.
 */
package app.tv.com.manager;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import app.tv.com.MainActivity;

public class App_Widget_Host_View extends AppWidgetHostView {

    private static  long valueToWaitToConsiderPressAsLongClick =10;

    private View.OnLongClickListener longClick;
    private long down;

    public App_Widget_Host_View(Context context) {
        super(context);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is kept here and never handed to the superclass, so only the ACTION_UP path
        // in onInterceptTouchEvent fires it.
        longClick =l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_UP:
            // in edit mode a released touch counts as a long click
            if(MainActivity.IsEditModeEnabled() == 1){
                longClick.onLongClick(this);
                result = true;
                break;
            }
            // Also reached by fall-through when edit mode is off, so the touch goes on to the
            // child widget.
            default:
                result=false;
        }


        return result;
    }

    public static void EditModeIsEnabled() {
        valueToWaitToConsiderPressAsLongClick=100;
    }

    public static void EditModeIsDisabled() {
        valueToWaitToConsiderPressAsLongClick=500;
    }
}
