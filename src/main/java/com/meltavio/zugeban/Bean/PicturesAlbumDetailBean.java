/*
 * Plain holder for one album picture, filled by PicturesAlbumRootBean.parse.
 */
package com.meltavio.zugeban.Bean;

public class PicturesAlbumDetailBean {
	public int userId;
	public String createDate;
	public String image;
}
