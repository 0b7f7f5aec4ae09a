/*
 * Serializable holder for an update check's title, change lines, download url and string flags.
 */
package com.dortefen.huangye.ultimate.update;

import java.io.Serializable;
import java.util.List;

public class UpdateResult implements Serializable{
    public List<String> infos;
    public String title;
    public String url; //地址
    public String isUpdate;
    public String level;

}
