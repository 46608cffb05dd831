// Stand-in back end for running the library here: the headless Cinema with its pulse thread.
package com.calnolio.document.standin;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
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
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.CinemaStatistics;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Window;
import com.calnolio.document.element.window.WindowStatistics;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One daemon thread, the cinema thread, runs every pulse task in order. Cinema.current() finds
 * this cinema only on that thread, so callers on other threads reach it through instance() and
 * hand work over with runOnPulseAndWait / callOnPulse.
 */
public final class StandInCinema implements Cinema {

  /** One pulse lasts 16 ms, about 60 pulses a second. */
  private static final int PULSE_MILLIS = 16;

  private final ScheduledExecutorService pulse;
  private volatile Thread cinemaThread;

  private final WObject<CinemaStatistics> statistics = WObject.of(CinemaStatistics.EMPTY);
  private final WObject<Cursor> cursor = WObject.of(Cursor.DEFAULT);
  private final WOptional<Css> css = WOptional.<Css>of();
  private final WDouble zoomFactor = WDouble.of(1.0);
  private final StandInAsync async = new StandInAsync(this);
  final Map<Window, StandInWindow> windows = new ConcurrentHashMap<>();

  public StandInCinema() {
    pulse = Executors.newSingleThreadScheduledExecutor(task -> {
      Thread thread = new Thread(task, "stand-in cinema pulse");
      thread.setDaemon(true);
      cinemaThread = thread;
      return thread;
    });
  }

  /**
   * The stand-in among the loaded cinemas, reachable from any thread.
   */
  public static StandInCinema instance() {
    for (Cinema cinema : Cinema.cinemas()) {
      if (cinema instanceof StandInCinema) return (StandInCinema) cinema;
    }
    throw new IllegalStateException("the stand-in cinema is not loaded");
  }

  /* ///////////////// thread contract ///////////////// */

  @Override
  public boolean isCinemaThread() {
    return Thread.currentThread() == cinemaThread;
  }

  /**
   * Runs the task on the cinema thread: at once when called there, otherwise on the pulse, waiting
   * for it. An exception of the task is thrown here.
   */
  public void runOnPulseAndWait(Runnable task) {
    callOnPulse(() -> {
      task.run();
      return null;
    });
  }

  public <T> T callOnPulse(Supplier<T> task) {
    if (isCinemaThread()) return task.get();
    try {
      return pulse.submit(task::get).get();
    } catch (ExecutionException e) {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw new IllegalStateException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
  }

  void runNowOrOnPulse(Runnable task) {
    if (isCinemaThread()) task.run();
    else runOnPulse(task);
  }

  /* ///////////////// statistics ///////////////// */

  @Override
  public RObject<CinemaStatistics> statistics() {
    return statistics;
  }

  @Override
  public void showWindowStatistics(WindowStatistics windowStatistics) {
    System.out.println("Window statistics of " + windowStatistics.window()
        + "\nhover path: " + windowStatistics.hoverPath()
        + "\nfocus path: " + windowStatistics.focusPath()
        + "\narmed path: " + windowStatistics.armedPath()
        + "\nfocus temporarily lost: " + windowStatistics.temporaryLost().isTrue()
        + "\ninstalled projections: " + windowStatistics.installedProjectionCount().get()
        + "\n" + windowStatistics.targetHierarchyDump()
        + "\n" + windowStatistics.layoutHierarchyDump());
  }

  /* ///////////////// pulse-synchronous execution ///////////////// */

  @Override
  public void runOnPulse(Runnable task) {
    pulse.execute(reporting(task));
  }

  @Override
  public void scheduleOnPulse(Runnable task) {
    scheduleOnPulse(1, task);
  }

  /** Runs the task after noOfPulses pulses, at least on the next one. */
  @Override
  public void scheduleOnPulse(int noOfPulses, Runnable task) {
    int pulses = Math.max(1, noOfPulses);
    pulse.schedule(reporting(task), (long) pulses * PULSE_MILLIS, TimeUnit.MILLISECONDS);
  }

  /**
   * The executor would keep a failure in a future nobody reads; it is printed instead, and the
   * pulse goes on.
   */
  private static Runnable reporting(Runnable task) {
    return () -> {
      try {
        task.run();
      } catch (RuntimeException | Error e) {
        e.printStackTrace();
      }
    };
  }

  /* ///////////////// frame projection ///////////////// */

  /**
   * Shows the (visible) frame in a virtual window on the virtual screen. Dialogs, popup menus and
   * tooltips of its surface are shown the same way while they are visible. Hiding the frame
   * destroys the projection.
   */
  @Override
  public StandInWindow projectFrame(Frame frame) {
    return callOnPulse(() -> new StandInWindow(this, frame));
  }

  /**
   * The projection of a window shown by this cinema (a frame, or a dialog or popup of one), or
   * null.
   */
  public @Nullable StandInWindow projection(Window window) {
    return windows.get(window);
  }

  /* ///////////////// image ///////////////// */

  /**
   * The image comes at once, in the size it was to be scaled down to.
   */
  @Override
  public void loadImage(@NotNull Uri imageUri, @NotNull PxSize downscaleTo, @Nullable Color canvasColor,
                        @NotNull Consumer<@NotNull PaintableImage> imageConsumer) {
    imageConsumer.accept(new StandInImage(imageUri, downscaleTo, false));
  }

  /**
   * The icon of a file type (the library passes the file extension), 16x16 like a small icon.
   */
  @Override
  public void loadFileImage(String localPath, @NotNull Consumer<@NotNull PaintableImage> imageConsumer) {
    imageConsumer.accept(new StandInImage(localPath, PxSize.of(16, 16), false));
  }

  /* ///////////////// file and directory dialogs ///////////////// */

  // No dialog can be shown: each answers as a user who accepts what is proposed.

  @Override
  public @Nullable FilePath showFileDialog(@NotNull Component component, @NotNull Text title, @NotNull FileChooserMode mode,
                                           @NotNull DirectoryPath initialLocation, @NotNull Text initialFileName,
                                           @NotNull RListSet<FileExtensionFilter> fileExtensionFilters,
                                           boolean confirmOverwrite, int initialFilterIndex) {
    return FilePath.of(initialLocation.path.resolve(initialFileName.value));
  }

  /**
   * All files of the initial directory that the initially selected filter accepts (extensions
   * compared without the dot, ignoring case), sorted by name.
   */
  @Override
  public IList<FilePath> showMultiFileDialog(@NotNull Component component, @NotNull Text openTitle,
                                             @NotNull DirectoryPath initialDirectory,
                                             @NotNull RListSet<FileExtensionFilter> fileExtensionFilters,
                                             boolean onlyAccessible, int initialFilterIndex) {
    @Nullable FileExtensionFilter filter =
        initialFilterIndex == ALL_FILES_FILTER ? null : fileExtensionFilters.get(initialFilterIndex);
    IListBuilder<FilePath> files = IListBuilder.of();
    try (Stream<Path> paths = Files.list(initialDirectory.path)) {
      paths.filter(Files::isRegularFile)
          .filter(path -> !onlyAccessible || Files.isReadable(path))
          .filter(path -> filter == null || filter.extensions.anyMatch(extension ->
              path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT))))
          .sorted()
          .forEach(path -> files.inject(FilePath.of(path)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return files.build();
  }

  @Override
  public @Nullable DirectoryPath showDirectoryDialog(@NotNull Component component, @NotNull Text title,
                                                     @NotNull DirectoryPath initialDirectory) {
    return initialDirectory;
  }

  /* ///////////////// transient ///////////////// */

  @Override
  public Async async() {
    return async;
  }

  @Override
  public TextMetrics textMetrics(PxFont pxFont) {
    return new StandInTextMetrics(pxFont);
  }

  /* ///////////////// configuration ///////////////// */

  @Override
  public WObject<Cursor> cursor() {
    return cursor;
  }

  @Override
  public WOptional<Css> css() {
    return css;
  }

  @Override
  public WDouble zoomFactor() {
    return zoomFactor;
  }

  @Override
  public int primaryScreen() {
    return StandInScreen.INSTANCE.screenNo();
  }
}
