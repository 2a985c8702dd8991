package com.velnedor.imageblur;

public class ImgModel
{
	String path;
	long thumb;
	public ImgModel(long id, String path2){
		this.thumb = id;
		this.path = path2;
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
