package app.audiolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;

import java.util.List;

/**
 * Home-feed row 0: in-progress books the user can resume reading or
 * listening. Same horizontal list shape as {@link ShelfViewHolder} but
 * always labeled "JUMP BACK IN" and only used when the resume book list
 * is non-empty.
 */
class JumpBackHolder extends RecyclerView.ViewHolder {
    final RecyclerView recyclerView;
    final TextView titleView;

    JumpBackHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        titleView = itemView.findViewById(R.id.label);
    }

    static JumpBackHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_poster_shelf, parent, false);
        return new JumpBackHolder(view);
    }

    /**
     * Rebuilds the layout manager and adapter on each bind. HomeFeedAdapter calls this again with
     * a refreshed list to update the row in place.
     */
    void bind(List<Book> books, int columnCount) {
        Context context = itemView.getContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // columnCount here is the feed's rowLimit, and it sets the card widths.
        ResumeAdapter mAdapter = new ResumeAdapter(context, books, columnCount);
        recyclerView.setAdapter(mAdapter);
        // The label is fixed, unlike ShelfViewHolder's.
        titleView.setText("JUMP BACK IN");
    }
}
