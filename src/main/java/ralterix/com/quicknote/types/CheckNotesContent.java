package ralterix.com.quicknote.types;

import java.io.Serializable;

/**
 * One item of a check-list note.
 */
public class CheckNotesContent implements Serializable {

    private int contentId;
    private boolean isChecked;
    private String content;

    public CheckNotesContent(int contentId, boolean isChecked, String content) {

        this(isChecked, content);
        this.contentId = contentId;
    }

    public CheckNotesContent(boolean isChecked, String content) {

        this.isChecked = isChecked;
        this.content = content;
    }

    public int getContentId() {
        return contentId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getContent() {
        return content;
    }

    // DBHelper.insertCheckNotesContents stores String.valueOf(item), which is the item's text.
    @Override
    public String toString() {
        return content;
    }
}
