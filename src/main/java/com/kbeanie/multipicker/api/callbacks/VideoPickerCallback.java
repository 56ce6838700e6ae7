/*
 * Callback that hands a listener the chosen videos as one list.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface VideoPickerCallback {

    void onVideosChosen(List<ChosenVideo> videos);
}
