/*
 * Marker subclass for rows whose media_type is "24_7"; it adds no fields.
 */
package com.dorvobex.iptv.player.models;

public class LiveChannel247WithEpgModel extends BaseModel {
}
