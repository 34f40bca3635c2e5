/*
 * Plain holder for three strings with no checks; each stays null until set.
 */
package com.drarovan.viewpaper;

/**
 * 热点聚焦顶部的一条广告：图片地址、点开的链接和标题。
 */
public class AdvInfo {

	private String imagesrc;
	private String imageurl;
	private String title;

	public String getImagesrc() {
		return imagesrc;
	}

	public void setImagesrc(String imagesrc) {
		this.imagesrc = imagesrc;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
