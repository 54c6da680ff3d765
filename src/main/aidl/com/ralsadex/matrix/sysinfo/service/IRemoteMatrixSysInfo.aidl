package com.ralsadex.matrix.sysinfo.service;

interface IRemoteMatrixSysInfo {
}
