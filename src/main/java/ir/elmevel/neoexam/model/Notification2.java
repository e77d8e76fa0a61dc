/*
 * Holds one notification's values: message texts, url and image strings, a date-time, a title, a
 * read marker, a Persian date, a message type and an id. The fields are package-private, so
 * classes in this package can read and write them without going through the accessors.
 */
package ir.elmevel.neoexam.model;

public class Notification2 {

  /**
   * was_read is a String rather than a boolean, so the read state is whatever text was stored.
   */
  String message, messageNonHtml, siteurl, datetime, imageurl, tittle, was_read, imagepath,persianDate;
  /**
   * messagetype and Id are boxed, so they stay null until set, and unboxing them while null throws
   * NullPointerException.
   */
  Short messagetype;
  Integer Id;

    public String getDatetime() {
        return datetime;
    }

    public Integer getId() {
        return Id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageNonHtml() {
        // This getter returns an empty string instead of null, so callers can use its result
        // without a null check.
        if (messageNonHtml == null) {
            return "";
        }
        return messageNonHtml;
    }

    public Short getMessagetype() {
        return messagetype;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public String getTittle() {
        return tittle;
    }

    public String getWas_read() {
        return was_read;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageNonHtml(String messageNonHtml) {
        this.messageNonHtml = messageNonHtml;
    }

    public void setMessagetype(Short messagetype) {
        this.messagetype = messagetype;
    }

    public void setPersianDate(String persianDate) {
        this.persianDate = persianDate;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public void setWas_read(String was_read) {
        this.was_read = was_read;
    }
}
