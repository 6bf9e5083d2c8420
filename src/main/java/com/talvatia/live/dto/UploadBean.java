/*
 * Reply of uploadFile with a single image string.
 */
package com.talvatia.live.dto;

public class UploadBean {
    public String image;

    public String getImage() {
        return image;
    }
}
