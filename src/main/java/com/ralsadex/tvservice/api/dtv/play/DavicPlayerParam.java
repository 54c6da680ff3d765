/*
 * BasePlayerParam subclass built from a string; it adds no fields or methods.
 */
package com.ralsadex.tvservice.api.dtv.play;

public class DavicPlayerParam extends BasePlayerParam {

    public DavicPlayerParam(String davicUrl) {
    };
}
