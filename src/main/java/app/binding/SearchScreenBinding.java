/*
 * Inflates the document search screen and binds its back, clear and search icons, the search
 * input, a results group, a list container and two recycler lists for recent entries and results.
 * All lookups happen once in inflate and are stored in final fields; getRoot returns the
 * ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

public final class SearchScreenBinding implements ViewBinding {
    @NonNull public final AppCompatImageView backIcon;

    @NonNull public final AppCompatImageView clearIcon;

    @NonNull public final LinearLayout listContainer;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final RecyclerView recentList;

    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references at
     * once.
     */
    @NonNull public final Group resultsGroup;

    @NonNull public final RecyclerView resultList;

    @NonNull public final AppCompatImageView searchIcon;

    @NonNull public final AppCompatEditText searchInput;

    /**
     * The three icons share a type, as do the two lists, so swapping back, clear and search or
     * recent and result compiles unnoticed.
     */
    public SearchScreenBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView backIcon, @NonNull final AppCompatImageView clearIcon,
            @NonNull final AppCompatImageView searchIcon, @NonNull final AppCompatEditText searchInput,
            @NonNull final Group resultsGroup, @NonNull final LinearLayout listContainer,
            @NonNull final RecyclerView recentList, @NonNull final RecyclerView resultList) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        this.resultsGroup = resultsGroup;
        this.listContainer = listContainer;
        this.recentList = recentList;
        this.resultList = resultList;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes get no LayoutParams from a
        // container; the caller attaches it.
        View root = inflater.inflate(R.layout.activity_doc_search, null, false);
        // findViewById's generic return infers each parameter's type; results are not
        // null-checked, and the root must be a ConstraintLayout or the cast throws
        // ClassCastException.
        return new SearchScreenBinding((ConstraintLayout) root, root.findViewById(R.id.backIcon), root.findViewById(R.id.clearIcon),
                root.findViewById(R.id.searchIcon), root.findViewById(R.id.searchInput), root.findViewById(R.id.resultsGroup),
                root.findViewById(R.id.listContainer), root.findViewById(R.id.recentList), root.findViewById(R.id.resultList));
    }
}
