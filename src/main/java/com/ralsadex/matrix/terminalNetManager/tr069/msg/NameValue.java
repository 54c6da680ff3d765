package com.ralsadex.matrix.terminalNetManager.tr069.msg;

/* A parameter name and its value, as an Inform reports them */
class NameValue {
    String name;
    Object value;
}
