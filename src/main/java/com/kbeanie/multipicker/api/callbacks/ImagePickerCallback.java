/*
 * Callback that hands a listener the chosen images as one list.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {

    void onImagesChosen(List<ChosenImage> images);
}
