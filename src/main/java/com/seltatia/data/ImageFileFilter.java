/*
 * Accepts a file whose lower-cased name ends with one of four image extensions, so PHOTO.JPG
 * matches.
 */
package com.seltatia.data;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {
    private final String[] imageExtensions = new String[]{"jpg", "png", "gif", "jpeg"};

    @Override
    public boolean accept(File pathname) {
        boolean result = false;
        for (String extension : imageExtensions) {
            // Only the end of the name is compared and no dot is required, so a name ending in
            // "xpng" also matches, and directories are treated the same way.
            if (pathname.getName().toLowerCase().endsWith(extension)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
