package com.mivorio.dev649829.app747623;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider that serves files bundled in the app's assets, addressed by the URI path;
 * delete, insert and update change nothing.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * The mime type returned for JPEG files.
     */
    private static final String MIME_TYPE_JPEG = "image/jpeg";

    /**
     * The {@link AssetManager} to use for this content provider.
     */
    private AssetManager assets;



/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
 */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#getType(android.net.Uri)
 */
    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever its extension.
        return MIME_TYPE_JPEG;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
 */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert is not supported
        return null;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#onCreate()
 */
    @Override
    public boolean onCreate() {
        // Obtain an AssetManager
        assets = getContext().getAssets();
        return true;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#openAssetFile(android.net.Uri, java.lang.String)
 */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash so the path is relative to the assets root, e.g. "/images/a.jpg"
        // becomes "images/a.jpg".
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // openFd only works for assets stored uncompressed in the package; a compressed asset
            // throws IOException and is reported as not found.
            return assets.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#openFile(android.net.Uri, java.lang.String)
 */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#openTypedAssetFile(android.net.Uri, java.lang.String, android.os.Bundle)
 */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not checked; this opens the same asset as openAssetFile.
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assets.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
 */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Try determine the file size
        long fileSize = 0;
        String assetFile = uri.getPath().substring(1);
        if (assetFile != null) {
            try {
                AssetFileDescriptor descriptor = assets.openFd(assetFile);
                if (descriptor != null) {
                    fileSize = descriptor.getLength();
                    // Only the length is needed, so the descriptor is closed straight away and the
                    // query holds no open file.
                    descriptor.close();
                }
            }
            catch (IOException e) {
                // Unable to determine size
            }
        }
        // A size of 0 means either an empty asset or one that could not be opened, and the SIZE
        // column is left out. A 2048-byte asset gets four columns with 2048 in the row.
        String[] columns = fileSize == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaColumns.MIME_TYPE, MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);
        // Add the row
        if (fileSize == 0) {
            // Both the display name and DATA hold only the last path segment, not the full asset
            // path.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), MIME_TYPE_JPEG, uri.getLastPathSegment() });
        }
        else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, MIME_TYPE_JPEG, uri.getLastPathSegment() });
        }
        return cursor;
    }

/*
 * (non-Javadoc)
 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
 */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update is not supported
        return 0;
    }

/**
 * Method used to build message used when a FileNotFoundException occurs.
 * @param path The path
 * @return The message to use
 */
    private static String buildErrorMessage(Uri path) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, path);
    }
}
