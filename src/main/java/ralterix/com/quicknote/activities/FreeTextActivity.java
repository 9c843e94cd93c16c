/*
 * Screen for writing a new free-text or secret note, or editing an existing one, in a single text
 * field. The presence of a serialized Note extra selects edit mode. Otherwise the note type comes
 * from a NoteTypes extra. Both the OK action and Back call complete(), which updates or inserts
 * through DBHelper and then deletes an edited note whose text has become blank.
 */
package ralterix.com.quicknote.activities;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import ralterix.com.quicknote.R;
import ralterix.com.quicknote.helpers.DBHelper;
import ralterix.com.quicknote.helpers.GeneralHelper;
import ralterix.com.quicknote.types.Note;
import ralterix.com.quicknote.types.NoteTypes;

public class FreeTextActivity extends AppCompatActivity {

    EditText etContent;
    Note selectedNote;
    NoteTypes noteType;

    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    boolean isNewNoteMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_text);

        etContent = findViewById(R.id.etContent);

        if (getIntent().getExtras() != null) {
            selectedNote = (Note) getIntent().getExtras().getSerializable(Note.class.getName());
            // Without a Note extra this is a new note, and its type must come from the NoteTypes
            // extra instead.
            isNewNoteMode = selectedNote == null;
            if(isNewNoteMode)
                noteType = (NoteTypes) getIntent().getExtras().getSerializable(NoteTypes.class.getName());
            else {
                etContent.setText(selectedNote.getContent());
                // Puts the cursor after the existing text so typing continues at the end.
                etContent.setSelection(etContent.getText().length());
                noteType = selectedNote.getNoteType();
                GeneralHelper.hideKeyboard(this);
            }

            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        // Every type other than FreeText, including a null type when no extras were passed, gets
        // the secret-note title.
        setTitle(noteType == NoteTypes.FreeText ? "Free Text" : "Secret Note");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        complete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ok:
                complete();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void complete() {
        if (!isNewNoteMode) {
            // An edited note is saved even when blank; the check below then removes it.
            selectedNote.setContent(etContent.getText().toString());
            DBHelper.updateNoteContent(selectedNote);
            GeneralHelper.updateAllWidgets(this);
        } else {
            // A new note is inserted only when the field is non-empty.
            if (etContent.getText().toString() != null && !etContent.getText().toString().isEmpty())
                DBHelper.insertNote(new Note(etContent.getText().toString(), noteType, GeneralHelper.getToday()));
        }

        // A zero id is treated as a note never stored, so only saved notes reach deleteNote. For
        // example, clearing all text of note 7 first updates it to "" and then deletes it.
        if(GeneralHelper.isNullOrEmptyOrWhiteSpace(etContent.getText().toString()) && selectedNote != null && selectedNote.getNoteId() != 0)
            DBHelper.deleteNote(selectedNote.getNoteId());

        finish();
    }
}
