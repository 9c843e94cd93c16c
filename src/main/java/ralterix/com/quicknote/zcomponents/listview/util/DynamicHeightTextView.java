package ralterix.com.quicknote.zcomponents.listview.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a free-text note in the main list; layout_note_row inflates it as a TextView.
 */
public class DynamicHeightTextView extends TextView {

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
