/*
 * Binds each checklist item to a row showing its text and a check box, reusing a recycled row when
 * the list supplies one and inflating the row layout otherwise. Items are read from the same list
 * handed to ArrayAdapter, so changes to that list appear on the next redraw.
 */
package ralterix.com.quicknote.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import ralterix.com.quicknote.R;
import ralterix.com.quicknote.types.CheckNotesContent;

public class CheckListAdapter extends ArrayAdapter<CheckNotesContent> {

    Context context;
    List<CheckNotesContent> noteContentList;


    public CheckListAdapter(Context context, List<CheckNotesContent> items) {
        super(context, 0, items);


        this.context = context;
        this.noteContentList = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final CheckNotesContent model = noteContentList.get(position);
        View convertView = view;
        // A null view means there is nothing to recycle; a recycled row keeps its old text and
        // check state until both controls are reset below.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_check_row, null);
        }

        //get Control
        TextView textBody = convertView.findViewById(R.id.tvCheckContent);
        CheckBox cbBefore = convertView.findViewById(R.id.cbSelected);

        //set Controls Text
        textBody.setText(model.getContent());
        cbBefore.setChecked(model.isChecked());

        return convertView;

    }

}
