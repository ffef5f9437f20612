package app.tv.com.manager;

import android.appwidget.AppWidgetHostView;

public class AppWidgetInfo {
    public AppWidgetHostView hostView=null;
    int appWidgetId;

    public AppWidgetInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    /**
     * Returns {width, height} in pixels for a widget sized in whole cells. cellWidth and cellHeight
     * must not be zero, since the smaller one is used as a divisor.
     */
    public int[] getLauncherCellDimensions (int minWidth, int minHeight, int cellWidth, int cellHeight, int widthGap, int heightGap, int iconSize) {
        int smallerSize = Math.min(cellWidth, cellHeight);
        // Always assume we're working with the smallest span to make sure we
        // reserve enough space in both orientations.
        int spanX = (minWidth + smallerSize) / smallerSize;
        // Each span is size / smallerSize + 1. For example, height 250 with smallerSize 100 gives
        // (250 + 100) / 100 = 3, so the height becomes 3 * iconSize + 2 * heightGap.
        int spanY = (minHeight + smallerSize) / smallerSize;
        // Assuming iconSize and cellSize have equal gaps between cells, and
        // padding equal to iconSize...
        int width = (spanX * iconSize) + ((spanX - 1) * widthGap);
        int height = (spanY * iconSize) + ((spanY - 1) * heightGap);
        return new int[] { width, height };
    }
}
