/*
 * Extends the platform SearchView so that query changes made from code can be hidden from the
 * app's text listener, and so that closing clears a selected category. The app's listener is
 * stored and wrapped in a QueryTextRelay. The relay reads the shared forwardChanges flag, which
 * setQueryWithForwarding sets before calling the platform setQuery. Close clicks pass through
 * onCloseClicked before reaching the platform's own handler.
 */
package com.evlevo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import java.lang.reflect.Field;

public class BookSearchView extends SearchView {

    public BookSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reach into SearchView's private close button and its default click handler,
        // so the close click can be intercepted and then passed on.
        try {
            Field field = SearchView.class.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            ImageView iconView = (ImageView) field.get(this);


            Field onClickListenerField = SearchView.class.getDeclaredField("mOnClickListener");
            onClickListenerField.setAccessible(true);
            originalClickListener = (OnClickListener)onClickListenerField.get(this);
            iconView.setOnClickListener(clickedView -> onCloseClicked(clickedView));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true so changes reach the listener until a caller passes false; the relay turns it
     * back on after one swallowed change.
     */
    private boolean forwardChanges = true;
    private OnQueryTextListener queryTextListener;
    private OnClickListener originalClickListener;
    /**
     * Only when true does a close click also empty the query silently before the platform handler
     * runs.
     */
    private boolean categorySelected;


    private void onCloseClicked(View clickedView) {

        if (categorySelected) {
            // A category was chosen, so the query is cleared without the listener seeing the
            // change.
            setQueryWithForwarding("", false, false);
            // The change fires synchronously, if at all; an already empty query fires none.
            forwardChanges = true;
        }
        categorySelected = false;
        originalClickListener.onClick(clickedView);
    }

    // When forwardChanges is false, the next text change is swallowed instead of reaching the listener.
    public void setQueryWithForwarding(CharSequence query, boolean submit, boolean forwardChanges) {
        this.forwardChanges = forwardChanges;
        super.setQuery(query, submit);
    }

    public void setCategorySelected(boolean selected) {
        this.categorySelected = selected;
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // The relay is registered here in place of the given listener, which is only stored, so a
        // null listener is allowed and the relay checks for it.
        super.setOnQueryTextListener(new QueryTextRelay());
        this.queryTextListener = listener;
    }

    @Override
    public void setQuery(CharSequence query, boolean submit) {
        // Plain setQuery always forwards, so only setQueryWithForwarding with false can hide a
        // change.
        setQueryWithForwarding(query, submit, true);
    }



    public class QueryTextRelay implements OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            if (!forwardChanges) {
                // Exactly one change is swallowed, and returning true reports it as handled.
                forwardChanges = true;
                return true;
            }
            if (queryTextListener != null) {
                return queryTextListener.onQueryTextChange(newText);
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (queryTextListener != null) {
                return queryTextListener.onQueryTextSubmit(query);
            }
            return false;
        }
    }

}
