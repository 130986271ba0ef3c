/*
 * Marker subclass for rows whose media_type is "movie"; it adds no fields.
 */
package com.dorvobex.iptv.player.models;

public class VodModel extends BaseModel {
}
