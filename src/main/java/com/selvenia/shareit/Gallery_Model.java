/*
 * Holds a file name, a folder path and a date in public fields, set by the constructor and read or
 * replaced through getters and setters.
 */
package com.selvenia.shareit;

import java.util.Date;

public class Gallery_Model {
    public String filesName;
    public String folderPath;
    public Date date;
    public Gallery_Model(String fname , String path , Date d){
        filesName=fname;
        folderPath=path;
        date=d;
    }
    public String getFilesname(){return filesName;}
    public void setFilesname(String name){filesName=name;}
    public String getFolderpath(){return folderPath;}
    public void setFolderpath(String path){folderPath=path;}
    public Date getDate(){ return date;}
    public void setDate(Date d){date=d;}
}
