package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b {

    /**
     * Receives a list of ChosenImage entries through its single method.
     */
    void a(List<ChosenImage> images);
}
