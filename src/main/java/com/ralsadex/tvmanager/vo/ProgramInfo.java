package com.ralsadex.tvmanager.vo;

public class ProgramInfo {

    /*
     * Program (channel) number
     */
    public int                     number;

    /*
     * Program name
     */
    public String                  programName;

}
