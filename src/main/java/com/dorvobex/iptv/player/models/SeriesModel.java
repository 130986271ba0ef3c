/*
 * Marker subclass for rows whose media_type is "series"; it adds no fields.
 */
package com.dorvobex.iptv.player.models;

public class SeriesModel extends BaseModel {
}
