/*
 * Subclass of the support FileProvider that adds no members, so it behaves exactly as FileProvider
 * does.
 */
package com.mivorio.dev811354.app976039;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
