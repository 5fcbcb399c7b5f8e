/*
 * Serializable bean for one region: a code, a name, a hot marker and an initial, all held as
 * Strings, plus a list of Countys. Each setter stores its value with no checks and each getter
 * returns it as stored, so any field stays null until set.
 */
package com.valdabex.wdsc.bean;

import java.io.Serializable;
import java.util.List;

public class Citys implements Serializable {
    private String regionCode;
    private String regionName;
    private String isHot;
    private String initial;
    /**
     * The list reference is kept and returned as given, so the caller and this bean share one list
     * and changes through either show in both.
     */
    private List<Countys> countys;

    public void setRegionCode(String regionCode){
        this.regionCode = regionCode;
    }
    public String getRegionCode(){
        return this.regionCode;
    }
    public void setRegionName(String regionName){
        this.regionName = regionName;
    }
    public String getRegionName(){
        return this.regionName;
    }
    public void setIsHot(String isHot){
        this.isHot = isHot;
    }
    public String getIsHot(){
        return this.isHot;
    }
    public void setInitial(String initial){
        this.initial = initial;
    }
    public String getInitial(){
        return this.initial;
    }
    public void setCountys(List<Countys> countys){
        this.countys = countys;
    }
    public List<Countys> getCountys(){
        return this.countys;
    }

}
