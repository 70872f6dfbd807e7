/*
 * Holds one chat line with id, title, message, time, date, mobile number and a deleted flag, plus
 * two selection flags. The three constructors differ only in which booleans they set: the
 * eight-argument form sets IsSelected, the nine-argument form takes IsChecked before isselected,
 * and the seven-argument form leaves both false. Each takes time before date, the reverse of the
 * field declaration order.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class ChatModel {
    public boolean IsSelected, IsChecked;
    public int Id, isDeleted;
    public String Title, Message, Date, Time, MobileNumber;

    public ChatModel(int Id, String Title, String Message, String Time, String Date, String MobileNumber,
                     int isDeleted, boolean isselected) {
        this.Id = Id;
        this.Title = Title;
        this.Message = Message;
        this.Time = Time;
        this.Date = Date;
        this.MobileNumber = MobileNumber;
        this.isDeleted = isDeleted;
        this.IsSelected = isselected;
    }
    public ChatModel(int Id, String Title, String Message, String Time, String Date, String MobileNumber,
                     int isDeleted, boolean IsChecked, boolean isselected) {
        this.Id = Id;
        this.Title = Title;
        this.Message = Message;
        this.Time = Time;
        this.Date = Date;
        this.MobileNumber = MobileNumber;
        this.isDeleted = isDeleted;
        this.IsSelected = isselected;
        this.IsChecked = IsChecked;
    }


    public ChatModel(int Id, String Title, String Message, String Time, String Date, String MobileNumber, int isDeleted) {
        this.Id = Id;
        this.Title = Title;
        this.Message = Message;
        this.Time = Time;
        this.Date = Date;
        this.MobileNumber = MobileNumber;
        this.isDeleted = isDeleted;
    }


}
