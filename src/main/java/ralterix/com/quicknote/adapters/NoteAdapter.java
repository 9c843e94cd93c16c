/*
 * Builds the preview card for each note in the main list. The date always shows, and at most one
 * of a text body, a checklist preview or a lock icon is made visible, chosen by the note type.
 * Free-text notes show up to 80 characters, and checklist notes get up to five inflated rows, each
 * with its check state and up to 10 characters of text. Rows are recycled, so every call resets
 * visibility and clears the checklist container before filling it.
 */
package ralterix.com.quicknote.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ralterix.com.quicknote.R;
import ralterix.com.quicknote.types.CheckNotesContent;
import ralterix.com.quicknote.types.Note;
import ralterix.com.quicknote.types.NoteTypes;
import ralterix.com.quicknote.zcomponents.listview.util.DynamicHeightTextView;

public class NoteAdapter extends ArrayAdapter<Note> {

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    Context context;
    List<Note> noteList;

    LayoutInflater inflater;

    public NoteAdapter(Context context, List<Note> items) {
        super(context, 0, items);

        this.context = context;
        this.noteList = items;
        // The inflater is fetched once here and reused by every getView call, both for the card
        // and for each checklist row.
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final Note note = noteList.get(position);
        View convertView = view;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_note_row, null);
        }

        //get Control
        DynamicHeightTextView textBody = convertView.findViewById(R.id.tvNoteContent);
        LinearLayout lyContents = convertView.findViewById(R.id.lyContents);
        ImageView ivLock = convertView.findViewById(R.id.ivLock);
        TextView tvDate = convertView.findViewById(R.id.tvDate);

        textBody.setVisibility(note.getNoteType() == NoteTypes.FreeText ? View.VISIBLE : View.GONE);
        lyContents.setVisibility(note.getNoteType() == NoteTypes.CheckList ? View.VISIBLE : View.GONE);
        // Clearing is needed because a recycled card may still hold rows added for a different
        // note.
        lyContents.removeAllViews();
        ivLock.setVisibility(note.getNoteType() == NoteTypes.Secret ? View.VISIBLE : View.GONE);
        // A missing date shows as an empty label rather than text left over from a recycled card.
        tvDate.setText(note.getDate() != null ? note.getDate() : "");
        if (note.getNoteType() == NoteTypes.FreeText) {

            textBody.setText(getText(note));
        } else if (note.getNoteType() == NoteTypes.CheckList) {

            //Add Check NOtes
            if (note.getContentOfCheckNote() == null || note.getContentOfCheckNote().isEmpty()) {

                // An empty or missing checklist leaves the container visible but with no rows.
                return convertView;
            }
            int number = 0;
            for (CheckNotesContent content : note.getContentOfCheckNote()) {

                // Blank items are skipped and do not count toward the five-row limit.
                if(content.getContent() == null || content.getContent().isEmpty())
                    continue;

                number++;
                View row = inflater.inflate(R.layout.main_list_check_row, null);
                CheckBox cbSelected = row.findViewById(R.id.cbSelected);
                TextView tvValue = row.findViewById(R.id.tvCheckContent);

                cbSelected.setChecked(content.isChecked());
                int len = content.getContent().length();
                String str = content.getContent();
                if (len > 10)
                    str = str.substring(0, 10);
                tvValue.setText(str);
                lyContents.addView(row);

                // The counter is checked after the row is added, so the fifth non-blank item is
                // the last one shown; seven non-blank items give five rows.
                if(number > 4)
                    break;
            }
        } else if (note.getNoteType() == NoteTypes.Secret) {


        }

        return convertView;
    }

    /**
     * Cuts content to its first 80 characters, so a 100-character note shows characters 0 to 79.
     * The checklist branch returns a fixed label instead.
     */
    private String getText(Note note) {

        if (note.getNoteType() == NoteTypes.CheckList) {

            return "Check Boxess";
        } else {

            int len = note.getContent().length();
            String str = note.getContent();
            if (len > 80)
                str = str.substring(0, 80);
            return str;
        }
    }

}
