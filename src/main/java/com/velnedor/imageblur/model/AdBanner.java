/*
 * Holds a list of banner entries. Each entry is a Data object of plain getters and setters over a
 * title, creation time, id, category name, news URL, abstract, three thumbnail image fields and a
 * status. HeaderAdViewView reads only the news URL, title and thumbnail image of each entry.
 */
package com.velnedor.imageblur.model;

import java.io.Serializable;
import java.util.List;

public class AdBanner extends BaseModel {


    /**
     * Null until setData is called; the list is stored as passed, not copied, so later changes to
     * it show through getData.
     */
    private List<Data> data;

    public void setData(List<Data> data){
        this.data = data;
    }
    public List<Data> getData(){
        return this.data;
    }
    /**
     * Serializable, so entries can be written out through Java serialization along with their
     * String and int fields.
     */
    public static class Data implements Serializable{

        private String Title;
        private String CreateTime;
        /**
         * The int fields Id and Status default to 0 when never set, while the String fields
         * default to null.
         */
        private int Id;
        private String CateName;
        private String NewsUrl;
        private String Abstract;
        private String ThumbnailImg;
        private String AppThumbnailImg;
        private int Status;
        private String TwoThumbnailImg;
        public void setTitle(String Title) {
            this.Title = Title;
        }
        public String getTitle() {
            return Title;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
        public String getCreateTime() {
            return CreateTime;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
        public int getId() {
            return Id;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }
        public String getCateName() {
            return CateName;
        }

        public void setNewsUrl(String NewsUrl) {
            this.NewsUrl = NewsUrl;
        }
        public String getNewsUrl() {
            return NewsUrl;
        }

        public void setAbstract(String Abstract) {
            this.Abstract = Abstract;
        }
        public String getAbstract() {
            return Abstract;
        }

        public void setThumbnailImg(String ThumbnailImg) {
            this.ThumbnailImg = ThumbnailImg;
        }
        public String getThumbnailImg() {
            return ThumbnailImg;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
        public int getStatus() {
            return Status;
        }

        public void setTwoThumbnailImg(String TwoThumbnailImg) {
            this.TwoThumbnailImg = TwoThumbnailImg;
        }
        public String getTwoThumbnailImg() {
            return TwoThumbnailImg;
        }

        public String getAppThumbnailImg() {
            return AppThumbnailImg;
        }

        /**
         * The parameter's lower-case first letter differs from the field name, so the assignment
         * reaches the field without this.
         */
        public void setAppThumbnailImg(String appThumbnailImg) {
            AppThumbnailImg = appThumbnailImg;
        }
    }

}
