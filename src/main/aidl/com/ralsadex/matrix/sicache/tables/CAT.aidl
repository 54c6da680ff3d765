package com.ralsadex.matrix.sicache.tables;

parcelable CAT;
