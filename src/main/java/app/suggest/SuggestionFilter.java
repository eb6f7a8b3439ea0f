/*
 * Runs suggestion queries for a search adapter and hands the result cursors back to it.
 * performFiltering runs on the filter's worker thread and builds a cursor for the constraint.
 * publishResults runs on the UI thread and installs that cursor in the adapter.
 * convertResultToString asks the adapter for a row's text. The owner is cast both to
 * SuggestionsAdapter and to CursorListAdapter, so it must be both.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * Filter that runs suggestion queries for its {@link CursorOwner}.
 */
public final class SuggestionFilter extends Filter {

    public final CursorOwner owner;

    public SuggestionFilter(CursorOwner owner) {
        this.owner = owner;
    }

    @Override
    public final FilterResults performFiltering(CharSequence c) {
        SuggestionsAdapter adapter = (SuggestionsAdapter) owner;
        // A null constraint is queried as an empty string.
        String query = (c == null ? "" : c.toString());

        View searchView = adapter.E;
        Cursor cursor = null;
        // The query runs only while both the search view and its window are visible; otherwise
        // cursor stays null and the results report zero items.
        if (searchView.getVisibility() == View.VISIBLE
                && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.h(adapter.F, query);
                if (cursor != null) {
                    // Ensure the cursor is populated before continuing.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query yields no results.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((CursorListAdapter) owner).cursor;

        // Null results leave the adapter's current cursor in place, and a cursor that is already
        // installed is not set again.
        if (results.values != null && results.values != oldCursor) {
            ((SuggestionsAdapter) owner).b((Cursor) results.values);
        }
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SuggestionsAdapter) owner).d(cursor);
    }

    public interface CursorOwner {
    }
}
