package search;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * The search box's suggestion rows: each shows the suggestion's text; a long press on it hands the suggestion
 * to the action listener.
 */
public class SuggestionAdapter extends ResourceCursorAdapter {

    /** Hears the action on a suggestion. */
    public interface ActionListener {
        void onSuggestionAction(String suggestion);
    }

    private final String column;
    private final int textViewId;
    private ActionListener listener;

    public SuggestionAdapter(Context context, int layout, Cursor cursor, String column, int textViewId, int flags) {
        super(context, layout, cursor, flags);
        this.column = column;
        this.textViewId = textViewId;
    }

    public void setSuggestionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int index = cursor.getColumnIndex(column);
        // the suggestion's text is the column named, else the first one after _id
        String suggestion = cursor.getString(index >= 0 ? index : 1);
        TextView textView = view.findViewById(textViewId);
        textView.setText(suggestion);
        textView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onSuggestionAction(suggestion);
            }
            return listener != null;
        });
    }
}
