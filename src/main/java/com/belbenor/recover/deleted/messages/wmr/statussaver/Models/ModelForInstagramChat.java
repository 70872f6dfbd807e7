/*
 * Holds one chat line with id, title, message, time, date and a deleted flag. The seven-argument
 * constructor's last boolean sets ischeck, leaving IsSelected false; DatabaseTelegram builds rows
 * this way. The eight-argument form sets IsSelected then ischeck, and both take time before date.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class ModelForInstagramChat {

    public boolean IsSelected, ischeck;
    public int Id, isDeleted;
    public String Title, Message, Date, Time;

    public ModelForInstagramChat(int Id, String Title, String Message, String Time, String Date,
                                 int isDeleted, boolean ischeck) {
        this.Id = Id;
        this.Title = Title;
        this.Message = Message;
        this.Time = Time;
        this.Date = Date;
        this.isDeleted = isDeleted;
        this.ischeck = ischeck;
    }
    public ModelForInstagramChat(int Id, String Title, String Message, String Time, String Date,
                                 int isDeleted, boolean isselected, boolean ischeck) {
        this.Id = Id;
        this.Title = Title;
        this.Message = Message;
        this.Time = Time;
        this.Date = Date;
        this.isDeleted = isDeleted;
        this.IsSelected = isselected;
        this.ischeck = ischeck;
    }


}
