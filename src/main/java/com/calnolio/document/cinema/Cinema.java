/*
 * Defines the contract a UI backend implements: thread identity, pulse-timed execution, clipboard,
 * frame projection, image loading, native file and directory dialogs, background work and
 * observable settings. Implementations are discovered by CinemaLoader, and current() picks the one
 * that claims the calling thread, so code reaching the backend through current() must run on a
 * cinema thread. Images are handed to consumers instead of being returned.
 */
package com.calnolio.document.cinema;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.io.Uri;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema._internal.CinemaLoader;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.clipboard.Clipboard;
import com.calnolio.document.cinema.clipboard._internal.FakeClipboard;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.WindowStatistics;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Cinema {

    /* ///////////////// thread contract ///////////////// */

    static Cinema current() {
        // Scans in the order CinemaLoader built the list and returns the first cinema that claims
        // the calling thread; if two implementations both answered true, the earlier one would
        // win.
        for (Cinema cinema : CinemaLoader.CINEMAS) {
            if (cinema.isCinemaThread()) {
                return cinema;
            }
        }
        // Reached when no cinema claims the thread, which also covers an empty registry, so
        // off-thread callers fail fast instead of getting null.
        throw new IllegalStateException("no cinema found for thread " + Thread.currentThread());
    }

    /**
     * Returns the same shared list that current() searches.
     */
    static IList<Cinema> cinemas() {
        return CinemaLoader.CINEMAS;
    }

    /**
     * current() relies on this answer to map a thread to its cinema.
     */
    boolean isCinemaThread();

    /* ///////////////// statistics ///////////////// */

    RObject<CinemaStatistics> statistics();

    /**
     * A backend that does not override this throws UnsupportedOperationException.
     */
    default void showWindowStatistics(WindowStatistics windowStatistics) {
        throw new UnsupportedOperationException();
    }

    /* ///////////////// pulse-synchronous execution ///////////////// */

    void runOnPulse(Runnable task);

    void scheduleOnPulse(Runnable task);

    void scheduleOnPulse(int noOfPulses, Runnable task);

    /* ///////////////// clipboard ///////////////// */

    @NotNull
    default Clipboard clipboard() {
        // Backends without their own clipboard get this shared FakeClipboard instance rather than
        // null, which keeps the @NotNull promise.
        return FakeClipboard.INSTANCE;
    }

    /* ///////////////// frame projection ///////////////// */

    FrameProjection projectFrame(Frame frame);

    /**
     * Handle returned by projectFrame; destroy() is its only operation.
     */
    interface FrameProjection {
        void destroy();
    }

    /* ///////////////// image ///////////////// */

    void loadImage(@NotNull Uri imageUri, @NotNull PxSize downscaleTo,
                   @Nullable Color canvasColor, @NotNull Consumer<@NotNull PaintableImage> imageConsumer);

    void loadFileImage(String localPath, @NotNull Consumer<@NotNull PaintableImage> imageConsumer);

    /* ///////////////// file dialog ///////////////// */

    @Nullable
    FilePath showFileDialog(@NotNull Component component, @NotNull Text title, @NotNull FileChooserMode mode,
                            @NotNull DirectoryPath initialLocation, @NotNull Text initialFileName,
                            @NotNull RListSet<FileExtensionFilter> fileExtensionFilters,
                            boolean confirmOverwrite, int initialFilterIndex);

    /**
     * Interface fields are implicitly public static final; -1 lies outside the index range of any
     * filter list.
     */
    int ALL_FILES_FILTER = -1;

    IList<FilePath> showMultiFileDialog(@NotNull Component component, @NotNull Text openTitle,
                                        @NotNull DirectoryPath initialDirectory,
                                        @NotNull RListSet<FileExtensionFilter> fileExtensionFilters,
                                        boolean onlyAccessible, int initialFilterIndex);

    /* ///////////////// directory dialog ///////////////// */

    @Nullable
    DirectoryPath showDirectoryDialog(@NotNull Component component, @NotNull Text title,
                                      @NotNull DirectoryPath initialDirectory);

    /* ///////////////// transient ///////////////// */

    Async async();

    TextMetrics textMetrics(PxFont pxFont);

    /* ///////////////// configuration */

    WObject<Cursor> cursor();

    /**
     * The stylesheet slot is a WOptional and may be empty, unlike cursor(), which is a plain
     * WObject.
     */
    WOptional<Css> css();

    WDouble zoomFactor();

    int primaryScreen();

    /* ///////////////// default methods */

    default boolean isTestEnvironment() {
        // Backends report false unless they override this.
        return false;
    }
}
