// Stand-in for the Matisse picker's selection builder: called members only.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

/**
 * Countable badges, grid size, orientation, thumbnail scale and the image engine shape Matisse's own
 * gallery; the system picker used here has its own, so they change nothing.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** More than one lets the user pick several items. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Opens the system picker; the answer comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        String family = null;
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
            String top = type.mimeType.substring(0, type.mimeType.indexOf('/'));
            family = family == null || family.equals(top) ? top : "*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType((family == null ? "*" : family) + "/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
