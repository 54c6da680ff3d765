package com.ralsadex.matrix.nvod.api;

public interface INvodListener {
    void nvodUpdate(NvodEvent event);
}
