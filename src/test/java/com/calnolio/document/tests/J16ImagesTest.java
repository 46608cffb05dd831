package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calnolio.base.io.Uri;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.sprite.IconSprite;
import com.calnolio.document.cinema.projection.peer.sprite.ImageSprite;
import com.calnolio.document.cinema.projection.peer.sprite.Sprite;
import com.calnolio.document.standin.RecordingCanvas.DrawCall;
import com.calnolio.document.standin.StandInImage;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Stack;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J16: load and paint images. */
class J16ImagesTest {
  private static final Uri A = Uri.of("test:a.png");

  private final Stack stack = new Stack(0, 0);
  /**
   * Set by the factory when the stack builds its sprite, so tests can change the sprite after it
   * is shown.
   */
  private Sprite sprite;
  private StandInWindow window;

  /** An image as a caller writes one: a Uri loaded by the cinema, or a file extension whose icon it loads. */
  private static final class Picture extends Image {
    private final Object source;
    private final Size size;

    Picture(Object source, int width, int height) {
      this.source = source;
      this.size = Size.of(width, height);
    }

    @Override
    public Size size() {
      return size;
    }

    @Override
    public Painter createPainter(boolean disabled) {
      return (canvas, onRepaintRequest, dpi, bounds) -> {
        Consumer<PaintableImage> draw = image -> canvas.drawImage(image, bounds);
        if (source instanceof Uri uri) Cinema.current().loadImage(uri, bounds.size(), null, draw);
        else Cinema.current().loadFileImage((String) source, draw);
      };
    }

    @Override
    public boolean equals(Object o) {
      // Equality also requires super.equals to agree, so it goes beyond source and size.
      return o instanceof Picture other && source.equals(other.source) && size.equals(other.size) && super.equals(o);
    }

    @Override
    public int hashCode() {
      // Hashes the same fields equals compares, so equal pictures hash alike.
      return Objects.hash(source, size);
    }
  }

  @AfterEach
  void close() {
    // Hiding every window keeps one test's window out of the next test's draw calls.
    Shown.hideAll();
  }

  private void show(Function<Target, Sprite> sprite) {
    // The factory stores the sprite it builds in the field as a side effect.
    stack.sprite = target -> this.sprite = sprite.apply(target);
    window = Shown.show(stack, 200, 100);
  }

  private void showImageSprite(int width, int height) {
    show(target -> new ImageSprite(target, new Picture(A, width, height)));
  }

  private List<DrawCall> images() {
    // The window is repainted first, so the recorded calls reflect the latest change to the
    // sprite.
    window.paint();
    return window.drawCalls().stream().filter(call -> call.name().equals("drawImage")).toList();
  }

  /** The bounds in the window of the given bounds in the stack. */
  private PxBounds inWindow(int x, int y, int width, int height) {
    // Runs through Shown.call and shifts the bounds by the view's location in its parent.
    return Shown.call(() -> PxBounds.of(x, y, width, height).move(stack.view.get().boundsInParent().location()));
  }

  @Test
  void imageSpritePaintsTheLoadedImageAtItsSize() {
    showImageSprite(40, 20);
    DrawCall image = images().get(0);
    assertEquals(A, ((StandInImage) image.arg(0)).source);
    assertEquals(inWindow(0, 0, 40, 20), image.arg(1));
  }

  @Test
  void iconSpriteCentresTheImageOnALineOfItsFont() {
    show(target -> {
      IconSprite icon = new IconSprite(target, new Picture("txt", 10, 6));
      icon.setFont(PxFont.of(Font.Family.OS_DEFAULT, 20, Font.Style.NORMAL, Font.Weight.NORMAL, Font.Kerning.NORMAL));
      return icon;
    });
    // A 20 px font makes a 22 px line on the stand-in.
    DrawCall image = images().get(0);
    assertEquals("txt", ((StandInImage) image.arg(0)).source);
    // The image is centred vertically on the line: (22 - 6) / 2 = 8.
    assertEquals(inWindow(0, 8, 10, 6), image.arg(1));
    Shown.run(() -> ((IconSprite) sprite).setPrefWidthEqualsPrefHeight(true));
    // A preferred width equal to the 22 px height centres the image horizontally as well: (22 -
    // 10) / 2 = 6.
    assertEquals(inWindow(6, 8, 10, 6), images().get(0).arg(1));
    Shown.run(() -> ((IconSprite) sprite).setImage(new Picture("txt", 20, 20)));
    // A 20 by 20 image leaves 1 px on each side of the 22 px line.
    assertEquals(inWindow(1, 1, 20, 20), images().get(0).arg(1));
  }

  @Test
  void zoomRescalesTheImage() {
    showImageSprite(40, 20);
    Shown.run(() -> stack.extras.set(extras -> extras.withZoomFactor(2)));
    DrawCall image = images().get(0);
    // Zoom 2 doubles the bounds to 80 by 40, and the image itself is loaded at that size because
    // loading follows the bounds.
    assertEquals(inWindow(0, 0, 80, 40), image.arg(1));
    assertEquals(PxSize.of(80, 40), ((StandInImage) image.arg(0)).size());
  }

  @Test
  void translucentSpritePaintsWithItsAlphaAndAHiddenOneNotAtAll() {
    showImageSprite(40, 20);
    Shown.run(() -> sprite.setAlpha(0.5));
    // The sprite's alpha is passed on to drawImage.
    assertEquals(0.5, images().get(0).alpha());
    Shown.run(() -> sprite.setVisible(false));
    // A hidden sprite makes no drawImage call.
    assertEquals(List.of(), images());
  }

  @Test
  void imageLargerThanItsComponentIsClippedToIt() {
    showImageSprite(300, 200);
    DrawCall image = images().get(0);
    // The image is drawn at its full size, while the clip limits it to the component's area of 200
    // by 99.
    assertEquals(inWindow(0, 0, 300, 200), image.arg(1));
    assertEquals(inWindow(0, 0, 200, 99), image.clip());
  }
}
