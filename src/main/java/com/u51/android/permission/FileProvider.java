package com.u51.android.permission;

/**
 * The provider that shares this app's files with other apps under the
 * "PACKAGE.file.path.share" authority.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
