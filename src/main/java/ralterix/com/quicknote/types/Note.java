package ralterix.com.quicknote.types;

import java.io.Serializable;
import java.util.List;

/**
 * One stored note; a check list also carries its items. Passed between screens as an extra.
 */
public class Note implements Serializable {

    private int noteId;
    private String content;
    private NoteTypes noteType;
    private String date;
    private List<CheckNotesContent> contentOfCheckNote;

    public Note(int noteId, String content, NoteTypes noteType, String date) {

        this(content, noteType, date);
        this.noteId = noteId;
    }

    public Note(String content, NoteTypes noteType, String date) {

        this.content = content;
        this.noteType = noteType;
        this.date = date;
    }

    public int getNoteId() {
        return noteId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NoteTypes getNoteType() {
        return noteType;
    }

    public String getDate() {
        return date;
    }

    public List<CheckNotesContent> getContentOfCheckNote() {
        return contentOfCheckNote;
    }

    public void setContentOfCheckNote(List<CheckNotesContent> contentOfCheckNote) {
        this.contentOfCheckNote = contentOfCheckNote;
    }
}
