package com.ralsadex.matrix.epg.service;

interface IRemoteEPGManager {
}
