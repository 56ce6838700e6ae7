package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface c {

    /**
     * Receives a list of ChosenVideo entries through its single method.
     */
    void a(List<ChosenVideo> videos);
}
