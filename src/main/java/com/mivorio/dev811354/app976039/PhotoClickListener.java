/*
 * Callback taking the index of the photo that was tapped.
 */
package com.mivorio.dev811354.app976039;

public interface PhotoClickListener {
    void openPhoto(int position);
}
