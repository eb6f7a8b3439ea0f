/*
 * Acts as the ReaderFrame host that the office reader engine calls back into for
 * MyPDFDocsReaderActivity. The activity must set container and document before attachReaderView,
 * which places the engine's view, prepares the screen, reports the open event and raises the
 * stored open counter. The presenter supplies the context, storage folder, start page and password
 * prompts, and shows the page counter in the activity's title text. It also forwards overlay
 * changes to the UI thread. Most other engine callbacks are empty, and charset, mode, lock and
 * search state get fixed answers.
 */
package app.reader.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.binding.DocumentViewBinding;
import app.cloud.EventReporter;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import drawing.PageRenderer;
import office.ReaderControl;
import office.ReaderFrame;
import rendering.ReaderPageRenderer;
import ui.ScreenHelper;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DocsReaderPresenter implements ReaderFrame {
    @NotNull
    public final MyPDFDocsReaderActivity activity;
    /**
     * Stored only for the engine through setFlag and isFlagged; nothing else here reads it.
     */
    public boolean flag;
    /**
     * Parent for the engine's view; attachReaderView adds nothing while it is null.
     */
    public FrameLayout container;
    /**
     * Shared toast; showToast and hideToast do nothing until the activity assigns it.
     */
    public Toast toast;
    /**
     * Engine control whose view gets attached and whose page values feed showPageNumber; while it
     * is null, both steps are skipped.
     */
    public ReaderControl document;

    public DocsReaderPresenter(@NotNull MyPDFDocsReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final PageRenderer createRenderer(Context context) {
        return new ReaderPageRenderer(context);
    }

    @Override
    public final void attachReaderView() {
        ViewGroup folder = this.container;
        if (folder != null) {
            ReaderControl vault = this.document;
            if (vault != null) {
                View view = vault.getView();
                if (view != null) {
                    // -1 is MATCH_PARENT for both width and height, so the reader view fills the
                    // container.
                    folder.addView(view, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }
        // The steps below run even when no view could be attached.
        MyPDFDocsReaderActivity activity = this.activity;
        ScreenHelper.prepare(activity);
        EventReporter.reportOpenFile(activity.getSourceType(), activity.openedExternally);
        // The counter is raised only when the activity has a file Uri, on the IO dispatcher in
        // GlobalScope, so that coroutine is not cancelled with the activity.
        if (activity.fileUri != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new OpenFileCountCoroutine(null));
        }
    }

    @Override
    @NotNull
    public final String getCharsetName() {
        return "UTF-8";
    }

    @Override
    public final byte getMode() {
        return 0;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    @NotNull
    public final Context getContext() {
        return this.activity;
    }

    @Override
    @NotNull
    public final File getStorageDir() {
        File file;
        Context context = this.activity;
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used then, so a folder is always returned.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            file = context.getFilesDir();
        } else {
            file = externalFilesDir;
        }
        return file;
    }

    @Override
    public final void showPasswordDialog(int reason) {
        MyPDFDocsReaderActivity host = this.activity;
        // A locked file (reason 0) or a wrong password (1) asks for the password, which the
        // engine then tries; other causes show the message, and closing it finishes the activity.
        if (reason == 0 || reason == 1) {
            new InputDialog(host.getString(R.string.password_protected),
                    reason == 1 ? host.getString(R.string.document_password_incorrect) : null,
                    true, null, null, null, new OfficePasswordListener(this))
                    .show(host.getSupportFragmentManager());
            return;
        }
        String string = host.getString(R.string.document_password_error);
        new MessageDialog(host.getString(R.string.document_protected),
                string, new ReaderExitDialogListener(this)).show(host.getSupportFragmentManager());
    }

    @Override
    public final Integer getInitialPage() {
        // The page saved for this document when it was last read (from 1; 0 for none).
        return this.activity.getIntent().getIntExtra("fcjv7QPM", 0);
    }

    @Override
    public final void onPageTapped() {
    }

    @Override
    public final boolean isFlagged() {
        return this.flag;
    }

    @Override
    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void onDocumentClosed() {
    }

    @Override
    public final void onLayoutReady() {
    }

    @Override
    public final void onSearchStarted() {
    }

    @Override
    public final void onPageRendered() {
    }

    @Override
    public final void onTextSelected() {
    }

    @Override
    public final void onSelectionCleared() {
    }

    @Override
    public final void onSearchFinished() {
    }

    @Override
    public final void onZoomChanged() {
    }

    @Override
    public final void getPageListViewMovingPosition() {
    }

    @Override
    public final void onScrollChanged() {
    }

    @Override
    public final boolean isSearching() {
        return false;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void showToast(String message) {
        // Null messages are dropped, and the new text replaces whatever the shared toast showed
        // before.
        if (message != null) {
            Toast toast = this.toast;
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    @Override
    public final void hideToast() {
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public final void setOverlayVisible(boolean visible) {
        // Posted with runOnUiThread so the progress bar changes on the UI thread, whichever thread
        // calls this.
        this.activity.runOnUiThread(new ViewVisibilityRunnable(this.activity, visible));
    }

    @Override
    public final void showPageNumber() {
        ReaderControl vault = this.document;
        if (vault != null) {
            byte layoutKind = vault.viewMode;
            // The counter is shown only in view modes 0 and 2; in other modes the title text is
            // left as it is.
            if (layoutKind == 0 || layoutKind == 2) {
                String count = "0";
                // total page count
                Object pageCountObject = vault.getActionValue(536870923, count);
                String total;
                // A missing value falls back to "0", so the displayed text always has two parts.
                if (pageCountObject == null || (total = pageCountObject.toString()) == null) {
                    total = count;
                }
                // current page
                Object currentPageObject = vault.getActionValue(536870924, count);
                String current;
                if (currentPageObject == null || (current = currentPageObject.toString()) == null) {
                    current = count;
                }
                MyPDFDocsReaderActivity host = this.activity;
                // Text that is not a number parses to 0 because the exception is swallowed, while
                // the raw strings are still displayed below.
                int currentPage = 0;
                try {
                    currentPage = Integer.parseInt(current);
                } catch (Throwable ignored) {
                }
                int totalPages = 0;
                try {
                    totalPages = Integer.parseInt(total);
                } catch (Throwable ignored) {
                }
                // pageNumber becomes 0 when the total is not positive and -1 when the current page
                // equals the total. For example, current "5" of "12" stores 5 and shows "5 / 12",
                // while "12" of "12" stores -1 and shows "12 / 12".
                if (totalPages > 0) {
                    int adjusted = currentPage;
                    if (adjusted == totalPages) {
                        adjusted = -1;
                    }
                    currentPage = adjusted;
                } else {
                    currentPage = 0;
                }
                host.pageNumber = currentPage;
                AppCompatTextView pageText = ((DocumentViewBinding) host.getBinding()).titleText;
                pageText.setVisibility(View.VISIBLE);
                pageText.setText(current + " / " + total);
            }
        }
    }

    @Override
    public final void onBookmarksChanged(List<Integer> bookmarks) {
    }
}
