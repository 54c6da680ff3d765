package com.ralsadex.matrix.sections.api;

parcelable Section;
