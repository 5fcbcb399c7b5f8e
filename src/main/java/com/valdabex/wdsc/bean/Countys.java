package com.valdabex.wdsc.bean;

import java.io.Serializable;

/**
 * One county of a region; Citys holds a list of them.
 */
public class Countys implements Serializable {
}
