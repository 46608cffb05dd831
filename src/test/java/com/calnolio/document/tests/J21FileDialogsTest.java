/*
 * Opens the save, multi-file and directory dialogs on the pulse through `Cinema.current()` and
 * compares each answer with what was offered. Each dialog gets an owner component, a title, a
 * start directory and, where it applies, the extension filters and a filter index. A separate test
 * checks that a filter with no extensions is refused.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.standin.StandInCinema;
import com.calnolio.document.tests.Widgets.Box;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21: ask for files or a directory (the stand-in accepts what the dialog proposes). */
class J21FileDialogsTest {
  private static final StandInCinema CINEMA = StandInCinema.instance();
  /**
   * Filter 0 is "Text" (txt) and filter 1 is "Images" (png, jpg). The last argument of each dialog
   * call picks one of them by index.
   */
  private static final IListSet<FileExtensionFilter> FILTERS = IListSet.of(
      FileExtensionFilter.of(Text.of("Text"), "txt"),
      FileExtensionFilter.of(Text.of("Images"), IList.of("png", "jpg")));

  /**
   * JUnit creates a fresh temporary directory for each test and deletes it afterwards.
   */
  @TempDir
  Path folder;
  private final Box owner = new Box();

  @Test
  void dialogsAnswerWhatTheyPropose() throws IOException {
    // Both files must exist so that the multi-file dialog has something to list. With the Images
    // filter (index 1), only `b.png` matches, so `a.txt` is left out.
    Files.createFile(folder.resolve("a.txt"));
    Files.createFile(folder.resolve("b.png"));
    DirectoryPath directory = DirectoryPath.of(folder);
    // The proposed name "notes.txt" does not need to exist; the expected answer is that name
    // resolved in the start directory.
    assertEquals(FilePath.of(folder.resolve("notes.txt")), CINEMA.callOnPulse(() -> Cinema.current().showFileDialog(
        owner, Text.of("Save"), FileChooserMode.SAVE, directory, Text.of("notes.txt"), FILTERS, true, 0)));
    assertEquals(IList.of(FilePath.of(folder.resolve("b.png"))), CINEMA.callOnPulse(() -> Cinema.current()
        .showMultiFileDialog(owner, Text.of("Open"), directory, FILTERS, true, 1)));
    // The directory dialog is expected to answer with the directory it was opened in.
    assertEquals(directory, CINEMA.callOnPulse(() -> Cinema.current().showDirectoryDialog(owner, Text.of("Folder"), directory)));
  }

  @Test
  void filterWithoutExtensionsIsRejected() {
    assertThrows(IllegalArgumentException.class, () -> FileExtensionFilter.of(Text.of("None"), IList.of()));
  }
}
