/*
 * EPG event record that carries only the program name, which TTvEpgManager fills in.
 */
package com.ralsadex.tvmanager.vo;

public class PresentFollowingEventInfo {

    /*
     * Program name
     */
    public String                  pro_name;

}
