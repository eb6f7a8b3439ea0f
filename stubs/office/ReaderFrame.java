/*
 * Stand-in for the office-document engine's main-frame callback (IMainFrame), which the host app
 * implements: the members the app's DocsReaderPresenter implements, unchanged.
 */
package office;

import android.content.Context;

import java.io.File;
import java.util.List;

import drawing.PageRenderer;

public interface ReaderFrame {
    PageRenderer createRenderer(Context context);
    void attachReaderView();
    String getCharsetName();
    byte getMode();
    boolean isLocked();
    Context getContext();
    File getStorageDir();
    void showPasswordDialog(int reason);
    /** The page (from 1) to show first. */
    Integer getInitialPage();
    void onPageTapped();
    boolean isFlagged();
    void setFlag(boolean flag);
    void onDocumentClosed();
    void onLayoutReady();
    void onSearchStarted();
    void onPageRendered();
    void onTextSelected();
    void onSelectionCleared();
    void onSearchFinished();
    void onZoomChanged();
    void getPageListViewMovingPosition();
    void onScrollChanged();
    boolean isSearching();
    void onResume();
    void onPause();
    void onDestroy();
    void onRefresh();
    void showToast(String message);
    void hideToast();
    void setOverlayVisible(boolean visible);
    void showPageNumber();
    void onBookmarksChanged(List<Integer> bookmarks);
}
