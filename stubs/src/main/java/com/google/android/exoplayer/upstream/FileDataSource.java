/*
 * Stand-in for ExoPlayer 1's FileDataSource: its failure to open a local file.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public final class FileDataSource {
    private FileDataSource() {
    }

    public static final class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
