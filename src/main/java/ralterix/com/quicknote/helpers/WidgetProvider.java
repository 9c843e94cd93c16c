/*
 * Drives a home-screen widget that shows one non-secret note at a time and steps to the next note
 * when its forward button is pressed. Each widget remembers the id of the note it shows in shared
 * preferences, stored under its own widget id. onUpdate redraws from that id, and onReceive
 * handles the forward click by moving one note on, wrapping to the first. Tapping the text opens
 * the main activity, and both paths rebuild the same views and click intents after every change.
 */
package ralterix.com.quicknote.helpers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.List;

import ralterix.com.quicknote.R;
import ralterix.com.quicknote.activities.MainActivity;
import ralterix.com.quicknote.types.Note;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        //create Database
        DBHelper.CreateDatabase(context);

            // An empty or null id array falls back to every widget registered for this provider.
            if (appWidgetIds == null || appWidgetIds.length == 0) {

                appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
             }
           for (int widgetId : appWidgetIds) {

                String text = "";

                List<Note> contentList = DBHelper.getWidgetNoteList(context);
                if (contentList == null || contentList.isEmpty() || getIndex(context, widgetId, contentList) == -1)
                    text = "Notes not found.";
                else{

                    // A saved note that is no longer in the list gives index 0, so the widget
                    // shows the first note.
                    int index = getIndex(context, widgetId, contentList);
                    if (index >= contentList.size()) {
                        index = 0;
                    }
                    // The resolved id is written back, so a widget whose note has vanished now
                    // remembers the first note instead.
                    GeneralHelper.setSharedPreference(widgetId + "", contentList.get(index).getNoteId() + "", context);
                    //UPDATE TEXT
                    Note note = contentList.get(index);
                    text = note == null ? "Note deleted." : note.getContent();
                }

                RemoteViews newView = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
                newView.setTextViewText(R.id.tvWidget, text);
                newView.setOnClickPendingIntent(R.id.btnForward, getPendingSelfIntent(context, ACTION_CLICK, widgetId));
                newView.setOnClickPendingIntent(R.id.tvWidget, getTextClickedIntent(context,widgetId));

                appWidgetManager.updateAppWidget(widgetId, newView);
            }

    }

    /**
     * Reads the note id stored for this widget; a missing or blank value counts as 0 and gives
     * index 0.
     */
    private int getIndex(Context context,int widgetId,List<Note> contentList) {

        String savedId = GeneralHelper.getSharedPreference(widgetId + "", context);
        int savedRealId = GeneralHelper.isNullOrEmptyOrWhiteSpace(savedId) ? 0 : Integer.parseInt(savedId);
        return getIndexByNoteId(contentList, savedRealId);
    }

    /**
     * Returns the position of the note with this id, or 0 when the id is 0, the list is empty or
     * no note matches.
     */
    private int getIndexByNoteId(List<Note> contentList, int savedRealId) {


        int index = 0;
        if (contentList != null && !contentList.isEmpty() && savedRealId != 0) {

            for (Note item : contentList) {

                if (item.getNoteId() == savedRealId) {

                    index = contentList.indexOf(item);
                    break;
                }
            }
        }

        return index;
    }

    private static final String ACTION_CLICK = "ACTION_CLICK";
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getExtras() == null)
            return;

        int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        if (ACTION_CLICK.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_widget);

            String text;
            List<Note> contentList = DBHelper.getWidgetNoteList(context);
            // Moves one past the current note and wraps around: with three notes and current index
            // 2, index 3 wraps to 0.
            int index = getIndex(context, widgetId, contentList) + 1;

            if (index >= contentList.size())
                index = 0;

            if (contentList == null || contentList.isEmpty())
                index = -1;

            text = index == -1 ? "Notes not found." : contentList.get(index).getContent();
            // Saving the new id keeps the next update and the next click on this note.
            if (index != -1)
                GeneralHelper.setSharedPreference(widgetId+"",contentList.get(index).getNoteId()+"",context);

            view.setTextViewText(R.id.tvWidget, text);
            view.setOnClickPendingIntent(R.id.btnForward, getPendingSelfIntent(context, ACTION_CLICK, widgetId));
            view.setOnClickPendingIntent(R.id.tvWidget, getTextClickedIntent(context, widgetId));
            manager.updateAppWidget(widgetId, view);
        }
    }


    protected PendingIntent getPendingSelfIntent(Context context, String action,int id) {
        Intent intent = new Intent(context, getClass());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        intent.setAction(action);
        // The widget id doubles as the request code because extras do not make intents distinct,
        // so each widget gets its own PendingIntent carrying its own id.
        return PendingIntent.getBroadcast(context, id, intent, 0 /* no flags */);
    }

    protected PendingIntent getTextClickedIntent(Context context, int id) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

        // Opens MainActivity with the widget id as an extra, and the request code again keeps
        // widgets apart.
        return PendingIntent.getActivity(context, id, intent, 0 /* no flags */);
    }
}
