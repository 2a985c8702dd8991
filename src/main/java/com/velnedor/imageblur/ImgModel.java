/*
 * Holds an image's path and a long id; the constructor takes the id first and stores it as thumb.
 */
package com.velnedor.imageblur;

public class ImgModel
{
	String path;
	long thumb;
	public ImgModel(long id, String path){
		this.thumb = id;
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	public long getThumb() {
		return thumb;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	public void setThumb(long thumb) {
		this.thumb = thumb;
	}
}
