package ralterix.com.quicknote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ralterix.com.quicknote.activities.CheckBoxNoteActivity;
import ralterix.com.quicknote.activities.FreeTextActivity;
import ralterix.com.quicknote.activities.MainActivity;
import ralterix.com.quicknote.helpers.DBHelper;
import ralterix.com.quicknote.helpers.WidgetProvider;
import ralterix.com.quicknote.types.CheckNotesContent;
import ralterix.com.quicknote.types.Constants;
import ralterix.com.quicknote.types.Note;
import ralterix.com.quicknote.types.NoteTypes;

/** Drives QuickNote as a user does, starting from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickNoteTest {

    private ActivityController<MainActivity> main;

    @Before
    public void openApp() {
        Constants.adsenseCount = 1;
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    // --- the main list

    @Test
    public void mainListShowsEachNoteByItsType() {
        String longText = "a".repeat(100);
        DBHelper.insertNote(new Note(longText, NoteTypes.FreeText, "01/02/2026"));
        int listId = storeCheckList("item number 1", "item number 2", "3", "4", "5", "6");
        DBHelper.updateCheckNoteStatus(new CheckNotesContent(DBHelper.getCheckListContents(listId).get(0).getContentId(), true, null));
        DBHelper.insertNote(new Note("hidden", NoteTypes.Secret, "01/02/2026"));

        View free = row(0);
        assertEquals(longText.substring(0, 80), text(free, R.id.tvNoteContent));
        assertEquals("01/02/2026", text(free, R.id.tvDate));
        assertEquals(View.GONE, free.findViewById(R.id.ivLock).getVisibility());

        LinearLayout items = row(1).findViewById(R.id.lyContents);
        assertEquals(5, items.getChildCount());
        assertEquals("item numbe", text(items.getChildAt(0), R.id.tvCheckContent));
        assertTrue(((CheckBox) items.getChildAt(0).findViewById(R.id.cbSelected)).isChecked());
        assertFalse(((CheckBox) items.getChildAt(1).findViewById(R.id.cbSelected)).isChecked());

        View secret = row(2);
        assertEquals(View.VISIBLE, secret.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.GONE, secret.findViewById(R.id.tvNoteContent).getVisibility());
        assertEquals(View.GONE, secret.findViewById(R.id.lyContents).getVisibility());
    }

    // --- free-text and secret notes

    @Test
    public void newFreeTextIsStoredDatedTodayAndListed() {
        FreeTextActivity screen = choose(R.id.action_new_free_text, FreeTextActivity.class);
        assertEquals("Free Text", screen.getTitle().toString());
        ((EditText) screen.findViewById(R.id.etContent)).setText("call mum");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));

        assertTrue(screen.isFinishing());
        Note stored = onlyNote();
        assertEquals("call mum", stored.getContent());
        assertEquals(NoteTypes.FreeText, stored.getNoteType());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), stored.getDate());
        assertEquals("call mum", text(row(0), R.id.tvNoteContent));
    }

    @Test
    public void newSecretNoteIsStoredOnBack() {
        FreeTextActivity screen = choose(R.id.action_new_secret, FreeTextActivity.class);
        assertEquals("Secret Note", screen.getTitle().toString());
        ((EditText) screen.findViewById(R.id.etContent)).setText("pin 1234");
        screen.onBackPressed();

        assertEquals("pin 1234", onlyNote().getContent());
        assertEquals(NoteTypes.Secret, onlyNote().getNoteType());
    }

    @Test
    public void editedNoteIsOverwritten() {
        DBHelper.insertNote(new Note("old text", NoteTypes.Secret, "01/02/2026"));
        FreeTextActivity screen = tapNote(0, FreeTextActivity.class);
        EditText content = screen.findViewById(R.id.etContent);
        assertEquals("old text", content.getText().toString());
        assertEquals(8, content.getSelectionStart());

        content.setText("new text");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("new text", onlyNote().getContent());
        assertEquals(NoteTypes.Secret, onlyNote().getNoteType());
    }

    @Test
    public void emptyNewNoteIsNotStoredAndBlankedNoteIsDeleted() {
        choose(R.id.action_new_free_text, FreeTextActivity.class).onBackPressed();
        assertTrue(DBHelper.getNoteList().isEmpty());

        DBHelper.insertNote(new Note("old text", NoteTypes.FreeText, "01/02/2026"));
        FreeTextActivity screen = tapNote(0, FreeTextActivity.class);
        ((EditText) screen.findViewById(R.id.etContent)).setText("   ");
        screen.onBackPressed();
        assertTrue(DBHelper.getNoteList().isEmpty());
    }

    // --- check lists

    @Test
    public void newCheckListStoresItsItems() {
        CheckBoxNoteActivity screen = choose(R.id.action_new_check_list, CheckBoxNoteActivity.class);
        assertEquals("Check List", screen.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addRowContainer).getVisibility());

        EditText newItem = screen.findViewById(R.id.etNewNote);
        newItem.setText("milk");
        screen.findViewById(R.id.ivAdd).performClick();
        newItem.setText("eggs");
        newItem.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", newItem.getText().toString());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));

        assertEquals(NoteTypes.CheckList, onlyNote().getNoteType());
        assertEquals(List.of("milk", "eggs"), itemTexts(onlyNote().getNoteId()));
    }

    @Test
    public void blankItemIsIgnored() {
        CheckBoxNoteActivity screen = choose(R.id.action_new_check_list, CheckBoxNoteActivity.class);
        ((EditText) screen.findViewById(R.id.etNewNote)).setText("   ");
        screen.findViewById(R.id.ivAdd).performClick();
        screen.onBackPressed();
        assertTrue(DBHelper.getNoteList().isEmpty());
    }

    @Test
    public void checkListOpenedWithOnlyAWidgetIdStartsNew() {
        Intent fromWidget = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        CheckBoxNoteActivity screen = Robolectric.buildActivity(CheckBoxNoteActivity.class, fromWidget).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addRowContainer).getVisibility());
    }

    @Test
    public void checkListItemsAreCheckedAddedAndDeleted() {
        int listId = storeCheckList("milk");
        CheckBoxNoteActivity screen = tapNote(0, CheckBoxNoteActivity.class);
        View addRow = screen.findViewById(R.id.addRowContainer);
        assertEquals(View.GONE, addRow.getVisibility());

        ListView items = screen.findViewById(R.id.lvNotes);
        items.performItemClick(null, 0, 0);
        assertTrue(DBHelper.getCheckListContents(listId).get(0).isChecked());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_check));
        assertEquals(View.VISIBLE, addRow.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        items.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 0, 0);
        assertTrue(DBHelper.getCheckListContents(listId).isEmpty());
        screen.onBackPressed();
        assertTrue(DBHelper.getNoteList().isEmpty());
    }

    // --- the home-screen widget

    @Test
    public void widgetShowsNonSecretNotesAndMovesForward() {
        DBHelper.insertNote(new Note("hidden", NoteTypes.Secret, "01/02/2026"));
        DBHelper.insertNote(new Note("first", NoteTypes.FreeText, "01/02/2026"));
        storeCheckList("milk", "eggs");
        ShadowAppWidgetManager widgets = widgets();
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.layout_widget);
        View widget = widgets.getViewFor(widgetId);
        assertEquals("first", text(widget, R.id.tvWidget));

        forward(widget);
        assertEquals("milk\neggs\n", text(widget, R.id.tvWidget));
        // A host that rebuilds the widget from its last views keeps both taps working.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        widget = widgets.getViewFor(widgetId);
        forward(widget);
        assertEquals("first", text(widget, R.id.tvWidget));

        widget.findViewById(R.id.tvWidget).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void widgetWithNoShowableNoteSaysSo() {
        DBHelper.insertNote(new Note("hidden", NoteTypes.Secret, "01/02/2026"));
        ShadowAppWidgetManager widgets = widgets();
        View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.layout_widget));
        assertEquals("Notes not found.", text(widget, R.id.tvWidget));
        forward(widget);
        assertEquals("Notes not found.", text(widget, R.id.tvWidget));
    }

    @Test
    public void savingANoteRedrawsPlacedWidgets() {
        DBHelper.insertNote(new Note("old text", NoteTypes.FreeText, "01/02/2026"));
        ShadowAppWidgetManager widgets = widgets();
        View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.layout_widget));

        FreeTextActivity screen = tapNote(0, FreeTextActivity.class);
        ((EditText) screen.findViewById(R.id.etContent)).setText("new text");
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new text", text(widget, R.id.tvWidget));
    }

    // --- the interstitial ad

    @Test
    public void everyFourthNoteScreenAsksForAnAd() {
        for (int call = 1; call <= 8; call++) {
            ShadowLog.clear();
            main.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_new_check_list));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("call " + call, call % 4 == 0, !ShadowLog.getLogsForTag("ERROR").isEmpty());
        }
    }

    // --- helpers

    private <T extends Activity> T choose(int menuId, Class<T> screen) {
        main.get().onOptionsItemSelected(new RoboMenuItem(menuId));
        return started(screen);
    }

    private <T extends Activity> T tapNote(int position, Class<T> screen) {
        main.pause().resume();
        ((ListView) main.get().findViewById(R.id.lvNotes)).performItemClick(null, position, 0);
        return started(screen);
    }

    private <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A row of the main list as it shows on return to it. */
    private View row(int position) {
        main.pause().resume();
        ListView list = main.get().findViewById(R.id.lvNotes);
        return list.getAdapter().getView(position, null, list);
    }

    private Note onlyNote() {
        List<Note> notes = DBHelper.getNoteList();
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    private int storeCheckList(String... items) {
        int noteId = DBHelper.createNewEmptyNote(NoteTypes.CheckList).getNoteId();
        for (String item : items) {
            DBHelper.insertCheckNote(new CheckNotesContent(false, item), noteId);
        }
        return noteId;
    }

    private List<String> itemTexts(int noteId) {
        List<String> texts = new ArrayList<>();
        for (CheckNotesContent item : DBHelper.getCheckListContents(noteId)) {
            texts.add(item.getContent());
        }
        return texts;
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    private void forward(View widget) {
        widget.findViewById(R.id.btnForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
