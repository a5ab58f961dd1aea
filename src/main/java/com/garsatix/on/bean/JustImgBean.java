/*
 * Carries a single image string in a public field.
 */
package com.garsatix.on.bean;

public class JustImgBean {

    public String img;
}
