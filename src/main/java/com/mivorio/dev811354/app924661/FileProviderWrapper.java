/*
 * A subclass of FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev811354.app924661;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
