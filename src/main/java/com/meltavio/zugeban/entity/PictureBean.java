/*
 * Plain holder for a picture's creation date, image and user id, all kept as text.
 */
package com.meltavio.zugeban.entity;

public class PictureBean {
    public String createDate;
    public String image;
    public String userId;
}
