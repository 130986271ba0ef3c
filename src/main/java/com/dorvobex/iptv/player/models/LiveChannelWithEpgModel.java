/*
 * Marker subclass for rows whose media_type is "live"; it adds no fields.
 */
package com.dorvobex.iptv.player.models;

public class LiveChannelWithEpgModel extends BaseModel {
}
