/*
 * Keeps one shared SQLite connection to the notes database and offers static methods to create,
 * read, update and delete notes and their checklist items. Notes live in one table and checklist
 * items in another, linked by NoteId, and deleting a note removes both. CreateDatabase must run
 * first, because it stores the context used later to reopen the connection. The read methods close
 * the connection when they finish, and each query method reopens it when isOpen reports it closed.
 * Write methods return false or null when a statement throws.
 */
package ralterix.com.quicknote.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ralterix.com.quicknote.types.CheckNotesContent;
import ralterix.com.quicknote.types.Note;
import ralterix.com.quicknote.types.NoteTypes;

public class DBHelper {


    /**
     * Shared by all methods; it stays null until CreateDatabase succeeds.
     */
    public static SQLiteDatabase db;
    /**
     * Kept so a closed connection can be reopened without the caller passing a context again.
     */
    public static Context mainContext;

    /**
     * The CREATE TABLE IF NOT EXISTS statements leave existing tables and rows in place, so this
     * can run on every reopen. A SQLException is printed and swallowed.
     */
    public static void CreateDatabase(Context context) {

        mainContext = context;
        try {

            db = context.openOrCreateDatabase("QuickNotes",
                    Context.MODE_PRIVATE, null);

            //create Note Table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "Note" +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "NoteContent VARCHAR," +
                    "NoteType INTEGER," +
                    "InsertDate VARCHAR);");

            //create CheckNotesContent Table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "CheckNoteContents" +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "NoteId INTEGER," +
                    "IsChecked INTEGER," +
                    "Content VARCHAR);");

        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    /**
     * Values are bound as parameters, and String.valueOf turns a null content or date into the
     * text "null". Any exception yields false.
     */
    public static boolean insertNote(Note newNote) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            String query = "INSERT INTO Note " +
                    "(NoteContent,InsertDate,NoteType) " +
                    "VALUES(?,?,?);";
            db.execSQL(query, new Object[]{
                    String.valueOf(newNote.getContent()),
                    String.valueOf(newNote.getDate()),
                    newNote.getNoteType().getIntValue()
            });
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * Inserts a row with empty content and today's date, then reads it back by the row id that
     * insert returns. The caller therefore gets the stored note with its generated id; the result
     * is null if the insert threw.
     */
    public static Note createNewEmptyNote(NoteTypes newNote) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        long noteId;
        try {

            ContentValues cv = new ContentValues();
            cv.put("NoteContent", "");
            cv.put("NoteType", newNote.getIntValue());
            cv.put("InsertDate", GeneralHelper.getToday());

            noteId = db.insert("Note", "",cv);
        } catch (Exception e) {

            return null;
        }
        return DBHelper.getNoteByKey((int)noteId);
    }

    public static boolean insertCheckNotesContents(List<CheckNotesContent> noteContents, int noteId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            for (CheckNotesContent noteContent : noteContents) {

                String query = "INSERT INTO CheckNoteContents " +
                        "(NoteId,IsChecked,Content) " +
                        "VALUES(?,?,?);";
                db.execSQL(query, new Object[]{
                        noteId,
                        getIntValue(noteContent.isChecked()),
                        String.valueOf(noteContent)
                });
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * Adds one item to the given note and returns the whole note re-read, so the result carries
     * the item with its new id; the result is null if the insert threw.
     */
    public static Note insertCheckNote(CheckNotesContent noteContent, int noteId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            String query = "INSERT INTO CheckNoteContents " +
                    "(NoteId,IsChecked,Content) " +
                    "VALUES(?,?,?);";
            db.execSQL(query, new Object[]{
                    noteId,
                    getIntValue(noteContent.isChecked()),
                    String.valueOf(noteContent.getContent())
            });
        } catch (Exception e) {

            return null;
        }
        return DBHelper.getNoteByKey(noteId);
    }

    /**
     * Only NoteContent is changed. The id is written into the SQL text, while the content is bound
     * as a parameter.
     */
    public static boolean updateNoteContent(Note note) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            String query = "UPDATE Note " +
                    "SET " +
                    "NoteContent=? " +
                    "WHERE " +
                    "_id=" + note.getNoteId() + ";";
            db.execSQL(query, new Object[]{String.valueOf(note.getContent())});
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    public static boolean updateCheckNoteStatus(CheckNotesContent note) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            // The flag is stored as 1 or 0 from getIntValue, quoted as text in the statement.
            String query = "UPDATE CheckNoteContents " +
                    "SET " +
                    "IsChecked='" + getIntValue(note.isChecked()) + "' " +
                    "WHERE " +
                    "_id=" + note.getContentId() + ";";
            db.execSQL(query);
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    public static List<Note> getNoteList() {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        List<Note> noteList = new ArrayList<>();
        String Query = "SELECT * FROM Note";
        Cursor c = db.rawQuery(Query, null);
        if (c.moveToFirst()) {
            do {
                // SELECT * returns _id, NoteContent, NoteType and InsertDate in table order, read
                // here by index 0 to 3. The stored type is one-based: a stored 2 maps to the
                // second NoteTypes constant.
                Note note = new Note(
                        c.getInt(0),
                        c.getString(1),
                        NoteTypes.values()[c.getInt(2) - 1],
                        c.getString(3)
                );
                noteList.add(note);
            }
            while (c.moveToNext());
        }

        //if checkNote Get ContentText
        for(Note currentNote : noteList){

            // Checklist items are loaded after the cursor loop. Each getCheckListContents call
            // closes the connection, and the next call reopens it.
            if (currentNote.getNoteType() == NoteTypes.CheckList){

                currentNote.setContentOfCheckNote(getCheckListContents(currentNote.getNoteId()));
            }
        }

        c.close();
        // Closing here means the next DBHelper call reopens the connection through the isOpen
        // check.
        db.close();

        return noteList;
    }
    /**
     * Unlike the other methods, this one also handles a null connection and takes its own context,
     * so it works before CreateDatabase has run.
     */
    public static List<Note> getWidgetNoteList(Context context) {

        if (db == null || !db.isOpen()) {

            CreateDatabase(context);
        }
        List<Note> noteList = new ArrayList<>();
        String Query = "SELECT * FROM Note";
        Cursor c = db.rawQuery(Query, null);
        if (c.moveToFirst()) {
            do {
                Note note = new Note(
                        c.getInt(0),
                        c.getString(1),
                        NoteTypes.values()[c.getInt(2) - 1],
                        c.getString(3)
                );

                // Secret notes are left out of the widget list.
                if(note.getNoteType() != NoteTypes.Secret)
                    noteList.add(note);
            }
            while (c.moveToNext());
        }

        //if checkNote Get ContentText
        for(Note currentNote : noteList){

            if (currentNote.getNoteType() == NoteTypes.CheckList){

                List<CheckNotesContent> contentslist = getCheckListContents(currentNote.getNoteId());
                currentNote.setContentOfCheckNote(contentslist);

                // Builds the widget text by putting each item's content on its own line; items
                // "Milk" and "Eggs" give "Milk\nEggs\n".
                String textContent = "";
                if(contentslist != null) {

                    for(CheckNotesContent cbContent : contentslist){

                        textContent += cbContent.getContent() + "\n";
                    }
                }
                currentNote.setContent(textContent);
            }
        }

        c.close();
        db.close();

        return noteList;
    }
    public static Note getNoteByKey(int noteId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        Note note = null;
        // The loop keeps the last matching row, and since _id is the primary key there is at most
        // one. The result is null if no row matches.
        String Query = "SELECT * FROM Note where _id=" + noteId + ";";
        Cursor c = db.rawQuery(Query, null);
        if (c.moveToFirst()) {
            do {
                note = new Note(
                        c.getInt(0),
                        c.getString(1),
                        NoteTypes.values()[c.getInt(2) - 1],
                        c.getString(3)
                );
            }
            while (c.moveToNext());
        }

        //if checkNote Get ContentText
        if (note != null && note.getNoteType() == NoteTypes.CheckList) {

            note.setContentOfCheckNote(getCheckListContents(note.getNoteId()));
        }

        c.close();
        db.close();

        return note;
    }


    public static List<CheckNotesContent> getCheckListContents(int noteId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        List<CheckNotesContent> list = new ArrayList<>();
        String Query = "SELECT _id,Content,IsChecked FROM CheckNoteContents " +
                " " +
                "WHERE " +
                "NoteId=" + noteId;
        Cursor c = db.rawQuery(Query, null);
        if (c.moveToFirst()) {
            do {
                boolean isChecked = false;
                // Any positive IsChecked value counts as checked.
                if (c.getInt(2) > 0)
                    isChecked = true;

                list.add(
                        new CheckNotesContent(
                                c.getInt(0), isChecked, c.getString(1)
                        )
                );
            }
            while (c.moveToNext());
        }


        c.close();
        db.close();

        return list;
    }

    public static boolean deleteCheckContent(int contentId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            String query = "DELETE FROM CheckNoteContents " +
                    "WHERE " +
                    "_id=" + contentId;
            db.execSQL(query);
        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * The note row is deleted first. If that statement throws, its checklist items are left in
     * place and false is returned.
     */
    public static boolean deleteNote(int noteId) {

        if (!db.isOpen()) {

            CreateDatabase(mainContext);
        }

        try {

            String query = "DELETE FROM Note " +
                    "WHERE " +
                    "_id=" + noteId;
            db.execSQL(query);

            String queryDeleteConents = "DELETE FROM CheckNoteContents " +
                    "WHERE " +
                    "NoteId=" + noteId;
            db.execSQL(queryDeleteConents);
        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * Maps the checked flag to SQLite's integer form: 1 for true and 0 for false.
     */
    private static int getIntValue(boolean isChecked) {

        return isChecked ? 1 : 0;
    }


}
