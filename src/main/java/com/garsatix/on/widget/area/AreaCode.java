package com.garsatix.on.widget.area;

/**
 * A country and its calling code, such as "+86".
 */
public class AreaCode {

    private final String name;
    private final String code;

    public AreaCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
