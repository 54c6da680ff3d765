package com.ralsadex.matrix.tuning.service;

import com.ralsadex.matrix.tuning.service.IRemoteTuner;

interface IRemoteTunerManager {
    int getTunerNumbers();
    IRemoteTuner getTunerByIndex(int index);
}
