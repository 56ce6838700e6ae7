package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

public interface a_2 {

    /**
     * Receives a list of ChosenFile entries through its single method.
     */
    void a(List<ChosenFile> files);
}
