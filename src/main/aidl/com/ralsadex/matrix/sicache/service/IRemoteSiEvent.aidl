package com.ralsadex.matrix.sicache.service;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sicache.service.IRemoteSiCache;

interface IRemoteSiEvent {
    Section[] getSections();
    IRemoteSiCache getSource();
    int getTableId();
    int getTableIdExt();
    String getTag();
    int getType();
}
