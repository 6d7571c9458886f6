/*
 * Callback that receives the adapter position of the chosen photo.
 */
package com.mivorio.dev811354.app924661;

public interface OnPhotoSelectedListener {
    void onPhotoSelected(int position);
}
