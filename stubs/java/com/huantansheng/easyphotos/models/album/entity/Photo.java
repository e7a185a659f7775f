// Part of the working replacement for EasyPhotos (see EasyPhotos): one picked file.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
