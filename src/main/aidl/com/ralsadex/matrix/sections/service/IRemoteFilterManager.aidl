package com.ralsadex.matrix.sections.service;

interface IRemoteFilterManager {
}
