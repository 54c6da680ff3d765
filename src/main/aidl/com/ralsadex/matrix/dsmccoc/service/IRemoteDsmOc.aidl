package com.ralsadex.matrix.dsmccoc.service;

interface IRemoteDsmOc {
}
