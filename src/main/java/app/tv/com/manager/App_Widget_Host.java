/*
 * Widget host that makes every widget it creates an App_Widget_Host_View, so the provider info has
 * no effect on the view type.
 */
package app.tv.com.manager;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class App_Widget_Host extends AppWidgetHost {

    public App_Widget_Host(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The appWidgetId and provider info are ignored; each call builds a fresh view.
        return new App_Widget_Host_View(context);
    }
}
