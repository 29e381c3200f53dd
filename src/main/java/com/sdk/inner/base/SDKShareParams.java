/*
 * Mutable holder for share content: body text, title, title link, image URL and target URL. Every
 * field starts null and can only be changed through its setter; no field is checked or required.
 */
package com.sdk.inner.base;

public class SDKShareParams {
	private String content;
	private String title;
	private String titleUrl;
	private String imgUrl;
	private String url;

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
