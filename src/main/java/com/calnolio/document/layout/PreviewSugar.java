/*
 * Static helpers that apply one alignment or move to every Preview in a list builder. Each helper
 * forwards its argument unchanged to the Preview method of the same name and keeps the list order.
 */
package com.calnolio.document.layout;

import com.calnolio.base.collection.list.IListBuilder;

public final class PreviewSugar {

    private PreviewSugar() {}

    public static void moveUnited(IListBuilder<Preview> previews, int dx, int dy) {
        // A zero move on both axes skips the loop entirely; the align helpers have no such short
        // cut and always visit each preview.
        if (dx != 0 || dy != 0) {
            for (Preview preview : previews) {
                preview.moveUnited(dx, dy);
            }
        }
    }

    public static void alignUnitedCenter(IListBuilder<Preview> previews, int targetTotalWidth) {
        for (Preview preview : previews) {
            preview.alignUnitedCenter(targetTotalWidth);
        }
    }

    public static void alignUnitedRight(IListBuilder<Preview> previews, int right) {
        for (Preview preview : previews) {
            preview.alignUnitedRight(right);
        }
    }

    public static void alignFillWidth(IListBuilder<Preview> previews, int width) {
        for (Preview preview : previews) {
            preview.alignFillWidth(width);
        }
    }

    public static void alignUnitedBaseline(IListBuilder<Preview> previews, int baseline) {
        for (Preview preview : previews) {
            preview.alignUnitedBaseline(baseline);
        }
    }

    public static void alignUnitedMiddle(IListBuilder<Preview> previews, int targetHeight) {
        for (Preview preview : previews) {
            preview.alignUnitedMiddle(targetHeight);
        }
    }

    public static void alignUnitedBottom(IListBuilder<Preview> previews, int bottom) {
        for (Preview preview : previews) {
            preview.alignUnitedBottom(bottom);
        }
    }

    public static void alignFillHeight(IListBuilder<Preview> previews, int height) {
        for (Preview preview : previews) {
            preview.alignFillHeight(height);
        }
    }

}
