/* Stand-in for the image selector library (com.yongchun.library), not served here: only the members the app calls. */
package com.yongchun.library.model;

/** Named only as the parameter type of PhotoUtil's private, empty startCrop(String, CropConfig). */
public class CropConfig {
}
