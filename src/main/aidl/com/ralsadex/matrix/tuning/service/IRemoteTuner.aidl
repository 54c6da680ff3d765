package com.ralsadex.matrix.tuning.service;

interface IRemoteTuner {
    int getDeliverySystemType();
    int getSignalQuality();
    int getSignalStrength();
    int getBitErrorRate();
}
