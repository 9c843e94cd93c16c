/*
 * Screen for creating or editing a check-list note: items typed into the add row are stored
 * through DBHelper, shown in the list by CheckListAdapter, toggled by tapping and deleted from a
 * long-press context menu. The in-memory selectedNote is the shared state. On the first added item
 * it is created in the database, and after each insert or delete it is replaced by what DBHelper
 * returns, then the list is rebuilt. Leaving by OK or Back deletes the note if it has no items and
 * refreshes all widgets.
 */
package ralterix.com.quicknote.activities;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralterix.com.quicknote.R;
import ralterix.com.quicknote.adapters.CheckListAdapter;
import ralterix.com.quicknote.helpers.DBHelper;
import ralterix.com.quicknote.helpers.GeneralHelper;
import ralterix.com.quicknote.types.CheckNotesContent;
import ralterix.com.quicknote.types.Note;
import ralterix.com.quicknote.types.NoteTypes;

/**
 * Opened with a serialized Note extra to edit it; without one, it starts in new-note mode with the
 * add row visible.
 */
public class CheckBoxNoteActivity extends AppCompatActivity {

    ListView lvNotes;
    EditText etNewNote;
    RelativeLayout addRowContainer;
    Note selectedNote;

    /**
     * True until a Note arrives in the intent; it decides whether the add row starts visible and
     * whether the add menu action is shown.
     */
    boolean isNewNoteMode = true;

    /**
     * The position in this array becomes the menu item id, so index 0 is the delete action checked
     * in onContextItemSelected.
     */
    String[] contextMenuItems = {"Delete"};
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkbox_note);

        lvNotes = findViewById(R.id.lvNotes);
        lvNotes.setOnItemLongClickListener(longClickListener);
        lvNotes.setDivider(null);

        etNewNote = findViewById(R.id.etNewNote);

        addRowContainer = findViewById(R.id.addRowContainer);
        ImageView ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(addClick);
        ivAdd.setColorFilter(ContextCompat.getColor(this, R.color.main_color));

        etNewNote.setOnEditorActionListener(onEditorActionLister);

        lvNotes.setOnItemClickListener(itemClicked);

        registerForContextMenu(lvNotes);

        if (getIntent().getExtras() != null) {
            selectedNote = (Note) getIntent().getExtras().getSerializable(Note.class.getName());
            if(selectedNote != null) {
                // Editing mode hides the add row below; the user reveals it through the add action
                // in the options menu.
                isNewNoteMode = false;
                setAdapter();
            }

            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        if (!isNewNoteMode)
            addRowContainer.setVisibility(View.GONE);

        setTitle("Check List");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lvNotes) {
            // The adapter position indexes straight into the note's item list, so the list must be
            // in the order the adapter was built from.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            CheckNotesContent checkNotesContent = selectedNote.getContentOfCheckNote().get(info.position);
            menu.setHeaderTitle(checkNotesContent.getContent());
            for (int i = 0; i < contextMenuItems.length; i++)
                menu.add(Menu.NONE, i, i, contextMenuItems[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == 0) {
            CheckNotesContent checkNotesContent = selectedNote.getContentOfCheckNote().get(info.position);
            DBHelper.deleteCheckContent(checkNotesContent.getContentId());
            // The note is reloaded from the database so the list rebuilt next no longer holds the
            // deleted item.
            selectedNote = DBHelper.getNoteByKey(selectedNote.getNoteId());
            setAdapter();
        }

        return true;
    }

    /**
     * Rebuilds the adapter from selectedNote while keeping the scroll place. For example, if row 5
     * is first visible and its top sits 20 px above the padding, the offset is -20, and
     * setSelectionFromTop(5, -20) puts it back after the reset.
     */
    private void setAdapter() {
        int index = lvNotes.getFirstVisiblePosition();
        View v = lvNotes.getChildAt(0);
        int top = (v == null) ? 0 : (v.getTop() - lvNotes.getPaddingTop());

        CheckListAdapter checkListAdapter = new CheckListAdapter(this, selectedNote.getContentOfCheckNote());
        lvNotes.setAdapter(checkListAdapter);

        lvNotes.setSelectionFromTop(index, top);
    }

    View.OnClickListener addClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addCheckItem();
        }
    };

    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returning false leaves the long press unconsumed, so the context menu registered in
            // onCreate still opens.
            return false;
        }
    };

    TextView.OnEditorActionListener onEditorActionLister = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addCheckItem();
                handled = true;
            }
            return handled;
        }
    };

    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (adapterView.getItemAtPosition(i) instanceof CheckNotesContent) {
                CheckNotesContent clickedCheckNote = (CheckNotesContent) adapterView.getItemAtPosition(i);
                // The flip is saved at once, and the adapter is then told to redraw so the check
                // mark follows.
                clickedCheckNote.setIsChecked(!clickedCheckNote.isChecked());
                DBHelper.updateCheckNoteStatus(clickedCheckNote);

                CheckListAdapter checkListAdapter = (CheckListAdapter) lvNotes.getAdapter();
                checkListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check, menu);

        // In new-note mode the add row is already showing, so the action that reveals it is
        // hidden.
        menu.findItem(R.id.action_add_check).setVisible(!isNewNoteMode);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_check:
                // The action hides itself once the add row is opened, since it cannot be used
                // again.
                item.setVisible(false);
                addRowContainer.setVisibility(View.VISIBLE);
                GeneralHelper.showKeyboard(this, etNewNote);
                break;
            case R.id.action_ok:
                checkIsEmpty();
                GeneralHelper.hideKeyboard(this);
                GeneralHelper.updateAllWidgets(this);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addCheckItem() {
        if (!GeneralHelper.isNullOrEmptyOrWhiteSpace(etNewNote.getText().toString())) {
            // The note row is created lazily on the first non-blank item, so opening and leaving
            // without typing stores nothing.
            if (selectedNote == null) selectedNote = DBHelper.createNewEmptyNote(NoteTypes.CheckList);
            selectedNote = DBHelper.insertCheckNote(new CheckNotesContent(false, etNewNote.getText().toString()), selectedNote.getNoteId());
            setAdapter();
            etNewNote.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        checkIsEmpty();
        GeneralHelper.updateAllWidgets(this);
        super.onBackPressed();
    }

    private void checkIsEmpty() {
        // A note left with no items is removed, so an abandoned or emptied list does not remain as
        // an empty entry.
        if (selectedNote != null && (selectedNote.getContentOfCheckNote() == null || selectedNote.getContentOfCheckNote().isEmpty()))
            DBHelper.deleteNote(selectedNote.getNoteId());
    }
}
