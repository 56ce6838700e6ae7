/*
 * Callback that hands a listener the chosen files as one list.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

public interface FilePickerCallback {

    void onFilesChosen(List<ChosenFile> files);
}
