package com.ralsadex.matrix.schedule.service;

interface IRemoteSchedule {
}
