package app.tv.com.manager;

import android.appwidget.AppWidgetHostView;

public class AppWidgetInfo {
    public AppWidgetHostView hostView=null;
    int appWidgetId;

    public AppWidgetInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    /**
     * Returns {width, height} in pixels for a widget sized in whole cells. minWidth and minHeight
     * must not be zero, since the smaller one is used as a divisor.
     */
    public int[] getLauncherCellDimensions (int widthD, int height, int minWidth, int minHeight, int widthGap, int heightGap, int iconSize) {
        int smallerSize = Math.min(minWidth, minHeight);
        // Always assume we're working with the smallest span to make sure we
        // reserve enough space in both orientations.
        int spanX = (widthD + smallerSize) / smallerSize;
        // Each span is size / smallerSize + 1. For example, height 250 with smallerSize 100 gives
        // (250 + 100) / 100 = 3, so the height becomes 3 * iconSize + 2 * heightGap.
        int spanY = (height + smallerSize) / smallerSize;
        // Assuming iconSize and cellSize have equal gaps between cells, and
        // padding equal to iconSize...
        int width = (spanX * iconSize) + ((spanX - 1) * widthGap);
        int lHeight = (spanY * iconSize) + ((spanY - 1) * heightGap);
        return new int[] { width, lHeight };
    }
}
